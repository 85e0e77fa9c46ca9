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

/**
 * Abstract view holder for the add-contacts layout. Each field is one view from the inflated tree,
 * set once in the constructor. The Impl subclass supplies the views from its mapped array.
 */
public abstract class ActivityAddContactsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout aacFlNodata;

  @NonNull
  public final LinearLayout aacLl;

  @NonNull
  public final RelativeLayout aacRvTitle;

  @NonNull
  public final TextView aacTvJituan;

  @NonNull
  public final View aacTvJituanLine;

  @NonNull
  public final TextView aacTvNodata;

  @NonNull
  public final View aacVDividingLine;

  @NonNull
  public final CrumbView crumbView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivShowMore;

  @NonNull
  public final LinearLayout layoutCrumbView;

  /**
   * The included search layout is held as its own binding rather than as a View, so its views are
   * reached through this object.
   */
  @NonNull
  public final LayoutSearchContactsBinding layoutSearchContacts;

  @NonNull
  public final RecyclerView listSelected;

  @NonNull
  public final LinearLayout llShowMore;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCount;

  @NonNull
  public final TextView txtSelectedCount;

  protected ActivityAddContactsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout aacFlNodata, LinearLayout aacLl,
      RelativeLayout aacRvTitle, TextView aacTvJituan, View aacTvJituanLine, TextView aacTvNodata,
      View aacVDividingLine, CrumbView crumbView, FrameLayout frameLayout, ImageView ivShowMore,
      LinearLayout layoutCrumbView, LayoutSearchContactsBinding layoutSearchContacts,
      RecyclerView listSelected, LinearLayout llShowMore, ImageView titleBack, TextView tvSure,
      TextView tvTitle, TextView tvTitleCount, TextView txtSelectedCount) {
    // The superclass keeps the root and the local field count. The count sets how many observed
    // fields onFieldChange can be asked about.
    super(_bindingComponent, _root, _localFieldCount);
    this.aacFlNodata = aacFlNodata;
    this.aacLl = aacLl;
    this.aacRvTitle = aacRvTitle;
    this.aacTvJituan = aacTvJituan;
    this.aacTvJituanLine = aacTvJituanLine;
    this.aacTvNodata = aacTvNodata;
    this.aacVDividingLine = aacVDividingLine;
    this.crumbView = crumbView;
    this.frameLayout = frameLayout;
    this.ivShowMore = ivShowMore;
    this.layoutCrumbView = layoutCrumbView;
    this.layoutSearchContacts = layoutSearchContacts;
    // Registers the included binding as a child so its rebinds and pending state follow this one.
    // It reads the field, so it must stay after the assignment above.
    setContainedBinding(this.layoutSearchContacts);
    this.listSelected = listSelected;
    this.llShowMore = llShowMore;
    this.titleBack = titleBack;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.tvTitleCount = tvTitleCount;
    this.txtSelectedCount = txtSelectedCount;
  }
}
