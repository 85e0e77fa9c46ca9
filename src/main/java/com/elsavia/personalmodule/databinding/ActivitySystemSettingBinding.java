/*
 * Declares fifteen public final view references filled by ActivitySystemSettingBindingImpl: three
 * SwitchButtons, six TextViews, five plain Views and the included title bar binding. The
 * constructor stores each argument in the field of the same name. The Impl passes its casts
 * positionally, so the parameter order must stay in step with its super call.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.customui.SwitchButton;

public abstract class ActivitySystemSettingBinding extends ViewDataBinding {
  /**
   * The three switches come from the Impl's slots for R.id.ass_sb_camera (10), ass_sb_mic (6) and
   * ass_sb_storage (14).
   */
  @NonNull
  public final SwitchButton cameraSwitch;

  @NonNull
  public final SwitchButton micSwitch;

  @NonNull
  public final SwitchButton storageSwitch;

  @NonNull
  public final TextView cameraTitle;

  @NonNull
  public final TextView cameraHint;

  @NonNull
  public final TextView micTitle;

  @NonNull
  public final TextView micHint;

  @NonNull
  public final TextView storageTitle;

  @NonNull
  public final TextView storageHint;

  /**
   * bgView and topLine come from slots 2 and 3, the first two ids in the Impl's map.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final View cameraLine;

  @NonNull
  public final View micLine;

  @NonNull
  public final View storageLine;

  @NonNull
  public final View topLine;

  @NonNull
  public final TitleBackBinding titleBack;

  protected ActivitySystemSettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SwitchButton cameraSwitch, SwitchButton micSwitch, SwitchButton storageSwitch,
      TextView cameraTitle, TextView cameraHint, TextView micTitle, TextView micHint,
      TextView storageTitle, TextView storageHint, View bgView, View cameraLine, View micLine,
      View storageLine, View topLine, TitleBackBinding titleBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraSwitch = cameraSwitch;
    this.micSwitch = micSwitch;
    this.storageSwitch = storageSwitch;
    this.cameraTitle = cameraTitle;
    this.cameraHint = cameraHint;
    this.micTitle = micTitle;
    this.micHint = micHint;
    this.storageTitle = storageTitle;
    this.storageHint = storageHint;
    this.bgView = bgView;
    this.cameraLine = cameraLine;
    this.micLine = micLine;
    this.storageLine = storageLine;
    this.topLine = topLine;
    this.titleBack = titleBack;
    // Called after all fields are set, this makes the binding the container of the title bar
    // binding so its rebind requests come through here.
    setContainedBinding(this.titleBack);
  }
}
