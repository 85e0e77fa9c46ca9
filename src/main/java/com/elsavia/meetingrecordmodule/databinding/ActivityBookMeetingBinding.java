/*
 * Holds final references to the views of a form screen, plus two nested bindings for included
 * layouts and one bindable data object. The constructor stores every argument by position. It also
 * links both nested bindings to this binding, so their rebinds run through it. The data object, an
 * UpdateBookMeetingInfoBean, is kept in a protected field and set only through the abstract
 * setBookMeetingInfo, so a subclass decides how a new value reaches the views. Nothing in this
 * class reads the views itself.
 */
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

public abstract class ActivityBookMeetingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout roomLayout;

  @NonNull
  public final LinearLayout endTimeLayout;

  /**
   * The name, phone and email fields use CustomEditText from the basemodule customedittext
   * package, not a type from android.widget.
   */
  @NonNull
  public final CustomEditText nameEdit;

  @NonNull
  public final CustomEditText phoneEdit;

  @NonNull
  public final CustomEditText emailEdit;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView domainText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView roomArrowIcon;

  @NonNull
  public final ImageView participantArrowIcon;

  @NonNull
  public final ImageView helpIcon;

  /**
   * A nested binding for an included layout, not a View; the header's views are reached through
   * its fields.
   */
  @NonNull
  public final JoinMeetingHeaderBinding headerBinding;

  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout recurrenceLayout;

  /**
   * Comes from the basemodule databinding package, while headerBinding lives in this module's
   * package; both are nested bindings.
   */
  @NonNull
  public final LayoutSelectRoomSizeBinding roomSizeBinding;

  @NonNull
  public final RelativeLayout meetingTypeLayout;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerLower;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerExtra;

  @NonNull
  public final View dividerFooter;

  @NonNull
  public final View lineWatermark;

  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout remindLayout;

  @NonNull
  public final RecyclerView participantList;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * recordSwitch, notifySwitch and repeatSwitch use the basemodule SwitchButton
   * imported above.
   */
  @NonNull
  public final SwitchButton recordSwitch;

  @NonNull
  public final SwitchButton notifySwitch;

  /**
   * Written with its full name because the simple name SwitchButton already refers to the
   * basemodule import. The two names point to different classes, and the view passed in this
   * position must be this module's own switch.
   */
  @NonNull
  public final com.elsavia.meetingrecordmodule.customui.SwitchButton lockSwitch;

  @NonNull
  public final SwitchButton repeatSwitch;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView roomLabel;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final TextView remindLabel;

  @NonNull
  public final TextView submitLabel;

  @NonNull
  public final ImageView viewLine;

  /**
   * Nothing in this class assigns this field, so it stays null until a subclass's
   * setBookMeetingInfo stores a value.
   */
  @Bindable
  protected UpdateBookMeetingInfoBean mBookMeetingInfo;

  /**
   * Every argument is stored by position, so callers must pass views in exactly this order. Two
   * same-typed views swapped, such as two TextViews, would still compile and would land in the
   * wrong fields.
   */
  protected ActivityBookMeetingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout headerLayout, ImageView backIcon,
      TextView titleText, RelativeLayout roomLayout,
      LinearLayout endTimeLayout, CustomEditText nameEdit,
      CustomEditText phoneEdit, CustomEditText emailEdit, Button submitButton,
      TextView domainText, TextView timeText, ImageView arrowIcon,
      ImageView roomArrowIcon, ImageView participantArrowIcon,
      ImageView helpIcon, JoinMeetingHeaderBinding headerBinding,
      LinearLayout startTimeLayout, LinearLayout contentLayout,
      RelativeLayout recurrenceLayout, LayoutSelectRoomSizeBinding roomSizeBinding,
      RelativeLayout meetingTypeLayout, RelativeLayout passwordLayout,
      View dividerTop, View dividerMiddle, View dividerLower,
      View dividerBottom, View dividerExtra, View dividerFooter,
      View lineWatermark, LinearLayout switchLayout,
      LinearLayout optionsLayout, LinearLayout remindLayout,
      RecyclerView participantList, ImageView clearIcon,
      RelativeLayout privacyLayout, LinearLayout bottomLayout,
      ScrollView scrollView, SwitchButton recordSwitch,
      SwitchButton notifySwitch,
      com.elsavia.meetingrecordmodule.customui.SwitchButton lockSwitch,
      SwitchButton repeatSwitch,
      TextView nameLabel, TextView phoneLabel, TextView emailLabel,
      TextView roomLabel, TextView durationLabel,
      TextView timeLabel, TextView typeText,
      TextView passwordLabel, TextView privacyLabel, TextView remindLabel,
      TextView submitLabel,
      ImageView viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.roomLayout = roomLayout;
    this.endTimeLayout = endTimeLayout;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.emailEdit = emailEdit;
    this.submitButton = submitButton;
    this.domainText = domainText;
    this.timeText = timeText;
    this.arrowIcon = arrowIcon;
    this.roomArrowIcon = roomArrowIcon;
    this.participantArrowIcon = participantArrowIcon;
    this.helpIcon = helpIcon;
    this.headerBinding = headerBinding;
    // Links the header include to this binding, so the include's pending changes are handled in
    // this binding's rebind passes.
    setContainedBinding(this.headerBinding);
    this.startTimeLayout = startTimeLayout;
    this.contentLayout = contentLayout;
    this.recurrenceLayout = recurrenceLayout;
    this.roomSizeBinding = roomSizeBinding;
    // Does the same linking for the room-size include. Both calls come after their field
    // assignments because they use the stored field.
    setContainedBinding(this.roomSizeBinding);
    this.meetingTypeLayout = meetingTypeLayout;
    this.passwordLayout = passwordLayout;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerLower = dividerLower;
    this.dividerBottom = dividerBottom;
    this.dividerExtra = dividerExtra;
    this.dividerFooter = dividerFooter;
    this.lineWatermark = lineWatermark;
    this.switchLayout = switchLayout;
    this.optionsLayout = optionsLayout;
    this.remindLayout = remindLayout;
    this.participantList = participantList;
    this.clearIcon = clearIcon;
    this.privacyLayout = privacyLayout;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
    this.recordSwitch = recordSwitch;
    this.notifySwitch = notifySwitch;
    this.lockSwitch = lockSwitch;
    this.repeatSwitch = repeatSwitch;
    this.nameLabel = nameLabel;
    this.phoneLabel = phoneLabel;
    this.emailLabel = emailLabel;
    this.roomLabel = roomLabel;
    this.durationLabel = durationLabel;
    this.timeLabel = timeLabel;
    this.typeText = typeText;
    this.passwordLabel = passwordLabel;
    this.privacyLabel = privacyLabel;
    this.remindLabel = remindLabel;
    this.submitLabel = submitLabel;
    this.viewLine = viewLine;
  }

  /**
   * Left abstract, so the implementing subclass stores the bean and arranges the view updates; per
   * the annotation, null is accepted.
   */
  public abstract void setBookMeetingInfo(@Nullable UpdateBookMeetingInfoBean bookMeetingInfo);
}
