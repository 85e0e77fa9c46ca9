package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.view.ProgressWebView;

/**
 * Holds the views of the web page screen: the included title bar, the no-network layout and the
 * web view.
 */
public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final LinearLayout noNetworkLayout;

  @NonNull
  public final ProgressWebView webView;

  /**
   * The parameter order must match the casts in the subclass's super call.
   */
  protected ActivityWebviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleBackBinding titleBack, LinearLayout noNetworkLayout, ProgressWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBack = titleBack;
    // Registers the included title bar under this binding as its container.
    setContainedBinding(this.titleBack);
    this.noNetworkLayout = noNetworkLayout;
    this.webView = webView;
  }
}
