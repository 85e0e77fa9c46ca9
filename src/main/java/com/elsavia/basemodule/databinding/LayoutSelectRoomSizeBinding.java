/*
 * Abstract binding for the layout_select_room_size layout. It keeps seven views (an ImageView, a
 * RecyclerView, a RelativeLayout, a LinearLayout and three TextViews) in final fields set once by
 * the constructor. The overloads that take no component add DataBindingUtil's default component
 * and defer to the deprecated ones. Those pass the layout resource to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result to this type.
 */
package com.elsavia.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.R;

public abstract class LayoutSelectRoomSizeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Arguments are stored in the order given, so a subclass must locate each view and pass it in
   * this order. _localFieldCount goes straight to ViewDataBinding.
   */
  public LayoutSelectRoomSizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, androidx.recyclerview.widget.RecyclerView recyclerView,
      RelativeLayout relativeLayout, LinearLayout linearLayout, TextView firstText,
      TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @NonNull
  public static LayoutSelectRoomSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument overload, so the layout is inflated with no parent and is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSelectRoomSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then the four-argument overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSelectRoomSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout joins root; with false, root only supplies layout
    // parameters.
    return (LayoutSelectRoomSizeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_room_size, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutSelectRoomSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the root view has no parent layout parameters until it is added
    // somewhere.
    return (LayoutSelectRoomSizeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_room_size, null, false, component);
  }

  public static LayoutSelectRoomSizeBinding bind(@NonNull View view) {
    // For a hierarchy already inflated from layout_select_room_size, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSelectRoomSizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutSelectRoomSizeBinding) ViewDataBinding.bind(component, view, R.layout.layout_select_room_size);
  }
}
