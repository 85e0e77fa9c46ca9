/*
 * Abstract binding base that exposes five text items of the layout as final fields, each assigned
 * once from the views the concrete subclass maps by id.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The row of other login ways under the login button.
 */
public abstract class UnifiedCpnSimpleItemsOtherBinding extends ViewDataBinding {
    @NonNull
    public final TextView smsLoginItem;

    @NonNull
    public final TextView passwordLoginItem;

    @NonNull
    public final TextView oneKeyItem;

    @NonNull
    public final TextView wxLoginItem;

    @NonNull
    public final TextView registerItem;

    /**
     * All five parameters are TextView, so only this order (sms, password, one-key, wx, register)
     * ties each field to its slot 1 to 5. A reordered call would still compile.
     */
    protected UnifiedCpnSimpleItemsOtherBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView smsLoginItem, TextView passwordLoginItem, TextView oneKeyItem, TextView wxLoginItem, TextView registerItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.smsLoginItem = smsLoginItem;
        this.passwordLoginItem = passwordLoginItem;
        this.oneKeyItem = oneKeyItem;
        this.wxLoginItem = wxLoginItem;
        this.registerItem = registerItem;
    }
}
