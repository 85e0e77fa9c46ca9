/*
 * Shows a bottom sheet dialog whose tabs page through the emoji reactions on a message, with the
 * pages supplied by ReactionEmojiPagerAdapter. Callers use newBuilder, set the reaction data and
 * an initial tab key, and call buildAndShow. buildAndShow copies the builder's values into a new
 * fragment and shows it under a fixed tag. onCreateDialog sizes the sheet from the highest
 * reaction count, onCreateView wires the pager to the tab strip, and tab selection drives the
 * pager until the listener is removed when the view is destroyed.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import us.zoom.androidlib.material.ZMViewPagerBottomSheetDialog;
import us.zoom.androidlib.material.ZMViewPagerBottomSheetDialogFragment;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.widget.ZMViewPager;
import us.zoom.videomeetings.R;

public final class EmojiDetailDialogFragment extends ZMViewPagerBottomSheetDialogFragment implements TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
  private Boolean optionalFlag;
  private ReactionEmojiPagerAdapter pagerAdapter;
  private TabLayout tabLayout;
  private ZMViewPager viewPager;
  /**
   * Zero means no fixed height, so onCreateDialog derives the peek and max heights from the
   * display height instead.
   */
  private int peekHeight = 0;
  private int maxHeight = 0;
  private ReactionMessageData reactionData;
  private String initialTabKey;
  /**
   * Stays at 5 unless the builder supplies a non-zero limit.
   */
  private int offscreenPageLimit = 5;
  /**
   * This is the context handed to the builder, and it builds the dialog and the pager adapter
   * instead of the attached one.
   */
  private Context context;

  /**
   * Collects the display settings and creates the fragment in one step. Values are copied field by
   * field, so changing the builder afterwards does not affect a fragment already shown.
   */
  public static final class Builder {
    private Boolean optionalFlag;
    private int peekHeight = 0;
    private int maxHeight = 0;
    private ReactionMessageData reactionData;
    private String initialTabKey;
    private int offscreenPageLimit;
    private Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public final Builder setOptionalFlag(Boolean optionalFlag) {
      this.optionalFlag = optionalFlag;
      return this;
    }

    public final Builder setReactionData(ReactionMessageData reactionData) {
      this.reactionData = reactionData;
      return this;
    }

    public final Builder setInitialTabKey(String initialTabKey) {
      this.initialTabKey = initialTabKey;
      return this;
    }

    public final EmojiDetailDialogFragment buildAndShow(FragmentManager fragmentManager) {
      EmojiDetailDialogFragment emojiDetailDialogFragment = new EmojiDetailDialogFragment();
      emojiDetailDialogFragment.peekHeight = this.peekHeight;
      emojiDetailDialogFragment.maxHeight = this.maxHeight;
      emojiDetailDialogFragment.reactionData = this.reactionData;
      emojiDetailDialogFragment.initialTabKey = this.initialTabKey;
      emojiDetailDialogFragment.context = this.context;
      // The builder's limit defaults to 0, and copying that would overwrite the fragment's default
      // of 5.
      if (this.offscreenPageLimit != 0) {
        emojiDetailDialogFragment.offscreenPageLimit = this.offscreenPageLimit;
      }
      emojiDetailDialogFragment.optionalFlag = this.optionalFlag;
      // The fragment is shown at once, so onCreateDialog and onCreateView later read the fields
      // set above.
      emojiDetailDialogFragment.showInManager(fragmentManager);
      return emojiDetailDialogFragment;
    }
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public final void onTabReselected(TabLayout.Tab tab) {
  }

  @Override
  @NonNull
  public final Dialog onCreateDialog(@Nullable Bundle bundle) {
    ZMViewPagerBottomSheetDialog zMViewPagerBottomSheetDialog = new ZMViewPagerBottomSheetDialog(this.context, R.style.SheetDialog);
    float peekRatio = 0.6f;
    float maxRatio = 0.7f;
    // Picks ratios of the display height from the largest single emoji count. A count of 5 or more
    // gives 0.6 peek and 0.7 max, 3 or 4 gives 0.45 and 0.6, and anything lower gives 0.33 and
    // 0.5; missing data counts as 0.
    if (getMaxReactionCount() >= 5) {
      maxRatio = 0.7f;
      peekRatio = 0.6f;
    } else if (getMaxReactionCount() >= 3) {
      maxRatio = 0.6f;
      peekRatio = 0.45f;
    } else {
      peekRatio = 0.33f;
      maxRatio = 0.5f;
    }
    // Without an attached context the display height cannot be read, so the dialog is returned
    // with the sheet's own default heights.
    if (getContext() == null) {
      return zMViewPagerBottomSheetDialog;
    }
    // Example: a count of 4 on a 2000 px tall display gives a peek of (int)(2000 * 0.45) = 900 and
    // a max of (int)(2000 * 0.6) = 1200.
    int derivedPeekHeight = (int) (DeviceUtils.getDisplayHeight(getContext()) * peekRatio);
    int derivedMaxHeight = (int) (DeviceUtils.getDisplayHeight(getContext()) * maxRatio);
    // A non-zero height already set on the fragment wins over the derived one.
    zMViewPagerBottomSheetDialog.setPeekHeight(this.peekHeight != 0 ? this.peekHeight : derivedPeekHeight);
    zMViewPagerBottomSheetDialog.setMaxHeight(this.maxHeight != 0 ? this.maxHeight : derivedMaxHeight);
    return zMViewPagerBottomSheetDialog;
  }

  @Override
  @Nullable
  public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.zm_reaction_emoji_detail_dialog, viewGroup, false);
    this.tabLayout = inflate.findViewById(R.id.tablayout);
    this.viewPager = inflate.findViewById(R.id.viewpager);
    // The adapter gets its data before setAdapter, so the page count is known before the initial
    // item is chosen.
    this.pagerAdapter = new ReactionEmojiPagerAdapter(this.context, getChildFragmentManager());
    this.pagerAdapter.setReactionData(this.reactionData);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOffscreenPageLimit(this.offscreenPageLimit);
    // The adapter turns the initial tab key into a page index.
    this.viewPager.setCurrentItem(this.pagerAdapter.getTabPosition(this.initialTabKey));
    // setupWithViewPager creates the tabs from the adapter, so the content descriptions below can
    // only be set after this call.
    this.tabLayout.setupWithViewPager(this.viewPager);
    this.tabLayout.addOnTabSelectedListener(this);
    bindViewPager(this.viewPager);
    for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
      TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
      if (tabAt != null) {
        String description = this.pagerAdapter.getTabContentDescription(i);
        // An empty or null description is skipped, so that tab keeps the description it already
        // has.
        if (!StringUtil.isEmptyOrNull(description)) {
          tabAt.setContentDescription(description);
        }
      }
    }
    return inflate;
  }

  @Override
  public final void onDestroyView() {
    // Pairs with addOnTabSelectedListener in onCreateView, and tabLayout is only assigned there.
    this.tabLayout.removeOnTabSelectedListener(this);
    super.onDestroyView();
  }

  public final void showInManager(FragmentManager fragmentManager) {
    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
    // Any fragment already shown under the same tag is removed in the same transaction, so the new
    // sheet replaces it instead of stacking on top.
    Fragment findFragmentByTag = fragmentManager.findFragmentByTag("ReactionEmojiDetailDialog");
    if (findFragmentByTag != null) {
      beginTransaction.remove(findFragmentByTag);
    }
    // Because the transaction is on the back stack, popping it undoes both the show and the
    // removal above.
    beginTransaction.addToBackStack(null);
    show(beginTransaction, "ReactionEmojiDetailDialog");
  }

  /**
   * Returns the largest count among the message's emoji count items, or 0 when there is no data,
   * no list or an empty list. For counts 2, 7 and 3 it returns 7.
   */
  private long getMaxReactionCount() {
    ReactionMessageData reactionMessageData = this.reactionData;
    long maxCount = 0;
    if (reactionMessageData == null) {
      return 0;
    }
    List<EmojiCountItem> list = reactionMessageData.getEmojiCounts();
    if (list == null || list.size() == 0) {
      return 0;
    }
    for (EmojiCountItem emojiCountItem : list) {
      if (emojiCountItem.getCount() > maxCount) {
        maxCount = emojiCountItem.getCount();
      }
    }
    return maxCount;
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public final void onTabSelected(TabLayout.Tab tab) {
    if (this.viewPager != null) {
      // Switches pages without a scroll animation, then asks the root view to lay out again so the
      // sheet re-measures for the new page.
      this.viewPager.setCurrentItem(tab.getPosition(), false);
      View view = getView();
      if (view != null) {
        view.requestLayout();
      }
    }
  }
}
