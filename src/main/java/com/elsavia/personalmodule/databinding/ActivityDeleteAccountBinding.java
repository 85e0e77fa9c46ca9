/*
 * Holds typed references to the delete-account screen's views: one TextView and the binding of an
 * included title bar. The constructor stores both and registers the title bar as a child of this
 * binding.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDeleteAccountBinding extends ViewDataBinding {
    @NonNull
    public final TextView accountTip;
    @NonNull
    public final TitleBackBinding titleBack;

    protected ActivityDeleteAccountBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView accountTip,
            TitleBackBinding titleBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountTip = accountTip;
        this.titleBack = titleBack;
        // Makes this binding the parent of titleBack, so a rebind that titleBack requests is
        // routed through this binding.
        setContainedBinding(this.titleBack);
    }
}
