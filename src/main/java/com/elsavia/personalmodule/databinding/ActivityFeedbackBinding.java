package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the feedback screen's views. titleBack is the binding of the included title bar, not a
 * view.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final TextView adviceNum;
    @NonNull
    public final Button feedbackSubmit;
    @NonNull
    public final TitleBackBinding titleBack;
    @NonNull
    public final ImageView phoneClear;
    @NonNull
    public final View phoneLine;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final EditText userAdvice;
    @NonNull
    public final EditText userInfo;

    protected ActivityFeedbackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView adviceNum,
            Button feedbackSubmit, TitleBackBinding titleBack, ImageView phoneClear, View phoneLine, RecyclerView recycler, EditText userAdvice,
            EditText userInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adviceNum = adviceNum;
        this.feedbackSubmit = feedbackSubmit;
        this.titleBack = titleBack;
        // Links the title bar binding to this one, so its rebinds are handled through this binding
        // and not on their own.
        setContainedBinding(this.titleBack);
        this.phoneClear = phoneClear;
        this.phoneLine = phoneLine;
        this.recycler = recycler;
        this.userAdvice = userAdvice;
        this.userInfo = userInfo;
    }
}
