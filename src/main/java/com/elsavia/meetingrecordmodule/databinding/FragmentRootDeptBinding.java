/*
 * Holds typed references to the five views of layout fragment_root_dept: a container LinearLayout,
 * title and count TextViews, a CheckBox and an XRecyclerView. A concrete subclass supplies them in
 * this order, and callers read the fields instead of searching by id.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout fragment_root_dept that the code reaches by field.
 */
public abstract class FragmentRootDeptBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout layoutRootDept;

  @NonNull
  public final android.widget.TextView rootDeptTitle;

  @NonNull
  public final android.widget.TextView rootDeptCount;

  @NonNull
  public final android.widget.CheckBox checkAll;

  @NonNull
  public final com.jcodecraeer.xrecyclerview.XRecyclerView rootDeptRecyclerView;

  /**
   * Each argument lands in the final field of the same name; the argument order must match the
   * order the subclass casts them in.
   */
  protected FragmentRootDeptBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout layoutRootDept, android.widget.TextView rootDeptTitle, android.widget.TextView rootDeptCount, android.widget.CheckBox checkAll, com.jcodecraeer.xrecyclerview.XRecyclerView rootDeptRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRootDept = layoutRootDept;
    this.rootDeptTitle = rootDeptTitle;
    this.rootDeptCount = rootDeptCount;
    this.checkAll = checkAll;
    this.rootDeptRecyclerView = rootDeptRecyclerView;
  }
}
