/*
 * Hosts one share page for the immersive layout and forwards touch, scroll, scale and focus events
 * to it. With one page, navigatePage does nothing, getPageCount is always 1 and goToPage acts only
 * on index 0. Whether a horizontal scroll is intercepted is left to whether the share page can
 * scroll that way.
 */
package com.belrozo.videobox.view.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;

public final class ImmersiveShareScene extends VideoPagerBase {
    private int cachedSize = 0;

    @NonNull
    private final ImmersiveSharePage sharePage;

    public ImmersiveShareScene(@NonNull ZmAppContext zmAppContext, int i) {
        super(zmAppContext, i);
        sharePage = new ImmersiveSharePage(this);
        sharePage.setUser("ImmersiveShare");
        // The page is made visible here, so goToPage(0) skips its start sequence until the page
        // has been hidden.
        sharePage.setActive(false);
        sharePage.setVisible(true);
        videoScenes.add(sharePage);
        cachedSize = getUserCount();
    }

    @Override
    @Nullable
    public final AbsNewVideoScene getActivePage() {
        return sharePage;
    }

    @Override
    public final boolean isPageActive() {
        // The scene counts as active only while the page is receiving a share, not merely while it
        // is shown.
        return sharePage.isShareReceiving();
    }

    @Override
    protected final void resetPageScroll() {
        // Only a preloaded but paused page is snapped back to offset 0 and resumed; a page in any
        // other state is left alone.
        if (sharePage.isPreloadedAndPaused()) {
            sharePage.setOffsetX(0);
            sharePage.resume();
        }
    }

    @Override
    public final void handleTouchEvent(MotionEvent motionEvent) {
        sharePage.onTouch(motionEvent);
    }

    @Override
    public final void onUserAdded(long j) {
    }

    @Override
    public final void onUserRemoved(long j) {
    }

    @Override
    public final void onUserUpdated(long j) {
    }

    @Override
    public final void onScroll(float f, float f2) {
        sharePage.onScroll(f, f2);
    }

    @Override
    public final void onScrollStart(float f, float f2) {
        sharePage.onScale(f, f2);
    }

    @Override
    public final void onScrollEnd() {
        sharePage.onClick2();
    }

    @Override
    public final boolean onInterceptTouch(@NonNull MotionEvent motionEvent) {
        if (videoView == null) {
            return false;
        }
        return sharePage.handleTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return sharePage.onTouchEvent2(motionEvent);
    }

    @Override
    public final boolean setPagingEnabled(boolean z) {
        boolean c = super.setPagingEnabled(z);
        // The focus change reaches the page only when the base call returns true.
        if (c) {
            sharePage.onFocusChanged(z);
        }
        return c;
    }

    @Override
    public final void navigatePage(boolean z) {
    }

    @Override
    public final void onSizeChanged(int i) {
        super.onSizeChanged(i);
        cachedSize = getUserCount();
    }

    @Override
    public final int getPageCount() {
        return 1;
    }

    @Override
    public final boolean shouldInterceptScroll(int i, int i2, int i3) {
        return sharePage.canScrollHorizontally(i);
    }

    @Override
    public final void goToPage(int i) {
        if (i == 0) {
            if (videoView != null && !sharePage.isVisible()) {
                sharePage.setVisible(true);
                sharePage.resize(videoView.getWidth(), videoView.getHeight());
                sharePage.setOffsetX(0);
                sharePage.start();
                sharePage.resume();
            }
        }
    }
}
