/*
 * Exposes the login screen's content FrameLayout and two TextViews as final non-null fields. They
 * are assigned once in the constructor from views that ActivityLoginBindingImpl looks up, and no
 * layout variables are declared.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentContent;
    @NonNull
    public final TextView passwordLoginTv;
    @NonNull
    public final TextView verificationLoginTv;

    /**
     * The impl passes 0 for _localFieldCount because nothing here is observed.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout fragmentContent, TextView passwordLoginTv, TextView verificationLoginTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContent = fragmentContent;
        this.passwordLoginTv = passwordLoginTv;
        this.verificationLoginTv = verificationLoginTv;
    }
}
