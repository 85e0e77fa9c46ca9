/*
 * Declares the four views of a web page screen with a header, and stores them as public final
 * fields; the views are supplied by a subclass, and the local field count is passed on to
 * ViewDataBinding.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.view.ProgressWebView;

public abstract class ProtocolWebviewActivityBinding extends ViewDataBinding {
    // 协议返回
    @NonNull
    public final ImageView back;
    // 标题
    @NonNull
    public final RelativeLayout headerLayout;
    // 标题
    @NonNull
    public final TextView tvTitle;
    //	协议内容
    @NonNull
    public final ProgressWebView webView;

    protected ProtocolWebviewActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView back
            , RelativeLayout headerLayout
            , TextView tvTitle
            , ProgressWebView webView
    ) {
        // The fields are assigned only after the base constructor has run, so base-class code sees
        // them as null.
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.headerLayout = headerLayout;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

}
