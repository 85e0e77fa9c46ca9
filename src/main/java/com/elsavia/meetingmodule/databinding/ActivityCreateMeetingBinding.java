/*
 * Defines the typed view holder for the create-meeting screen, which the concrete
 * `ActivityCreateMeetingBindingImpl` fills in. The constructor stores one field for each view or
 * included layout that the implementation pulls out of its mapped bindings array. It also
 * registers the three included bindings as children. The only bindable variable is `viewModel`,
 * and `setViewModel` is left to the implementation, which marks the bindings dirty and schedules a
 * rebind.
 */
package com.elsavia.meetingmodule.databinding;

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

import com.elsavia.basemodule.customedittext.CustomEditText;
import com.elsavia.basemodule.databinding.AiTransferBinding;
import com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBinding;
import com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel;

public abstract class ActivityCreateMeetingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout acmClTips;

  @NonNull
  public final ImageView acmTvCancel;

  @NonNull
  public final TextView acmTvSure;

  /**
   * Binding of an included layout rather than a plain view, so it has its own views and its own
   * pending bindings.
   */
  @NonNull
  public final AiTransferBinding aiTransfer;

  @NonNull
  public final Button btnStart;

  /**
   * Included header binding; like aiTransfer and layoutRoom, it is invalidated and executed
   * together with this binding.
   */
  @NonNull
  public final CreateMeetingHeaderBinding header;

  /**
   * Text field two-way bound to viewModel.meetingPassword in the implementation.
   */
  @NonNull
  public final CustomEditText hostEdit;

  /**
   * Text field two-way bound to viewModel.meetingNumber in the implementation.
   */
  @NonNull
  public final CustomEditText nameEdit;

  @NonNull
  public final ImageView ivEtDelete;

  @NonNull
  public final ImageView ivEtDeleteName;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LayoutSelectRoomSizeBinding layoutRoom;

  @NonNull
  public final RelativeLayout layoutTab;

  @NonNull
  public final View lineAiTransfer;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineHead;

  @NonNull
  public final View lineTabBottom;

  /**
   * Two-way bound to viewModel.meetingName in the implementation.
   */
  @NonNull
  public final TextView titleEdit;

  @NonNull
  public final ImageView passwordEye;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final LinearLayout rlNoCapacity;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tabEnterprise;

  @NonNull
  public final TextView tabPersonal;

  @NonNull
  public final TextView tvBottomTips;

  @NonNull
  public final TextView tvChangeEnterprise;

  @NonNull
  public final TextView tvEnterpriseName;

  @NonNull
  public final View viewLine;

  /**
   * Read by executeBindings on each pass; a null value leaves all three text fields bound to null.
   */
  @Bindable
  protected CreateMeetingViewModel viewModel;

  /**
   * The subclass passes the views in this exact parameter order, pulled from fixed slots of its
   * bindings array; reordering either side silently swaps views of the same type.
   */
  protected ActivityCreateMeetingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout acmClTips, ImageView acmTvCancel, TextView acmTvSure,
      AiTransferBinding aiTransfer, Button btnStart, CreateMeetingHeaderBinding header,
      CustomEditText hostEdit, CustomEditText nameEdit, ImageView ivEtDelete, ImageView ivEtDeleteName,
      LinearLayout layoutContent, LayoutSelectRoomSizeBinding layoutRoom, RelativeLayout layoutTab,
      View lineAiTransfer, View lineBottom, View lineHead, View lineTabBottom, TextView titleEdit,
      ImageView passwordEye, RelativeLayout passwordLayout, LinearLayout rlNoCapacity,
      ScrollView svContent, TextView tabEnterprise, TextView tabPersonal, TextView tvBottomTips,
      TextView tvChangeEnterprise, TextView tvEnterpriseName, View viewLine) {
    // The _localFieldCount argument sets how many observable fields this binding can track; the
    // implementation passes 6, one per dirty flag 0 to 5.
    super(_bindingComponent, _root, _localFieldCount);
    this.acmClTips = acmClTips;
    this.acmTvCancel = acmTvCancel;
    this.acmTvSure = acmTvSure;
    this.aiTransfer = aiTransfer;
    // Registers the included binding as a child of this one, which is done here for each of the
    // three included layouts.
    setContainedBinding(this.aiTransfer);
    this.btnStart = btnStart;
    this.header = header;
    setContainedBinding(this.header);
    this.hostEdit = hostEdit;
    this.nameEdit = nameEdit;
    this.ivEtDelete = ivEtDelete;
    this.ivEtDeleteName = ivEtDeleteName;
    this.layoutContent = layoutContent;
    this.layoutRoom = layoutRoom;
    setContainedBinding(this.layoutRoom);
    this.layoutTab = layoutTab;
    this.lineAiTransfer = lineAiTransfer;
    this.lineBottom = lineBottom;
    this.lineHead = lineHead;
    this.lineTabBottom = lineTabBottom;
    this.titleEdit = titleEdit;
    this.passwordEye = passwordEye;
    this.passwordLayout = passwordLayout;
    this.rlNoCapacity = rlNoCapacity;
    this.svContent = svContent;
    this.tabEnterprise = tabEnterprise;
    this.tabPersonal = tabPersonal;
    this.tvBottomTips = tvBottomTips;
    this.tvChangeEnterprise = tvChangeEnterprise;
    this.tvEnterpriseName = tvEnterpriseName;
    this.viewLine = viewLine;
  }

  /**
   * The implementation stores the model, sets the viewModel dirty flag and requests a rebind.
   */
  public abstract void setViewModel(@Nullable CreateMeetingViewModel viewModel);
}
