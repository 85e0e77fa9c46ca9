/*
 * Drives the cloud page's collapsing header by turning the app bar's scroll offset into a
 * cross-fade between the expanded header and the collapsed title bar. Dimensions are measured
 * lazily on the first offset callback, using the Activity held in the weak reference at that
 * moment. initHeader fills the day-of-month label from the current date.
 */
package com.elsavia.meetingrecordmodule.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.meetingrecordmodule.databinding.ActivityCloudPageNewBinding;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class CloudPageHeaderController {
    private final String TAG = CloudPageHeaderController.class.getSimpleName();
    private boolean initialized = true;
    /**
     * offsetAdjust starts as 3 dp and is replaced by its pixel value in computeDimensions; a
     * fadeStart or fadeEnd of 0 means it has not been derived yet.
     */
    private int collapsedOffset = 0, totalScrollRange = 0, offsetAdjust = 3, fadeStart = 0, fadeEnd = 0, defaultWidth = 376;
    private int toolbarHeight;
    /**
     * fadeDistance is the scroll length in pixels over which the two titles cross-fade.
     */
    private float appBarHeight, scrollableHeight, fadeDistance;
    ActivityCloudPageNewBinding binding;
    WeakReference<Activity> activityRef;

    public CloudPageHeaderController(WeakReference<Activity> activityRef, ActivityCloudPageNewBinding binding) {
        this.binding = binding;
        this.activityRef = activityRef;
    }

    /**
     * 监听appbar的滑动事件
     */
    public void addScrollListener() {
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Measurement runs only once; running it again would convert offsetAdjust from dp
                // to px a second time.
                if (initialized) {
                    initialized = false;
                    computeDimensions(binding, activityRef.get());
                    totalScrollRange = binding.appBarLayout.getTotalScrollRange();
                }

                // The fade thresholds are derived lazily on the first callback, after
                // totalScrollRange is known.
                if (fadeDistance == 0) {
                    fadeDistance = DisplayUtils.dip2px(activityRef.get(), 54);
                }

                if (fadeStart == 0) {
                    fadeStart = (int) (totalScrollRange - fadeDistance);
                }

                if (fadeEnd == 0) {
                    fadeEnd = totalScrollRange - collapsedOffset;
                }

                // offset is 0 when fully expanded and grows negative while collapsing, so dy is
                // the scrolled distance plus the small adjustment.
                int dy = -offset + offsetAdjust;
                if (dy >= fadeStart && dy <= fadeEnd) {
                    // With density 2, fadeDistance is 108 and a totalScrollRange of 400 gives
                    // fadeStart 292; an offset of -300 gives dy 306, so dt is about 0.13 and the
                    // expanded title keeps about 0.87 alpha.
                    float dt = (float) ((dy - fadeStart) * 1.0 / fadeDistance);
                    if (dt > 1) {
                        dt = 1;
                    } else if (dt < 0) {
                        dt = 0;
                    }

                    updateTitleAlpha(1 - dt, dt);
                } else if (dy > fadeEnd) {
                    updateTitleAlpha(0, 1);
                } else {
                    // Before the fade window the expanded header is fully shown.
                    updateTitleAlpha(1, 0);
                }
            }
        });
    }

    private void updateTitleAlpha(float headNormalAlpha, float headCollapseAlpha) {

        setAlpha(binding.collapsedTitleLayout, headCollapseAlpha);
        // Visibility changes only on a transition, not on every scroll callback.
        if (headCollapseAlpha > 0 && binding.collapsedTitleLayout.getVisibility() != View.VISIBLE) {
            binding.collapsedTitleLayout.setVisibility(View.VISIBLE);
            binding.titleBarLayout.setBackgroundColor(Color.WHITE);
        } else if (headCollapseAlpha == 0 && binding.collapsedTitleLayout.getVisibility() == View.VISIBLE) {
            binding.collapsedTitleLayout.setVisibility(View.GONE);
            // When the header returns to fully expanded, both lists scroll back to their first
            // item.
            binding.mainRecyclerView.smoothScrollToPosition(0);
            binding.subRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    private void computeDimensions(ActivityCloudPageNewBinding binding, Activity activity) {
        // Uses the height from the layout params, not the measured height.
        appBarHeight = ((CoordinatorLayout.LayoutParams) binding.appBarLayout.getLayoutParams()).height;
        toolbarHeight = DisplayUtils.dip2px(activity, 48);
        scrollableHeight = (appBarHeight - toolbarHeight);
        offsetAdjust = (int) DisplayUtils.dip2px(activity, offsetAdjust);
    }


    /**
     * Returns early when the Activity is gone or the screen width is 0.
     */
    public void initHeader(ActivityCloudPageNewBinding binding2, WeakReference<Activity> activityWeakReference) {
        if ((activityWeakReference == null) || (activityWeakReference.get() == null)){
            return;
        }
        Activity activity = activityWeakReference.get();
        final int screenWidth = DisplayUtils.getScreenWidth(activity);
        if (screenWidth == 0) {
            return;
        }
        int screenHeight = DisplayUtils.getScreenHeight(activity);
        int titleHeight = DisplayUtils.dip2px(activity, 52F);
        int subTitleHeight = DisplayUtils.dip2px(activity, 25);
        updateDayOfMonth();
    }

    public void onAttachView(ActivityCloudPageNewBinding binding2, WeakReference<Activity> activityWeakReference) {

    }


    private void updateDayOfMonth() {
        // Uses the default time zone, giving a value from 1 to 31.
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        binding.dayOfMonthText.setText(String.valueOf(date));
    }
}
