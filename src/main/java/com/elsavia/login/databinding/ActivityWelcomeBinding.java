/*
 * Exposes the welcome screen's ViewPager, a LinearLayout, three ImageViews and a start Button as
 * final non-null fields. They are set once in the constructor from views found by
 * ActivityWelcomeBindingImpl, and the binding declares no layout variables.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivOne;
    @NonNull
    public final ImageView ivThree;
    @NonNull
    public final ImageView ivTwo;
    @NonNull
    public final LinearLayout llPoint;
    @NonNull
    public final Button welcomeBtnStart;
    @NonNull
    public final ViewPager welcomeViewPage;

    /**
     * Parameters run in alphabetical order of the field names, not layout order, and three of them
     * share the ImageView type, so a swapped argument still compiles but binds the wrong image.
     */
    protected ActivityWelcomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivOne, ImageView ivThree, ImageView ivTwo, LinearLayout llPoint, Button welcomeBtnStart, ViewPager welcomeViewPage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivOne = ivOne;
        this.ivThree = ivThree;
        this.ivTwo = ivTwo;
        this.llPoint = llPoint;
        this.welcomeBtnStart = welcomeBtnStart;
        this.welcomeViewPage = welcomeViewPage;
    }
}
