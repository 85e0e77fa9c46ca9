/*
 * Pages through the gallery with two reused page objects: one is current, and the other is
 * borrowed as the incoming page during a horizontal drag or a page jump. During a drag, onScroll
 * slides the incoming page in from one side and pushes the current one out. On finger-up,
 * onInterceptTouch commits the swap, or hides and releases a still-visible incoming page. The
 * isSwitching flag keeps a drag commit, goToPage and switchPage from overlapping.
 */
package com.belrozo.videobox.view.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.conference.audio.ConfLeaveChecker;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

public final class ImmersiveGalleryScene extends VideoPagerBase {
    private int cachedSize = 0;
    private boolean swipeForward = false;
    private boolean swipeBackward = false;
    private boolean isSwitching = false;

    @NonNull
    private ImmersiveGalleryPage firstPage;

    @NonNull
    private ImmersiveGalleryPage secondPage;

    @Nullable
    private ImmersiveGalleryPage currentPage;

    @Nullable
    private ImmersiveGalleryPage switchingPage;

    public ImmersiveGalleryScene(@NonNull ZmAppContext zmAppContext, int sceneType) {
        super(zmAppContext, sceneType);
        firstPage = new ImmersiveGalleryPage(this);
        firstPage.setName("ImmersiveGallery1");
        videoScenes.add(firstPage);
        secondPage = new ImmersiveGalleryPage(this);
        secondPage.setName("ImmersiveGallery2");
        videoScenes.add(secondPage);
        // Only the first page starts visible and current; the second waits to be borrowed.
        firstPage.setVisible(true);
        currentPage = firstPage;
        cachedSize = getUserCount();
    }

    @Override
    @Nullable
    public final AbsNewVideoScene getActivePage() {
        return currentPage;
    }

    @Override
    protected final void resetPageScroll() {
        // Only a preloaded but paused current page is snapped back to offset 0 and resumed.
        if (currentPage != null && currentPage.isPreloadedAndPaused()) {
            currentPage.setOffsetX(0);
            currentPage.resume();
        }
    }

    @Override
    public final void handleTouchEvent(MotionEvent motionEvent) {
        if (currentPage != null) {
            currentPage.onTouch(motionEvent);
        }
    }

    @Override
    public final void navigatePage(boolean z) {
        if (getPageCount() <= 1) {
            return;
        }
        if (isSwitching) {
            return;
        }
        if (currentPage == null) {
            return;
        }
        // z true steps back and false steps forward; below 0 clamps to the first page, and past
        // the last page does nothing, e.g. on page 2 of 3 a forward step gives 3 and is ignored.
        int pageIndex = currentPage.getPageIndex() + (z ? -1 : 1);
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (pageIndex <= getPageCount() - 1) {
            goToPage(pageIndex);
        }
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
        if (videoView == null) {
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Scrolling is ignored in video companion mode and while leaving; a missing conference
        // context counts as not in companion mode.
        if (confContext == null || !confContext.isInVideoCompanionMode()) {
            if (ConfLeaveChecker.getInstance().isLeaving()) {
                return;
            }
            if (currentPage != null) {
                currentPage.onScroll(f, f2);
            }
            // The raw scroll has already gone to the current page; with at most one page, a delta
            // the current page cannot scroll by ends here.
            if (getPageCount() <= 1 && !canScrollBy(f)) {
                return;
            }
            if (f == 0.0f || isSwitching) {
                return ;
            }
            // The first step of a drag picks the other page object: a negative delta brings in the
            // previous page one view width off to the left, a positive delta the next page from
            // the right, e.g. width 1080 and f 20 place it at offset 1060.
            if (switchingPage == null) {
                if (currentPage == firstPage) {
                    if (f < 0.0f && firstPage.hasPrevPage()) {
                        switchingPage = secondPage;
                        switchingPage.setPageIndex(firstPage.getPageIndex() - 1);
                        switchingPage.setVisible(true);
                        switchingPage.setOffsetX((int) ((-videoView.getWidth()) - f));
                    } else if (f > 0.0f && firstPage.hasNextPage()) {
                        switchingPage = secondPage;
                        switchingPage.setPageIndex(firstPage.getPageIndex() + 1);
                        switchingPage.setVisible(true);
                        switchingPage.setOffsetX((int) (videoView.getWidth() - f));
                    }
                } else if (currentPage == secondPage) {
                    if (f < 0.0f && secondPage.hasPrevPage()) {
                        switchingPage = firstPage;
                        switchingPage.setPageIndex(secondPage.getPageIndex() - 1);
                        switchingPage.setVisible(true);
                        switchingPage.setOffsetX((int) ((-videoView.getWidth()) - f));
                    } else if (f > 0.0f && secondPage.hasNextPage()) {
                        switchingPage = firstPage;
                        switchingPage.setPageIndex(secondPage.getPageIndex() + 1);
                        switchingPage.setVisible(true);
                        switchingPage.setOffsetX((int) (videoView.getWidth() - f));
                    }
                }
                // The swipe direction is latched here and used by every later step until the page
                // is released.
                if (switchingPage != null) {
                    swipeForward = f > 0.0f;
                    swipeBackward = f < 0.0f;
                    switchingPage.setViewSize(videoView.getWidth(), videoView.getHeight(), false);
                    switchingPage.pause();
                    switchingPage.start();
                }
            } else if (swipeForward) {
                // 向前滑动
                if (switchingPage.getOffsetX() - (int) f < 0) {
                    switchingPage.setOffsetX(0);
                } else {
                    switchingPage.scrollBy(-(int) f);
                }
            } else if (swipeBackward) {
                if (switchingPage.getOffsetX() - (int) f > 0) {
                    switchingPage.setOffsetX(0);
                } else {
                    switchingPage.scrollBy(-(int) f);
                }
            }
            if (switchingPage != null) {
                // The current page is paused and moved by the same delta, at most one view width
                // off-screen in the swipe direction.
                if (currentPage != null) {
                    currentPage.pause();
                    if (swipeForward) {
                        if (currentPage.getOffsetX() - (int) f + currentPage.getViewWidth() < 0) {
                            currentPage.setOffsetX(-currentPage.getViewWidth());
                        } else {
                            currentPage.scrollBy(-(int) f);
                        }
                    } else if (swipeBackward) {
                        if (currentPage.getOffsetX() - (int) f > videoView.getWidth()) {
                            currentPage.setOffsetX(videoView.getWidth());
                        } else {
                            currentPage.scrollBy(-(int) f);
                        }
                    }
                }
            }
            if (switchingPage != null) {
                switchingPage.onBindUnits();
            }
        }
    }

    @Override
    public final void onScrollStart(float f, float f2) {
        if (currentPage != null) {
            currentPage.onScale(f, f2);
        }
    }

    @Override
    public final void onScrollEnd() {
        if (currentPage != null) {
            currentPage.onClick2();
        }
    }

    @Override
    public final boolean onInterceptTouch(@NonNull MotionEvent motionEvent) {
        if (videoView == null) {
            return false;
        }
        // The current page gets first claim on the event; if it consumes it, no swipe decision is
        // made.
        if (currentPage != null && currentPage.handleTouchEvent(motionEvent)) {
            return true;
        }
        // Action 1 is MotionEvent.ACTION_UP, so the decision happens on finger-up during a drag.
        if (motionEvent.getActionMasked() == 1 && switchingPage != null && !isSwitching) {
            // A swipe commits once the incoming page covers over a quarter of the view, e.g. with
            // width 1080 a forward swipe needs an offset below 810 and a backward one a right edge
            // past 270.
            if (swipeForward && switchingPage.getOffsetX() < (videoView.getWidth() * 3) / 4 || swipeBackward && switchingPage.getRightEdge() > videoView.getWidth() / 4) {
                if (switchingPage != null) {
                    // The old page is hidden, stopped and released before the incoming one is
                    // pinned at 0 and made current; refreshViews runs before resume.
                    isSwitching = true;
                    if (currentPage != null && currentPage.isVisible()) {
                        if (currentPage.isActive()) {
                            currentPage.onInitialize();
                        }
                        currentPage.setVisible(false);
                        currentPage.stop();
                        currentPage.release();
                        currentPage = null;
                    }
                    switchingPage.setOffsetX(0);
                    currentPage = switchingPage;
                    switchingPage = null;
                    isSwitching = false;
                    refreshViews();
                    currentPage.resume();
                }
            } else if (switchingPage.isVisible()) {
                // Cancel path: the incoming page is parked at Integer.MIN_VALUE, the current page
                // is restored to 0 and resumed, then the incoming page is hidden, stopped and
                // released.
                isSwitching = true;
                if (switchingPage.isActive()) {
                    switchingPage.onInitialize();
                }
                if (currentPage != null) {
                    switchingPage.setOffsetX(Integer.MIN_VALUE);
                    currentPage.setOffsetX(0);
                    currentPage.resume();
                }
                switchingPage.setVisible(false);
                switchingPage.stop();
                switchingPage.release();
                switchingPage = null;
                isSwitching = false;
            }
            // A finger-up while a page is incoming is consumed whether or not the swap committed.
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (currentPage != null) {
            return currentPage.onTouchEvent2(motionEvent);
        }
        return false;
    }

    @Override
    public final boolean setPagingEnabled(boolean z) {
        boolean c = super.setPagingEnabled(z);
        if (c && currentPage != null) {
            currentPage.onFocusChanged(z);
        }
        return c;
    }

    @Override
    public final void goToPage(int i) {
        // The hidden page object is the target; if both are visible, as mid-swipe, nothing
        // happens.
        ImmersiveGalleryPage targetPage = this.firstPage;
        if (targetPage.isVisible()) {
            targetPage = secondPage;
        }
        if (!targetPage.isVisible()) {
            targetPage.setPageIndex(i);
            switchPage(targetPage);
        }
    }

    private void switchPage(@Nullable ImmersiveGalleryPage immersiveGalleryPage) {
        if (videoView == null) {
            return;
        }
        if (currentPage != null && currentPage != immersiveGalleryPage && immersiveGalleryPage != null && !isSwitching) {
            isSwitching = true;
            if (currentPage.isActive()) {
                currentPage.onInitialize();
            }
            // currentPage stays null while the old page is torn down and the new one is sized and
            // started, and is set only just before refreshViews and resume.
            AbsNewVideoScene absNewVideoScene = currentPage;
            absNewVideoScene.setVisible(false);
            immersiveGalleryPage.setVisible(true);
            currentPage = null;
            absNewVideoScene.pause();
            absNewVideoScene.stop();
            absNewVideoScene.release();
            immersiveGalleryPage.updateLayoutSize(videoView.getWidth(), videoView.getHeight());
            immersiveGalleryPage.resize(videoView.getWidth(), videoView.getHeight());
            immersiveGalleryPage.setOffsetX(0);
            immersiveGalleryPage.start();
            currentPage = immersiveGalleryPage;
            isSwitching = false;
            refreshViews();
            currentPage.resume();
        }
    }

    @Override
    public final void layoutPages() {
        super.layoutPages();
        firstPage.preload();
        secondPage.preload();
    }

    @Override
    public final void onSizeChanged(int i) {
        super.onSizeChanged(i);
        cachedSize = getUserCount();
    }

    private void refreshViews() {
        updateUnits();
        notifyPageChanged();
    }

    @Override
    public final int getPageCount() {
        // Ceiling division of users by units per page, asking the page to compute units when it
        // reports 0, e.g. 10 users at 4 per page give 2 + 1 = 3; no current page or 0 units gives
        // 0.
        int userCount = getUserCount();
        int unitsPerPage = currentPage != null ? currentPage.getUnitsPerPage() : 0;
        if (unitsPerPage == 0 && currentPage != null) {
            currentPage.computeUnitsPerPage();
            unitsPerPage = currentPage.getUnitsPerPage();
        }
        if (unitsPerPage != 0) {
            return (userCount / unitsPerPage) + (userCount % unitsPerPage > 0 ? 1 : 0);
        }
        return 0;
    }

    private boolean canScrollBy(float f) {
        if (currentPage != null) {
            // A positive delta needs a previous page and a negative delta a next page.
            return currentPage.hasPrevPage() && f > 0.0f || currentPage.hasNextPage() && f < 0.0f;
        }
        return false;
    }

    @Override
    public final boolean shouldInterceptScroll(int i, int i2, int i3) {
        return canScrollBy((float) i);
    }
}
