/*
 * Declares public, final, non-null references to the views of a cloud meeting page layout, and a
 * concrete subclass fills them through the protected constructor. The subclass passes in each view
 * already found in the inflated layout. The constructor stores them and forwards the root and
 * localFieldCount to ViewDataBinding, after which callers reach the views directly through these
 * fields. The class holds no data variables and no binding logic, only references.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.cloudmeetingsdk.view.CustomScrollView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Abstract base class for the data-binding object generated from the layout.
 */
public abstract class ActivityCloudPageNewBinding extends ViewDataBinding {
  /**
   * appointmentRecyclerView and historyRecyclerView are XRecyclerView instances from the
   * com.jcodecraeer library. They are separate objects from recyclerView and secondRecyclerView,
   * which are declared further down.
   */
  @NonNull
  public final com.jcodecraeer.xrecyclerview.XRecyclerView appointmentRecyclerView;

  @NonNull
  public final com.jcodecraeer.xrecyclerview.XRecyclerView historyRecyclerView;

  @NonNull
  public final android.widget.LinearLayout layoutHeader;

  @NonNull
  public final android.widget.TextView tvAvatar;

  @NonNull
  public final android.widget.TextView tvWelcome;

  /**
   * The join, create and book entries are plain LinearLayout containers. Any click handling has to
   * be attached by the code that holds this binding.
   */
  @NonNull
  public final android.widget.LinearLayout joinMeetingLayout;

  @NonNull
  public final android.widget.LinearLayout createMeetingLayout;

  @NonNull
  public final android.widget.LinearLayout bookMeetingLayout;

  /**
   * scanQr is an ImageView, so image and click changes go straight to it without a cast.
   */
  @NonNull
  public final android.widget.ImageView scanQr;

  @NonNull
  public final android.widget.LinearLayout meetingRecordLayout;

  /**
   * meetingRecordRedPoint is typed as View, so without a cast only generic View operations, such
   * as setting visibility, are available on it.
   */
  @NonNull
  public final android.view.View meetingRecordRedPoint;

  /**
   * The tips group is a container, a text view, a close image and a separate View. Each of them is
   * a distinct reference that must be updated on its own.
   */
  @NonNull
  public final android.widget.LinearLayout layoutTips;

  @NonNull
  public final android.widget.TextView tvSafetyTips;

  @NonNull
  public final android.widget.ImageView imageCloseTips;

  @NonNull
  public final android.view.View tipsFocusView;

  /**
   * iconTopTitle is an ImageView, unlike the tab containers below, which are LinearLayouts.
   */
  @NonNull
  public final android.widget.ImageView iconTopTitle;

  /**
   * There are two parallel sets of tab views, one with a Top suffix and one without. Each set has
   * a container, a label and an indicator View, all separate objects, so changing one set's views
   * does not touch the other set.
   */
  @NonNull
  public final android.widget.LinearLayout iconAppointmentTop;

  @NonNull
  public final android.widget.TextView tvAppointmentTop;

  @NonNull
  public final android.view.View indicatorAppointmentTop;

  @NonNull
  public final android.widget.LinearLayout iconFileTop;

  @NonNull
  public final android.widget.TextView tvFileTop;

  @NonNull
  public final android.view.View indicatorFileTop;

  /**
   * This set mirrors the Top set field for field, with the same types in the same order.
   */
  @NonNull
  public final android.widget.LinearLayout iconAppointment;

  @NonNull
  public final android.widget.TextView tvAppointment;

  @NonNull
  public final android.view.View indicatorAppointment;

  @NonNull
  public final android.widget.LinearLayout iconFile;

  @NonNull
  public final android.widget.TextView tvFile;

  @NonNull
  public final android.view.View indicatorFile;

  /**
   * layoutBacktop is an ImageView and is the last reference assigned in the constructor.
   */
  @NonNull
  public final android.widget.ImageView layoutBacktop;


  // UI Components
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The fields from here down come first in the constructor's parameter list. The fields declared
   * above come after dividerFifth in that list.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final LinearLayout sortLayout;

  /**
   * These item containers are all RelativeLayouts, so code that reaches them through this binding
   * can use RelativeLayout layout params without a cast.
   */
  @NonNull
  public final RelativeLayout audioItem;

  @NonNull
  public final RelativeLayout deleteItem;

  @NonNull
  public final RelativeLayout downloadItem;

  @NonNull
  public final RelativeLayout fileItem;

  @NonNull
  public final RelativeLayout moveItem;

  @NonNull
  public final RelativeLayout recordItem;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RelativeLayout renameItem;

  @NonNull
  public final RelativeLayout shareItem;

  @NonNull
  public final RelativeLayout videoItem;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final View headerDivider;

  /**
   * recyclerView and secondRecyclerView are also XRecyclerView instances, a different pair from
   * the appointment and history lists.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final XRecyclerView secondRecyclerView;

  @NonNull
  public final ImageView moreIcon;

  /**
   * scrollView is typed as the SDK's CustomScrollView instead of android.widget.ScrollView, so
   * only that class or a subclass can be passed in.
   */
  @NonNull
  public final CustomScrollView scrollView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout actionBar;

  /**
   * The five dividers are plain Views with the same type. A subclass that passes them in the wrong
   * order will still compile.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final View dividerFourth;

  @NonNull
  public final View dividerFifth;

  /**
   * This constructor is used by the generated data-binding code to inject the
   * layout view and binding components. Do not use it directly.
   */
  protected ActivityCloudPageNewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, AppBarLayout appBarLayout, LinearLayout headerContainer,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout listContainer,
      RelativeLayout titleBar, LinearLayout filterLayout, LinearLayout sortLayout,
      RelativeLayout audioItem, RelativeLayout deleteItem, RelativeLayout downloadItem,
      RelativeLayout fileItem, RelativeLayout moveItem, RelativeLayout recordItem,
      ImageView backButton, LinearLayout bottomBar, RelativeLayout renameItem,
      RelativeLayout shareItem, RelativeLayout videoItem, LinearLayout emptyLayout,
      LinearLayout footerLayout, LinearLayout scrollContent, View headerDivider,
      XRecyclerView recyclerView, XRecyclerView secondRecyclerView, ImageView moreIcon,
      CustomScrollView scrollView, TextView countText, TextView emptyText, TextView sizeText,
      TextView statusText, TextView subtitleText, TextView timeText, TextView tipText,
      TextView titleText, TextView titleView, RelativeLayout actionBar, View dividerFirst,
      View dividerSecond, View dividerThird, View dividerFourth, View dividerFifth,
      com.jcodecraeer.xrecyclerview.XRecyclerView appointmentRecyclerView, com.jcodecraeer.xrecyclerview.XRecyclerView historyRecyclerView, android.widget.LinearLayout layoutHeader, android.widget.TextView tvAvatar, android.widget.TextView tvWelcome, android.widget.LinearLayout joinMeetingLayout, android.widget.LinearLayout createMeetingLayout, android.widget.LinearLayout bookMeetingLayout, android.widget.ImageView scanQr, android.widget.LinearLayout meetingRecordLayout, android.view.View meetingRecordRedPoint, android.widget.LinearLayout layoutTips, android.widget.TextView tvSafetyTips, android.widget.ImageView imageCloseTips, android.view.View tipsFocusView, android.widget.ImageView iconTopTitle, android.widget.LinearLayout iconAppointmentTop, android.widget.TextView tvAppointmentTop, android.view.View indicatorAppointmentTop, android.widget.LinearLayout iconFileTop, android.widget.TextView tvFileTop, android.view.View indicatorFileTop, android.widget.LinearLayout iconAppointment, android.widget.TextView tvAppointment, android.view.View indicatorAppointment, android.widget.LinearLayout iconFile, android.widget.TextView tvFile, android.view.View indicatorFile, android.widget.ImageView layoutBacktop) {
    // localFieldCount tells ViewDataBinding how many observable local fields the subclass tracks.
    // This class only forwards it and does not use it.
    super(bindingComponent, root, localFieldCount);
    // Each final field is assigned exactly once here, straight from its parameter. There is no
    // null check despite @NonNull, so a null from the subclass only shows up when that field is
    // used.
    this.appBarLayout = appBarLayout;
    this.headerContainer = headerContainer;
    this.collapsingToolbar = collapsingToolbar;
    this.listContainer = listContainer;
    this.titleBar = titleBar;
    this.filterLayout = filterLayout;
    this.sortLayout = sortLayout;
    this.audioItem = audioItem;
    this.deleteItem = deleteItem;
    this.downloadItem = downloadItem;
    this.fileItem = fileItem;
    this.moveItem = moveItem;
    this.recordItem = recordItem;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.renameItem = renameItem;
    this.shareItem = shareItem;
    this.videoItem = videoItem;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.scrollContent = scrollContent;
    this.headerDivider = headerDivider;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.moreIcon = moreIcon;
    this.scrollView = scrollView;
    this.countText = countText;
    this.emptyText = emptyText;
    this.sizeText = sizeText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.tipText = tipText;
    this.titleText = titleText;
    this.titleView = titleView;
    this.actionBar = actionBar;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.dividerFourth = dividerFourth;
    this.dividerFifth = dividerFifth;
    // The parameters for the fields declared at the top of the class are assigned last. Many of
    // them share a type, so swapping two of them in the subclass call compiles and silently mixes
    // up the views.
    this.appointmentRecyclerView = appointmentRecyclerView;
    this.historyRecyclerView = historyRecyclerView;
    this.layoutHeader = layoutHeader;
    this.tvAvatar = tvAvatar;
    this.tvWelcome = tvWelcome;
    this.joinMeetingLayout = joinMeetingLayout;
    this.createMeetingLayout = createMeetingLayout;
    this.bookMeetingLayout = bookMeetingLayout;
    this.scanQr = scanQr;
    this.meetingRecordLayout = meetingRecordLayout;
    this.meetingRecordRedPoint = meetingRecordRedPoint;
    this.layoutTips = layoutTips;
    this.tvSafetyTips = tvSafetyTips;
    this.imageCloseTips = imageCloseTips;
    this.tipsFocusView = tipsFocusView;
    this.iconTopTitle = iconTopTitle;
    this.iconAppointmentTop = iconAppointmentTop;
    this.tvAppointmentTop = tvAppointmentTop;
    this.indicatorAppointmentTop = indicatorAppointmentTop;
    this.iconFileTop = iconFileTop;
    this.tvFileTop = tvFileTop;
    this.indicatorFileTop = indicatorFileTop;
    this.iconAppointment = iconAppointment;
    this.tvAppointment = tvAppointment;
    this.indicatorAppointment = indicatorAppointment;
    this.iconFile = iconFile;
    this.tvFile = tvFile;
    this.indicatorFile = indicatorFile;
    // Once the constructor returns, every reference is fixed for the lifetime of this binding, and
    // it cannot be pointed at a different view later.
    this.layoutBacktop = layoutBacktop;
  }
}
