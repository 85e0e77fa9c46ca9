/*
 * Holds typed references to the LinearLayout layoutEmpty and the RecyclerView of layout
 * fragment_seach_member, so callers reach both by field; a concrete subclass finds and passes them
 * in.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout fragment_seach_member that the code reaches by field.
 */
public abstract class FragmentSeachMemberBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout layoutEmpty;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected FragmentSeachMemberBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout layoutEmpty, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
  }
}
