/*
 * Base for a layout binding that exposes its single ImageView as ivGuideTwo.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WelcomeLayoutTwoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGuideTwo;

    /**
     * The subclass passes in the ImageView already found by mapBindings.
     */
    protected WelcomeLayoutTwoBinding(DataBindingComponent component, View view, int localFieldCount, ImageView ivGuideTwo) {
        super(component, view, localFieldCount);
        this.ivGuideTwo = ivGuideTwo;
    }
}
