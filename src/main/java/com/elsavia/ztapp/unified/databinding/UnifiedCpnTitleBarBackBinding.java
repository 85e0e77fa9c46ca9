/*
 * Abstract binding base that exposes the back image and two title texts of the layout as final
 * fields, set once from the views the concrete subclass maps by id.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The back button and page title of the secondary unified pages.
 */
public abstract class UnifiedCpnTitleBarBackBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView pageTitleSmall;

    @NonNull
    public final TextView pageTitle;

    /**
     * The two TextView parameters could be swapped at the call site without a compile error, which
     * would exchange pageTitleSmall and pageTitle.
     */
    protected UnifiedCpnTitleBarBackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView btnBack, TextView pageTitleSmall, TextView pageTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.pageTitleSmall = pageTitleSmall;
        this.pageTitle = pageTitle;
    }
}
