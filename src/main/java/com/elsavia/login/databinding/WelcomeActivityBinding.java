/*
 * Base binding for a layout that exposes no views and declares no variables; it only passes its
 * arguments on to ViewDataBinding.
 */
package com.elsavia.login.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WelcomeActivityBinding extends ViewDataBinding {
    protected WelcomeActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
