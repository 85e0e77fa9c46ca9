package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.customedittext.CustomEditText;
import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBinding;
import com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean;

/**
 * Abstract view holder for the meeting booking screen. It holds one reference per view, two
 * included-layout bindings and one bindable model, mBookMeetingInfo. The model is set through
 * setBookMeetingInfo.
 */
public abstract class ActivityBookMeetingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityBookMeetingRltitle;

  @NonNull
  public final ImageView arrowTitleBack;

  @NonNull
  public final TextView bookmeetingTitle;

  @NonNull
  public final RelativeLayout bookmeetingUselayout;

  @NonNull
  public final LinearLayout llMeetingInfoEdit;

  /**
   * Name, phone and email inputs use the basemodule CustomEditText, not a framework EditText.
   */
  @NonNull
  public final CustomEditText meetingEditName;

  @NonNull
  public final CustomEditText meetingEditPhone;

  @NonNull
  public final CustomEditText meetingMonitorEmail;

  @NonNull
  public final Button meetingPreview;

  @NonNull
  public final TextView meetingReserveDate;

  @NonNull
  public final TextView meetingReserveDuration;

  @NonNull
  public final ImageView meetingSubjectNext;

  @NonNull
  public final ImageView reserveMeetingRoomSizeNext;

  @NonNull
  public final ImageView reserveParticipantNext;

  @NonNull
  public final ImageView showMoreIv;

  /**
   * The included header is held as its own binding and registered as a child in the constructor.
   */
  @NonNull
  public final JoinMeetingHeaderBinding useCloudInfoTitle;

  @NonNull
  public final LinearLayout useCloudLlBeginTime;

  @NonNull
  public final LinearLayout useCloudLlEndTime;

  @NonNull
  public final RelativeLayout useCloudMeetingCyc;

  /**
   * The room size picker is included from the basemodule layout and is also registered as a child
   * binding.
   */
  @NonNull
  public final LayoutSelectRoomSizeBinding useMeetingRlRoomSize;

  @NonNull
  public final RelativeLayout useMeetingRlTopic;

  @NonNull
  public final RelativeLayout useMeetingSetPassword;

  /**
   * Split views are typed as plain View, so only base View methods apply without a cast.
   */
  @NonNull
  public final View useMeetingSplitView1;

  @NonNull
  public final View useMeetingSplitView11;

  @NonNull
  public final View useMeetingSplitView2;

  @NonNull
  public final View useMeetingSplitView3;

  @NonNull
  public final View useMeetingSplitView4;

  @NonNull
  public final View useMeetingSplitView5;

  @NonNull
  public final View useMeetingSplitView6;

  @NonNull
  public final LinearLayout useMeetingSwitchLayout;

  @NonNull
  public final LinearLayout useMeetingXlAddUser;

  @NonNull
  public final LinearLayout useMeetingXlAlarm;

  @NonNull
  public final RecyclerView useMeetingXlMeetingUser;

  @NonNull
  public final ImageView useMeetingXlMeetingUserDelete;

  @NonNull
  public final RelativeLayout useMeetingXlPrivate;

  @NonNull
  public final LinearLayout useRecordXlBottom;

  @NonNull
  public final ScrollView useRecordXlContent;

  /**
   * startUseRecordSwitch, switchAddFreedom and switchRemindStyle use the basemodule SwitchButton
   * imported above.
   */
  @NonNull
  public final SwitchButton startUseRecordSwitch;

  @NonNull
  public final SwitchButton switchAddFreedom;

  /**
   * This switch uses the meetingrecordmodule SwitchButton, a different class from the imported
   * one. The qualified name keeps the two apart, so changing the import would not change this
   * field's type.
   */
  @NonNull
  public final com.elsavia.meetingrecordmodule.customui.SwitchButton switchMeetingLock;

  @NonNull
  public final SwitchButton switchRemindStyle;

  @NonNull
  public final TextView tvMeetingName;

  @NonNull
  public final TextView tvMeetingPhone;

  @NonNull
  public final TextView tvMeetingReserveEmail;

  @NonNull
  public final TextView tvMeetingReserveRoom;

  @NonNull
  public final TextView tvMeetingReserveTimeStart;

  @NonNull
  public final TextView tvMeetingReserveTimeSubtitle;

  @NonNull
  public final TextView tvMeetingReserveType;

  @NonNull
  public final TextView tvMeetingSetPassword;

  @NonNull
  public final TextView tvMeetingSwitchAlarm;

  @NonNull
  public final TextView tvMeetingSwitchLock;

  @NonNull
  public final TextView tvMeetingSwitchStartRoomSite;

  @NonNull
  public final TextView tvMeetingSwitchTime;

  /**
   * This field is an ImageView, despite the tv prefix.
   */
  @NonNull
  public final ImageView tvPrivateInfo;

  /**
   * Bindable model used by the layout. The subclass's setBookMeetingInfo stores it here, and it
   * may be null.
   */
  @Bindable
  protected UpdateBookMeetingInfoBean mBookMeetingInfo;

  /**
   * Arguments must arrive in exactly this order. Many share a type (TextView, View, LinearLayout,
   * RelativeLayout), so swapping two of them still compiles but binds the wrong view.
   */
  protected ActivityBookMeetingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout activityBookMeetingRltitle, ImageView arrowTitleBack,
      TextView bookmeetingTitle, RelativeLayout bookmeetingUselayout,
      LinearLayout llMeetingInfoEdit, CustomEditText meetingEditName,
      CustomEditText meetingEditPhone, CustomEditText meetingMonitorEmail, Button meetingPreview,
      TextView meetingReserveDate, TextView meetingReserveDuration, ImageView meetingSubjectNext,
      ImageView reserveMeetingRoomSizeNext, ImageView reserveParticipantNext,
      ImageView showMoreIv, JoinMeetingHeaderBinding useCloudInfoTitle,
      LinearLayout useCloudLlBeginTime, LinearLayout useCloudLlEndTime,
      RelativeLayout useCloudMeetingCyc, LayoutSelectRoomSizeBinding useMeetingRlRoomSize,
      RelativeLayout useMeetingRlTopic, RelativeLayout useMeetingSetPassword,
      View useMeetingSplitView1, View useMeetingSplitView11, View useMeetingSplitView2,
      View useMeetingSplitView3, View useMeetingSplitView4, View useMeetingSplitView5,
      View useMeetingSplitView6, LinearLayout useMeetingSwitchLayout,
      LinearLayout useMeetingXlAddUser, LinearLayout useMeetingXlAlarm,
      RecyclerView useMeetingXlMeetingUser, ImageView useMeetingXlMeetingUserDelete,
      RelativeLayout useMeetingXlPrivate, LinearLayout useRecordXlBottom,
      ScrollView useRecordXlContent, SwitchButton startUseRecordSwitch,
      SwitchButton switchAddFreedom,
      com.elsavia.meetingrecordmodule.customui.SwitchButton switchMeetingLock,
      SwitchButton switchRemindStyle,
      TextView tvMeetingName, TextView tvMeetingPhone, TextView tvMeetingReserveEmail,
      TextView tvMeetingReserveRoom, TextView tvMeetingReserveTimeStart,
      TextView tvMeetingReserveTimeSubtitle, TextView tvMeetingReserveType,
      TextView tvMeetingSetPassword, TextView tvMeetingSwitchAlarm, TextView tvMeetingSwitchLock,
      TextView tvMeetingSwitchStartRoomSite, TextView tvMeetingSwitchTime,
      ImageView tvPrivateInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBookMeetingRltitle = activityBookMeetingRltitle;
    this.arrowTitleBack = arrowTitleBack;
    this.bookmeetingTitle = bookmeetingTitle;
    this.bookmeetingUselayout = bookmeetingUselayout;
    this.llMeetingInfoEdit = llMeetingInfoEdit;
    this.meetingEditName = meetingEditName;
    this.meetingEditPhone = meetingEditPhone;
    this.meetingMonitorEmail = meetingMonitorEmail;
    this.meetingPreview = meetingPreview;
    this.meetingReserveDate = meetingReserveDate;
    this.meetingReserveDuration = meetingReserveDuration;
    this.meetingSubjectNext = meetingSubjectNext;
    this.reserveMeetingRoomSizeNext = reserveMeetingRoomSizeNext;
    this.reserveParticipantNext = reserveParticipantNext;
    this.showMoreIv = showMoreIv;
    this.useCloudInfoTitle = useCloudInfoTitle;
    // Ties the header's rebinds and pending state to this binding. It must follow the assignment
    // it reads.
    setContainedBinding(this.useCloudInfoTitle);
    this.useCloudLlBeginTime = useCloudLlBeginTime;
    this.useCloudLlEndTime = useCloudLlEndTime;
    this.useCloudMeetingCyc = useCloudMeetingCyc;
    this.useMeetingRlRoomSize = useMeetingRlRoomSize;
    // Same for the room size layout, again after its field is set.
    setContainedBinding(this.useMeetingRlRoomSize);
    this.useMeetingRlTopic = useMeetingRlTopic;
    this.useMeetingSetPassword = useMeetingSetPassword;
    this.useMeetingSplitView1 = useMeetingSplitView1;
    this.useMeetingSplitView11 = useMeetingSplitView11;
    this.useMeetingSplitView2 = useMeetingSplitView2;
    this.useMeetingSplitView3 = useMeetingSplitView3;
    this.useMeetingSplitView4 = useMeetingSplitView4;
    this.useMeetingSplitView5 = useMeetingSplitView5;
    this.useMeetingSplitView6 = useMeetingSplitView6;
    this.useMeetingSwitchLayout = useMeetingSwitchLayout;
    this.useMeetingXlAddUser = useMeetingXlAddUser;
    this.useMeetingXlAlarm = useMeetingXlAlarm;
    this.useMeetingXlMeetingUser = useMeetingXlMeetingUser;
    this.useMeetingXlMeetingUserDelete = useMeetingXlMeetingUserDelete;
    this.useMeetingXlPrivate = useMeetingXlPrivate;
    this.useRecordXlBottom = useRecordXlBottom;
    this.useRecordXlContent = useRecordXlContent;
    this.startUseRecordSwitch = startUseRecordSwitch;
    this.switchAddFreedom = switchAddFreedom;
    this.switchMeetingLock = switchMeetingLock;
    this.switchRemindStyle = switchRemindStyle;
    this.tvMeetingName = tvMeetingName;
    this.tvMeetingPhone = tvMeetingPhone;
    this.tvMeetingReserveEmail = tvMeetingReserveEmail;
    this.tvMeetingReserveRoom = tvMeetingReserveRoom;
    this.tvMeetingReserveTimeStart = tvMeetingReserveTimeStart;
    this.tvMeetingReserveTimeSubtitle = tvMeetingReserveTimeSubtitle;
    this.tvMeetingReserveType = tvMeetingReserveType;
    this.tvMeetingSetPassword = tvMeetingSetPassword;
    this.tvMeetingSwitchAlarm = tvMeetingSwitchAlarm;
    this.tvMeetingSwitchLock = tvMeetingSwitchLock;
    this.tvMeetingSwitchStartRoomSite = tvMeetingSwitchStartRoomSite;
    this.tvMeetingSwitchTime = tvMeetingSwitchTime;
    this.tvPrivateInfo = tvPrivateInfo;
  }

  /**
   * Accepts null, so an implementation must bind without a model.
   */
  public abstract void setBookMeetingInfo(@Nullable UpdateBookMeetingInfoBean bookMeetingInfo);
}
