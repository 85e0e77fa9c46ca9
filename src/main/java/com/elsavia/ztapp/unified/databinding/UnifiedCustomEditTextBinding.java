package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The input field layout that CustomEditTextNew inflates into itself; only its root.
 */
public abstract class UnifiedCustomEditTextBinding extends ViewDataBinding {
    protected UnifiedCustomEditTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
