/*
 * Holds typed references to the QR-login screen's views: a submit Button, a close LinearLayout,
 * three TextViews, two ImageViews and two RelativeLayouts. Each field is public and final and is
 * assigned once from the constructor argument of the same name.
 */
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

public abstract class ActivityQrLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSubmit;
    /**
     * This field is a LinearLayout here, while the field of the same name in the personal-center
     * binding is an ImageView.
     */
    @NonNull
    public final LinearLayout close;
    @NonNull
    public final TextView confirmTip;
    @NonNull
    public final TextView errorTip;
    @NonNull
    public final ImageView ivLsd;
    @NonNull
    public final ImageView ivWrong;
    @NonNull
    public final RelativeLayout successLayout;
    @NonNull
    public final RelativeLayout wrongLayout;
    @NonNull
    public final TextView wrongTip;

    /**
     * A subclass must pass the views in this exact order, from btnSubmit first to wrongTip
     * last. Two ImageViews and two RelativeLayouts sit next to each other, so a swap still
     * compiles.
     */
    protected ActivityQrLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnSubmit, LinearLayout close, TextView confirmTip, TextView errorTip, ImageView ivLsd, ImageView ivWrong, RelativeLayout successLayout, RelativeLayout wrongLayout, TextView wrongTip) {
        // There is no setContainedBinding call, so this binding has no included child binding to
        // pass invalidation or a lifecycle owner to.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.close = close;
        this.confirmTip = confirmTip;
        this.errorTip = errorTip;
        this.ivLsd = ivLsd;
        this.ivWrong = ivWrong;
        this.successLayout = successLayout;
        this.wrongLayout = wrongLayout;
        this.wrongTip = wrongTip;
    }
}
