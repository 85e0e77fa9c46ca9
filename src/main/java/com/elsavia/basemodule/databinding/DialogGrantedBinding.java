/*
 * Holds typed, non-null references to the views of a dialog with agree and disagree buttons, title
 * and subtitle texts, a version label, scrollable content and a tip row. The subclass finds the
 * views and passes them in once. Nothing here binds data or attaches listeners.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.customui.LineFeedTextView;
import com.elsavia.basemodule.view.MaxHeightScrollview;

public abstract class DialogGrantedBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final LinearLayout forceUpdateTip;

  @NonNull
  public final LinearLayout layoutButton;

  /**
   * This field is the outermost view of the layout, taken from slot 0 in DialogGrantedBindingImpl.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final MaxHeightScrollview scrollViewTips;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LineFeedTextView tvContent;

  @NonNull
  public final TextView versionNum;

  @NonNull
  public final TextView wifiTips;

  /**
   * Parameters come in this fixed order. Many are TextView, so swapping two still compiles and
   * leaves a field on the wrong view, as would happen with agreeButton and disagreeButton.
   */
  protected DialogGrantedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView agreeButton, TextView disagreeButton,
      LinearLayout forceUpdateTip, LinearLayout layoutButton, RelativeLayout rootLayout,
      ConstraintLayout layoutTitle, MaxHeightScrollview scrollViewTips, TextView subTitle,
      TextView titleText, LineFeedTextView tvContent, TextView versionNum, TextView wifiTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.forceUpdateTip = forceUpdateTip;
    this.layoutButton = layoutButton;
    this.rootLayout = rootLayout;
    this.layoutTitle = layoutTitle;
    this.scrollViewTips = scrollViewTips;
    this.subTitle = subTitle;
    this.titleText = titleText;
    this.tvContent = tvContent;
    this.versionNum = versionNum;
    this.wifiTips = wifiTips;
  }
}
