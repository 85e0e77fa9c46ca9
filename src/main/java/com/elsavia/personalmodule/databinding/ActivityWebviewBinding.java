/*
 * Declares three public final views for ActivityWebviewBindingImpl to fill: the included title bar
 * binding, a LinearLayout and a ProgressWebView. They arrive in the order of the constructor's
 * parameters, which the Impl's casts must follow.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.view.ProgressWebView;

public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackBinding titleBar;

  @NonNull
  public final LinearLayout noNetworkView;

  @NonNull
  public final ProgressWebView webView;

  protected ActivityWebviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleBackBinding titleBar, LinearLayout noNetworkView, ProgressWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    // Makes this binding the container of the title bar binding, so its rebind requests go through
    // here.
    setContainedBinding(this.titleBar);
    this.noNetworkView = noNetworkView;
    this.webView = webView;
  }
}
