/*
 * Abstract binding type for a layout with no named views or variables, passing its arguments
 * through to ViewDataBinding.
 */
package com.elsavia.mainmodule.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityEmptyBinding extends ViewDataBinding {

    protected ActivityEmptyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
