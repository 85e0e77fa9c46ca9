/*
 * Pages the meeting's participants through a grid of video tiles. onCreateUnits asks
 * VideoLayoutHelper for the grid in tileLayout and makes one unit per cell. refreshVideoState then
 * gives each tile a user of the current page or hides it; it runs on start, on page change and on
 * user-list change while started. onLayout recomputes the grid and moves the existing tiles, whose
 * number stays as created until onRelease empties the list.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gallery: a grid of video tiles (VideoLayoutHelper decides rows and columns)
 * showing the page's participants.
 */
public class GalleryScene extends AbsNewVideoScene {
    private final ArrayList<VideoUnit> tiles = new ArrayList<>();
    private final TileLayout tileLayout = new TileLayout();
    private int pageIndex;

    /**
     * Grid geometry, in view pixels.
     */
    public static final class TileLayout {
        public int columns;
        public int rows;
        public int width;
        public int height;
        public int tileWidth;
        public int tileHeight;
        public int horizontalGap;
        public int verticalGap;
        public int marginLeft;
        public int marginTop;
    }

    public GalleryScene(@NonNull VideoSceneHost host) {
        super(host);
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPage(int page) {
        // Negative pages become 0; a started scene refills its tiles at once.
        pageIndex = Math.max(0, page);
        if (isStarted()) {
            refreshVideoState();
        }
    }

    public final int getPageSize() {
        // At least 1, so paging still works before the grid exists: a 0 × 0 layout counts as one
        // tile per page.
        return Math.max(1, tileLayout.rows * tileLayout.columns);
    }

    public final boolean hasPrevPage() {
        return pageIndex > 0;
    }

    public final boolean hasNextPage() {
        // E.g. 2 rows × 3 columns gives 6 per page; with 13 users page 1 has a next page (12 <
        // 13), page 2 does not (18 ≥ 13).
        return (pageIndex + 1) * getPageSize() < host.getGalleryUserCount();
    }

    public final void setSceneSize(int width, int height) {
        resize(width, height);
    }

    /**
     * Makes sure the page's tiles exist before the scene is shown.
     */
    public final void prepareUnits() {
        if (!hasUnits()) {
            // With no units yet, the renderer's current size, or 0 × 0 without a renderer, goes to
            // setViewSize; existing tiles are only refilled.
            setViewSize(getRenderer() == null ? 0 : getRenderer().getWidth(),
                    getRenderer() == null ? 0 : getRenderer().getHeight(), false);
        } else {
            refreshVideoState();
        }
    }

    @Override
    protected void onCreateUnits() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return;
        }
        VideoLayoutHelper.getInstance().computeLayout(getViewWidth(), getViewHeight(), 4, 4, tileLayout);
        // The tile count is fixed here from the grid at creation time; later layouts reuse these
        // tiles.
        for (int i = 0; i < getPageSize(); i++) {
            VideoUnit unit = videoObj.createVideoUnit(host.getGroupIndex(), false, host.getInstType(), tileInfo(i));
            unit.setUnitName("GalleryTile" + i);
            unit.setBorderVisible(true);
            unit.setUserNameVisible(true);
            tiles.add(unit);
            addUnit(unit);
        }
    }

    @NonNull
    private RendererUnitInfo tileInfo(int index) {
        // Cells fill row by row; with 3 columns, index 4 is row 1, column 1, so left = offsetX +
        // marginLeft + (tileWidth + horizontalGap). The max(1, …) keeps a 0-column layout from
        // dividing by zero.
        int row = index / Math.max(1, tileLayout.columns);
        int col = index % Math.max(1, tileLayout.columns);
        int left = getOffsetX() + tileLayout.marginLeft + col * (tileLayout.tileWidth + tileLayout.horizontalGap);
        int top = getOffsetY() + tileLayout.marginTop + row * (tileLayout.tileHeight + tileLayout.verticalGap);
        return new RendererUnitInfo(left, top, tileLayout.tileWidth, tileLayout.tileHeight);
    }

    @Override
    protected void onStateChanged() {
    }

    @Override
    protected void onStart() {
        for (VideoUnit unit : tiles) {
            unit.onCreate();
        }
        refreshVideoState();
    }

    /**
     * Puts this page's participants into the tiles; tiles without one are hidden.
     */
    public final void refreshVideoState() {
        // The list may hold fewer users than there are tiles, e.g. on the last page; the remaining
        // tiles are emptied and hidden.
        List<CmmUser> users = VideoLayoutHelper.getUsersForPage(pageIndex, getPageSize(), null);
        for (int i = 0; i < tiles.size(); i++) {
            VideoUnit unit = tiles.get(i);
            if (i < users.size()) {
                unit.setUser(users.get(i).getNodeId());
                unit.startVideo();
                unit.setVisible(true);
            } else {
                unit.removeUser();
                unit.setVisible(false);
            }
        }
    }

    @NonNull
    public final List<VideoUnit> getTiles() {
        return tiles;
    }

    @Override
    protected void onStop() {
        for (VideoUnit unit : tiles) {
            unit.stopVideo(true);
        }
    }

    @Override
    protected void onLayout() {
        VideoLayoutHelper.getInstance().computeLayout(getViewWidth(), getViewHeight(), 4, 4, tileLayout);
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).updateUnitInfo(tileInfo(i));
        }
    }

    @Override
    protected void onRelease() {
        for (VideoUnit unit : tiles) {
            unit.onDestroy();
            removeUnit(unit);
        }
        // Emptying the list lets a later onCreateUnits start fresh instead of adding to the
        // released tiles.
        tiles.clear();
    }

    @Override
    public void onUserListChanged(@NonNull List<Long> userList) {
        if (isStarted()) {
            refreshVideoState();
        }
    }
}
