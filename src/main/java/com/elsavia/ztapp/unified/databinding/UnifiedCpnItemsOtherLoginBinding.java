/*
 * Abstract binding base for a layout with a title text and two clickable rows. It exposes each of
 * them as a final field, set once in the constructor from the views the concrete subclass found by
 * id.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The third-party login block (WeChat, other).
 */
public abstract class UnifiedCpnItemsOtherLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView otherLoginTitle;

    @NonNull
    public final RelativeLayout loginWechatBtn;

    @NonNull
    public final RelativeLayout loginOtherBtn;

    /**
     * Both rows are RelativeLayout, so swapping them at the call site would still compile and
     * would quietly exchange the two buttons.
     */
    protected UnifiedCpnItemsOtherLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView otherLoginTitle, RelativeLayout loginWechatBtn, RelativeLayout loginOtherBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.otherLoginTitle = otherLoginTitle;
        this.loginWechatBtn = loginWechatBtn;
        this.loginOtherBtn = loginOtherBtn;
    }
}
