package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the QR login screen's views. Nothing is included, so the constructor makes no
 * setContainedBinding call.
 */
public abstract class ActivityQrLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout qrContainer;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final ImageView qrImage;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final TextView headerText;

    /**
     * A subclass must pass the views in this exact order, from actionButton first to headerText
     * last. Two ImageViews and two RelativeLayouts sit next to each other, so a swap still
     * compiles.
     */
    protected ActivityQrLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button actionButton, LinearLayout qrContainer, TextView statusText, TextView tipText, ImageView qrImage, ImageView logoImage, RelativeLayout topLayout, RelativeLayout bottomLayout, TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.qrContainer = qrContainer;
        this.statusText = statusText;
        this.tipText = tipText;
        this.qrImage = qrImage;
        this.logoImage = logoImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.headerText = headerText;
    }
}
