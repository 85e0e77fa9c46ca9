/*
 * Abstract binding base that exposes the layout's one button as a final field, filled by the
 * concrete subclass from its mapped views.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The login button block shared by the unified login pages.
 */
public abstract class UnifiedCpnLoginBtnBinding extends ViewDataBinding {
    @NonNull
    public final Button loginButton;

    /**
     * The button arrives from slot 1 of the subclass's mapped views.
     */
    protected UnifiedCpnLoginBtnBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
    }
}
