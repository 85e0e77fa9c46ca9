package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_metting_minutes that the code reaches by field.
 */
public abstract class ItemMettingMinutesBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView minutesTitle;

  @NonNull
  public final android.widget.TextView minutesTime;

  @NonNull
  public final android.widget.TextView minutesSize;

  @NonNull
  public final android.widget.TextView minutesTip;

  @NonNull
  public final android.widget.LinearLayout llTrans;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieTrans;

  @NonNull
  public final android.widget.ProgressBar circularProgress;

  @NonNull
  public final android.widget.TextView transStatus;

  @NonNull
  public final android.widget.ImageView meetingRecordOtherShare;

  protected ItemMettingMinutesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.TextView minutesTitle, android.widget.TextView minutesTime, android.widget.TextView minutesSize, android.widget.TextView minutesTip, android.widget.LinearLayout llTrans, com.airbnb.lottie.LottieAnimationView lottieTrans, android.widget.ProgressBar circularProgress, android.widget.TextView transStatus, android.widget.ImageView meetingRecordOtherShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.minutesTitle = minutesTitle;
    this.minutesTime = minutesTime;
    this.minutesSize = minutesSize;
    this.minutesTip = minutesTip;
    this.llTrans = llTrans;
    this.lottieTrans = lottieTrans;
    this.circularProgress = circularProgress;
    this.transStatus = transStatus;
    this.meetingRecordOtherShare = meetingRecordOtherShare;
  }
}
