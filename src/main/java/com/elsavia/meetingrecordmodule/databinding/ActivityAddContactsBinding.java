/*
 * Holds final references to the views of one screen's layout, so callers can reach them without
 * looking them up by id. A subclass maps the inflated layout and passes each view to the
 * constructor. The included search layout arrives as its own binding and is linked to this one. No
 * bindable variable is declared, so the class carries view references only.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.customui.CrumbView;

public abstract class ActivityAddContactsBinding extends ViewDataBinding {
  /**
   * In ActivityAddContactsBindingImpl this receives the view with id aac_fl_nodata, taken from
   * slot 17.
   */
  @NonNull
  public final FrameLayout emptyDataLayout;

  @NonNull
  public final LinearLayout aacLl;

  @NonNull
  public final RelativeLayout aacRvTitle;

  @NonNull
  public final TextView jituanText;

  @NonNull
  public final View jituanLine;

  @NonNull
  public final TextView aacTvNodata;

  @NonNull
  public final View aacVDividingLine;

  @NonNull
  public final CrumbView crumbView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView showMoreIcon;

  @NonNull
  public final LinearLayout crumbLayout;

  /**
   * A nested binding for the included search layout, not a View; the views inside the include are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutSearchContactsBinding searchContacts;

  @NonNull
  public final RecyclerView selectedList;

  @NonNull
  public final LinearLayout showMoreLayout;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final TextView sureText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleCountText;

  @NonNull
  public final TextView selectedCountText;

  /**
   * Arguments are stored strictly by position, so callers must keep this order.
   * ActivityAddContactsBindingImpl passes 1 as _localFieldCount, which covers the search include.
   */
  protected ActivityAddContactsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout emptyDataLayout, LinearLayout aacLl,
      RelativeLayout aacRvTitle, TextView jituanText, View jituanLine, TextView aacTvNodata,
      View aacVDividingLine, CrumbView crumbView, FrameLayout frameLayout, ImageView showMoreIcon,
      LinearLayout crumbLayout, LayoutSearchContactsBinding searchContacts,
      RecyclerView selectedList, LinearLayout showMoreLayout, ImageView titleBack, TextView sureText,
      TextView titleText, TextView titleCountText, TextView selectedCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyDataLayout = emptyDataLayout;
    this.aacLl = aacLl;
    this.aacRvTitle = aacRvTitle;
    this.jituanText = jituanText;
    this.jituanLine = jituanLine;
    this.aacTvNodata = aacTvNodata;
    this.aacVDividingLine = aacVDividingLine;
    this.crumbView = crumbView;
    this.frameLayout = frameLayout;
    this.showMoreIcon = showMoreIcon;
    this.crumbLayout = crumbLayout;
    this.searchContacts = searchContacts;
    // Links the included binding to this one, so the include's pending changes are handled within
    // this binding's rebind passes.
    setContainedBinding(this.searchContacts);
    this.selectedList = selectedList;
    this.showMoreLayout = showMoreLayout;
    this.titleBack = titleBack;
    this.sureText = sureText;
    this.titleText = titleText;
    this.titleCountText = titleCountText;
    this.selectedCountText = selectedCountText;
  }
}
