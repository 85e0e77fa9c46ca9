/*
 * Fades a collapsed-header row (fileItem) in and out as the AppBarLayout scrolls, and writes the
 * current day of the month into statusText. bindScrollListener registers an offset listener. On
 * its first callback the listener measures the app bar and converts scrollSlop, then sets up a
 * fade window at the top of totalScrollRange once. Each offset is mapped to a fraction that drives
 * updateAlphas. updateAlphas shows or hides fileItem only when it crosses zero opacity. Hiding it
 * also scrolls both lists back to the top. initDisplay checks that the activity and the screen
 * width are available before writing the date.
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

public class CloudPageHeaderHelper {
    private final String TAG = CloudPageHeaderHelper.class.getSimpleName();
    /**
     * True until the first offset callback, when the app bar is measured; computeMetrics must run
     * only once, because it converts scrollSlop in place and a second call would convert the
     * already converted value.
     */
    private boolean firstLayout = true;
    private int bottomInset = 0;
    private int totalScrollRange = 0;
    private float appBarHeight;
    private int toolbarHeight;
    private float collapsibleRange;
    /**
     * Holds 3 dp until computeMetrics replaces it with the result of DisplayUtils.dpToPx; after
     * that it is used as an offset in the same units as verticalOffset.
     */
    private int scrollSlop = 3; // dp
    /**
     * A zero in fadeStart, fadeEnd or offsetThreshold means "not yet computed"; the listener fills
     * each one on the first callback where it is still zero.
     */
    private int fadeStart = 0;
    private int fadeEnd = 0;
    private float offsetThreshold;
    private int defaultWidth = 376;
    ActivityCloudPageNewBinding binding;
    WeakReference<Activity> activityRef;

    public CloudPageHeaderHelper(WeakReference<Activity> activityRef, ActivityCloudPageNewBinding binding) {
        this.binding = binding;
        this.activityRef = activityRef;
    }
    public void bindScrollListener() {
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (firstLayout) {
                    firstLayout = false;
                    computeMetrics(binding, activityRef.get());
                    totalScrollRange = binding.appBarLayout.getTotalScrollRange();
                }

                if (offsetThreshold == 0) {
                    offsetThreshold = DisplayUtils.dpToPx(activityRef.get(), 54);

                }

                if (fadeStart == 0) {
                    // The fade window starts offsetThreshold before the fully collapsed position.
                    fadeStart = (int) (totalScrollRange - offsetThreshold);
                }
                if (fadeEnd == 0) {
                    // bottomInset is never assigned in this class, so fadeEnd equals
                    // totalScrollRange.
                    fadeEnd = totalScrollRange - bottomInset;
                }
                // verticalOffset is zero or negative while collapsing, so negating it gives the
                // scrolled distance; adding scrollSlop makes the fade begin slightly earlier.
                int currentScroll = -verticalOffset + scrollSlop;
                if (currentScroll >= fadeStart && currentScroll <= fadeEnd) {
                    // With totalScrollRange 600, offsetThreshold 162 and scrollSlop 9, fadeStart
                    // is 438 and fadeEnd is 600; a verticalOffset of -500 gives 509, so t = 71 /
                    // 162 ≈ 0.44 and fileItem gets alpha 0.44.
                    float t = (float) ((currentScroll - fadeStart) * 1.0 / offsetThreshold);
                    if (t > 1.0f) t = 1.0f;
                    if (t < 0.0f) t = 0.0f;
                    updateAlphas(1.0f - t, t);
                } else if (currentScroll > fadeEnd) {
                    updateAlphas(0f, 1.0f);
                } else {
                    updateAlphas(1.0f, 0.0f);
                }
            }
        });
    }

    private void updateAlphas(float alphaNormal, float alphaCollapsed) {
        setAlpha(binding.fileItem, alphaCollapsed);

        // Visibility changes only on crossings, so the background change and the scroll-to-top of
        // both lists run once per crossing rather than on every offset.
        if (alphaCollapsed > 0.0f && binding.fileItem.getVisibility() != View.VISIBLE) {
            binding.fileItem.setVisibility(View.VISIBLE);
            binding.deleteItem.setBackgroundColor(Color.WHITE);

        } else if (alphaCollapsed == 0.0f && binding.fileItem.getVisibility() == View.VISIBLE) {
            binding.fileItem.setVisibility(View.GONE);
            binding.recyclerView.smoothScrollToPosition(0);
            binding.secondRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void setAlpha(View v, float a) { v.setAlpha(a); }

    private void computeMetrics(ActivityCloudPageNewBinding binding, Activity activity) {
        // The cast requires the app bar's parent to be a CoordinatorLayout; the value read is the
        // declared layout height, not a measured one.
        float h = ((CoordinatorLayout.LayoutParams) binding.appBarLayout.getLayoutParams()).height;
        toolbarHeight = DisplayUtils.dpToPx(activity,48);
        appBarHeight = h;
        collapsibleRange = appBarHeight - toolbarHeight;
        scrollSlop = DisplayUtils.dpToPx(activity, scrollSlop);
    }

    public void initDisplay(ActivityCloudPageNewBinding binding, WeakReference<Activity> activityRef) {
        if(activityRef == null|| activityRef.get()==null) {
            return;
        }
        Activity activity = activityRef.get();
        int screenW = DisplayUtils.getScreenWidth(activity);

            // A zero screen width returns before the date text is written.
            if (screenW == 0) return;
            int height = DisplayUtils.getStatusBarHeight(activity);
        int dpToPx =DisplayUtils.dpToPx(activity, 52);
        int dpToPx2 = DisplayUtils.dpToPx(activity, 25);
        updateDateText();

    }

    /**
     * Uses Calendar.getInstance, which takes the default time zone and locale; the day, 1 to 31,
     * is written without padding.
     */
    private void updateDateText() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        binding.statusText.setText(String.valueOf(day));
    }

    public void unbind(ActivityCloudPageNewBinding binding, WeakReference<Activity> activityRef) {

    }
}
