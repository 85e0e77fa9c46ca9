/*
 * Base for a layout binding that exposes its single ImageView as ivGuideThree.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WelcomeLayoutThreeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGuideThree;

    /**
     * localFieldCount is passed to ViewDataBinding, which sizes field observation from it.
     */
    protected WelcomeLayoutThreeBinding(DataBindingComponent component, View view, int localFieldCount, ImageView ivGuideThree) {
        super(component, view, localFieldCount);
        this.ivGuideThree = ivGuideThree;
    }
}
