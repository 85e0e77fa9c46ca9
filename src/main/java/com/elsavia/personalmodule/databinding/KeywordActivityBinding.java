/*
 * Declares sixteen public final view references for a subclass to fill: eight TextViews, an
 * EditText, four LinearLayouts, a FrameLayout, a RecyclerView and the included title bar binding.
 * The constructor only stores its arguments in the like-named fields and registers the title bar.
 * A subclass must therefore pass the views in parameter order. Two adjacent arguments of the same
 * type, such as titleText and keywordCount, would still compile if swapped but would point at the
 * wrong views.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class KeywordActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView keywordCount;

  @NonNull
  public final TextView emptyHint;

  /**
   * clearButton is typed as a TextView, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView clearButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final LinearLayout hotLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * This is only a reference; nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final TextView footerText;

  protected KeywordActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView keywordCount, TextView emptyHint, TextView clearButton,
      EditText searchInput, TextView cancelText, TitleBackBinding titleBack, TextView tipText,
      TextView historyTitle, LinearLayout historyLayout, LinearLayout resultLayout,
      LinearLayout hotLayout, LinearLayout emptyLayout, FrameLayout container,
      RecyclerView keywordList, TextView footerText) {
    // _localFieldCount is how many observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.keywordCount = keywordCount;
    this.emptyHint = emptyHint;
    this.clearButton = clearButton;
    this.searchInput = searchInput;
    this.cancelText = cancelText;
    this.titleBack = titleBack;
    // Registering the title bar right after it is stored makes this binding its container for
    // rebind requests.
    setContainedBinding(this.titleBack);
    this.tipText = tipText;
    this.historyTitle = historyTitle;
    this.historyLayout = historyLayout;
    this.resultLayout = resultLayout;
    this.hotLayout = hotLayout;
    this.emptyLayout = emptyLayout;
    this.container = container;
    this.keywordList = keywordList;
    this.footerText = footerText;
  }
}
