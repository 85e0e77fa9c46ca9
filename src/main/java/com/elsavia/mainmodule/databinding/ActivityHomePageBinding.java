/*
 * Exposes the home page's drawer and its two fragment containers as non-null fields, set once in
 * the constructor from views that the concrete binding looks up.
 */
package com.elsavia.mainmodule.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.view.MyDrawerLayout;

public abstract class ActivityHomePageBinding extends ViewDataBinding {

    @NonNull
    public final MyDrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout f2Fragment;

    @NonNull
    public final FrameLayout flFragment;

    /**
     * The views arrive in the order drawer, f2 container, fl container, and the subclass must cast
     * its slots in that order.
     */
    protected ActivityHomePageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, MyDrawerLayout drawerLayout, FrameLayout f2Fragment, FrameLayout flFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.f2Fragment = f2Fragment;
        this.flFragment = flFragment;
    }

}
