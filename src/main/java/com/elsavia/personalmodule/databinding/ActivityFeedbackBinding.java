/*
 * Holds typed references to the feedback screen's views: two EditTexts, a counter TextView, a
 * RecyclerView, a clear ImageView, a divider View, a submit Button and the binding of an included
 * title bar. The constructor stores each argument under the field of the same name. It registers
 * titleBack as a child binding right after assigning it.
 */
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

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final TextView adviceNumText;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TitleBackBinding titleBack;
    @NonNull
    public final ImageView clearPhoneButton;
    @NonNull
    public final View phoneLine;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final EditText adviceEditText;
    @NonNull
    public final EditText userInfoEditText;

    /**
     * The two EditText parameters come last and are easy to swap. The subclass fills
     * adviceEditText from the user_advice slot and userInfoEditText from the user_info slot.
     */
    protected ActivityFeedbackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView adviceNumText,
            Button submitButton, TitleBackBinding titleBack, ImageView clearPhoneButton, View phoneLine, RecyclerView recycler, EditText adviceEditText,
            EditText userInfoEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adviceNumText = adviceNumText;
        this.submitButton = submitButton;
        this.titleBack = titleBack;
        setContainedBinding(this.titleBack);
        this.clearPhoneButton = clearPhoneButton;
        this.phoneLine = phoneLine;
        this.recycler = recycler;
        this.adviceEditText = adviceEditText;
        this.userInfoEditText = userInfoEditText;
    }
}
