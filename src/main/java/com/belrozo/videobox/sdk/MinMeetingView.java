/*
 * Gives the engine an overlay controller for the mini meeting window and tracks whether the window
 * has resumed. The controller only records bounds per overlay id, in insertion order. onResume
 * sets the resumed flag and invalidates the view so it is redrawn.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import us.zoom.sdk.Bounds;
import us.zoom.sdk.OverlayController;
import us.zoom.sdk.StyledBounds;

/**
 * The video area of the mini meeting window. The engine draws the users' videos into the bounds
 * set through its overlay controller (one overlay per user id).
 */
public class MinMeetingView extends FrameLayout {
    private final BoundsController controller = new BoundsController();
    /**
     * False until onResume is first called; nothing here sets it back to false.
     */
    private boolean resumed;

    public MinMeetingView(Context context) {
        super(context);
    }

    public MinMeetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    public OverlayController getVideoViewMgr() {
        return controller;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * The overlays shown: user id to its bounds.
     */
    static final class BoundsController implements OverlayController {
        private final LinkedHashMap<Long, Bounds> overlays = new LinkedHashMap<>();
        /**
         * Overlays added without an id get ids counting down from -1 (-1, -2, ...), so no two of
         * them ever share an id.
         */
        private long nextId = -1L;

        @Override
        public boolean setBounds(long overlayId, Bounds bounds) {
            // Setting an id that is already present replaces its bounds but keeps its original
            // place in the map's order.
            overlays.put(overlayId, bounds);
            return true;
        }

        @Override
        public boolean setStyledBounds(long overlayId, StyledBounds bounds) {
            overlays.put(overlayId, bounds);
            return true;
        }

        @Override
        public boolean addStyledBounds(StyledBounds bounds) {
            overlays.put(nextId--, bounds);
            return true;
        }

        @Override
        public void clearBounds() {
            overlays.clear();
        }

        Map<Long, Bounds> getOverlays() {
            return overlays;
        }
    }
}
