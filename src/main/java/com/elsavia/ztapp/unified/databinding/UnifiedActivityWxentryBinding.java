/*
 * Abstract binding base for a layout with no named child views: it adds no fields and only
 * forwards the component, the root view and the observed-field count to ViewDataBinding.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The WeChat callback page: only its root.
 */
public abstract class UnifiedActivityWxentryBinding extends ViewDataBinding {
    protected UnifiedActivityWxentryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
