package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout meeting_record_activity that the code reaches by field.
 */
public abstract class MeetingRecordActivityBinding extends ViewDataBinding {
  @NonNull
  public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;

  @NonNull
  public final android.widget.ImageView layoutBacktop;

  @NonNull
  public final com.elsavia.personalmodule.databinding.TitleBackBinding titleBar;

  protected MeetingRecordActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView, android.widget.ImageView layoutBacktop, com.elsavia.personalmodule.databinding.TitleBackBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.layoutBacktop = layoutBacktop;
    this.titleBar = titleBar;
  }
}
