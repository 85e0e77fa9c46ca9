/*
 * Declares the view references for a meeting-detail screen binding. Each public final field is one
 * view from the layout, assigned once by the constructor, and bookMeetingDetail is the data
 * variable bound into those views. The included title bar is held as its own
 * BookMeetingDetailHeaderBinding and registered as a contained binding, so its rebinding is tied
 * to this binding. The class is abstract with a protected constructor, so a subclass must supply
 * the views and perform the actual binding.
 */
package com.elsavia.meetingrecordmodule.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Extends ViewDataBinding, so dirty tracking and the rebind machinery are inherited, while this
 * class itself only holds references.
 */
public abstract class ActivityBookMeetingDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout addContact;
  @NonNull
  public final android.widget.LinearLayout linearLayoutBottom;
  @NonNull
  public final android.widget.Button btnBtn;
  @NonNull
  public final android.widget.LinearLayout linearLayoutHeader;
  /**
   * Binding of the included header layout rather than a plain view. The header's own views are
   * reached through it.
   */
  @NonNull
  public final com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding titleBar;
  @NonNull
  public final android.widget.ImageView imageIcon;
  @NonNull
  public final android.widget.LinearLayout layoutEnterpriseOption;
  @NonNull
  public final android.widget.LinearLayout layoutRoomMember;
  @NonNull
  public final android.widget.LinearLayout linearLayoutTwo;
  @NonNull
  public final android.widget.LinearLayout linearLayoutThree;
  @NonNull
  public final android.widget.LinearLayout layoutPaidOption;
  @NonNull
  public final android.widget.LinearLayout linearLayoutFour;
  @NonNull
  public final android.widget.LinearLayout layoutRoomType;
  /**
   * Only a reference to the list view. No adapter or data is set on it in this class.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvContacts;
  @NonNull
  public final android.widget.LinearLayout layoutTranscriptionDomain;
  @NonNull
  public final android.widget.RelativeLayout relativeLayoutMiddle;
  @NonNull
  public final android.widget.LinearLayout layoutThird;
  @NonNull
  public final android.widget.LinearLayout linearLayoutSeven;
  @NonNull
  public final android.widget.ScrollView layoutContent;
  @NonNull
  public final android.widget.TextView tvAttendeeCtrl;
  @NonNull
  public final android.widget.TextView textViewTwo;
  @NonNull
  public final android.widget.TextView textViewThree;
  @NonNull
  public final android.widget.TextView textViewFour;
  @NonNull
  public final android.widget.TextView textViewFive;
  @NonNull
  public final android.widget.TextView textViewSix;
  @NonNull
  public final android.widget.TextView textViewSeven;
  @NonNull
  public final android.widget.TextView textViewEight;
  @NonNull
  public final android.widget.TextView tvRoomType;
  @NonNull
  public final android.widget.TextView tvTranscription;
  @NonNull
  public final android.widget.TextView tvMemberCount;
  @NonNull
  public final android.widget.TextView tvTranscriptionDomain;
  @NonNull
  public final android.widget.TextView tvSaveSummary;
  @NonNull
  public final android.widget.TextView tvScreenWatermark;
  @NonNull
  public final android.widget.TextView textViewFifteen;
  @NonNull
  public final android.widget.TextView textViewSixteen;
  @NonNull
  public final android.widget.TextView tvMeetingStatus;
  @NonNull
  public final android.view.View viewOne;
  @NonNull
  public final android.view.View viewTwo;
  @NonNull
  public final android.view.View lineEnterpriseOption;
  @NonNull
  public final android.view.View viewFour;
  @NonNull
  public final android.view.View lineRoomMember;
  @NonNull
  public final android.view.View lineTranscriptionDomain;
  @NonNull
  public final android.view.View linePaidOption;
  @NonNull
  public final android.view.View viewEight;
  @NonNull
  public final android.view.View viewNine;
  @Bindable
  protected com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity bookMeetingDetail;

  protected ActivityBookMeetingDetailBinding(DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount, android.widget.RelativeLayout addContact, android.widget.LinearLayout linearLayoutBottom, android.widget.Button btnBtn, android.widget.LinearLayout linearLayoutHeader, com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding titleBar, android.widget.ImageView imageIcon, android.widget.LinearLayout layoutEnterpriseOption, android.widget.LinearLayout layoutRoomMember, android.widget.LinearLayout linearLayoutTwo, android.widget.LinearLayout linearLayoutThree, android.widget.LinearLayout layoutPaidOption, android.widget.LinearLayout linearLayoutFour, android.widget.LinearLayout layoutRoomType, androidx.recyclerview.widget.RecyclerView rvContacts, android.widget.LinearLayout layoutTranscriptionDomain, android.widget.RelativeLayout relativeLayoutMiddle, android.widget.LinearLayout layoutThird, android.widget.LinearLayout linearLayoutSeven, android.widget.ScrollView layoutContent, android.widget.TextView tvAttendeeCtrl, android.widget.TextView textViewTwo, android.widget.TextView textViewThree, android.widget.TextView textViewFour, android.widget.TextView textViewFive, android.widget.TextView textViewSix, android.widget.TextView textViewSeven, android.widget.TextView textViewEight, android.widget.TextView tvRoomType, android.widget.TextView tvTranscription, android.widget.TextView tvMemberCount, android.widget.TextView tvTranscriptionDomain, android.widget.TextView tvSaveSummary, android.widget.TextView tvScreenWatermark, android.widget.TextView textViewFifteen, android.widget.TextView textViewSixteen, android.widget.TextView tvMeetingStatus, android.view.View viewOne, android.view.View viewTwo, android.view.View lineEnterpriseOption, android.view.View viewFour, android.view.View lineRoomMember, android.view.View lineTranscriptionDomain, android.view.View linePaidOption, android.view.View viewEight, android.view.View viewNine) {
    // Must run first, as Java requires, and it sets up the root view and the local field slots
    // before any field is assigned.
    super(bindingComponent, root_, localFieldCount);
    this.addContact = addContact;
    this.linearLayoutBottom = linearLayoutBottom;
    this.btnBtn = btnBtn;
    this.linearLayoutHeader = linearLayoutHeader;
    this.titleBar = titleBar;
    // Has to follow the titleBar assignment. It records this binding as the container of the
    // included header binding, so the header's rebind requests are routed through this binding
    // rather than scheduled on their own.
    setContainedBinding(this.titleBar);
    this.imageIcon = imageIcon;
    this.layoutEnterpriseOption = layoutEnterpriseOption;
    this.layoutRoomMember = layoutRoomMember;
    this.linearLayoutTwo = linearLayoutTwo;
    this.linearLayoutThree = linearLayoutThree;
    this.layoutPaidOption = layoutPaidOption;
    this.linearLayoutFour = linearLayoutFour;
    this.layoutRoomType = layoutRoomType;
    this.rvContacts = rvContacts;
    this.layoutTranscriptionDomain = layoutTranscriptionDomain;
    this.relativeLayoutMiddle = relativeLayoutMiddle;
    this.layoutThird = layoutThird;
    this.linearLayoutSeven = linearLayoutSeven;
    this.layoutContent = layoutContent;
    this.tvAttendeeCtrl = tvAttendeeCtrl;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.textViewSeven = textViewSeven;
    this.textViewEight = textViewEight;
    this.tvRoomType = tvRoomType;
    this.tvTranscription = tvTranscription;
    this.tvMemberCount = tvMemberCount;
    this.tvTranscriptionDomain = tvTranscriptionDomain;
    this.tvSaveSummary = tvSaveSummary;
    this.tvScreenWatermark = tvScreenWatermark;
    this.textViewFifteen = textViewFifteen;
    this.textViewSixteen = textViewSixteen;
    this.tvMeetingStatus = tvMeetingStatus;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.lineEnterpriseOption = lineEnterpriseOption;
    this.viewFour = viewFour;
    this.lineRoomMember = lineRoomMember;
    this.lineTranscriptionDomain = lineTranscriptionDomain;
    this.linePaidOption = linePaidOption;
    this.viewEight = viewEight;
    this.viewNine = viewNine;
  }
}
