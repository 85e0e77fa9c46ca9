/*
 * Sizes gallery grids and picks the users for a gallery page. A lazily created shared instance
 * keeps row, column and tile-limit fields between calls. computeLayout derives the grid from the
 * user count, then fills the given TileLayout with stretched tiles for video layout type 3 or with
 * fitted, centred tiles otherwise. getUsersForPage cuts the gallery user list into fixed-size
 * pages.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.util.ConfPrefs;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.utils.meeting.ZmNativeMeetingUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.utils.DeviceUtils;

public final class VideoLayoutHelper {
    private static VideoLayoutHelper instance;
    private static int minTileSize = 0;
    /**
     * 每页最多显示的usercellview个数
     */
    int maxTiles = 4;

    /**
     * 网格行数
     */
    int rowCount = 2;

    /**
     * 网格列数
     */
    int columnCount = 2;

    public static synchronized VideoLayoutHelper getInstance() {
        if (instance == null) {
            instance = new VideoLayoutHelper();
        }

        return instance;
    }

    private VideoLayoutHelper() {
    }

    public final void computeLayout(int width, int height, int hSpace, int vSpace, GalleryScene.TileLayout tileLayout) {
        if (minTileSize == 0) {
            // The 150 dp minimum is converted to pixels on the first call and kept in a static
            // field.
            minTileSize = DeviceUtils.dip2px(ZmAppContext.getGlobalContext(), 150.0F);
        }

        if (ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr() != null) {
            int userCount = VideoSceneHost.getUserCount();
            int maxTile = Math.min(maxTiles, userCount);
            // Rows are the floor of the square root of the tile count, at least 1, and columns
            // fill the rest by integer division; 3 users give 1 by 3, raised below to 2 by 3,
            // while 0, 2 or 4+ users end as 2 by 2.
            rowCount = Math.max(1, (int)Math.sqrt(maxTile));
            columnCount = maxTile / rowCount;

            if (userCount < maxTiles) {
                if (rowCount * columnCount < userCount) {
                    columnCount++;
                }
            }

            if (rowCount < 2) {
                rowCount = 2;
            }

            if (columnCount < 2) {
                columnCount = 2;
            }
        }

        int videoType = ConfPrefs.getVideoLayoutType();
        // Only type 3 takes this branch: a square grid with rowCount on each side, tiles filling
        // each cell with no margins; the fitted branch also passes rowCount for both.
        if (videoType != 2 && videoType == 3) {
            tileLayout.columns = rowCount;
            tileLayout.rows = tileLayout.columns;
            tileLayout.width = width;
            tileLayout.height = height;
            int totalHSpace = (tileLayout.columns - 1) * hSpace;
            int totalVSpace = (tileLayout.rows - 1) * vSpace;
            // E.g. width 1000, 2 columns and hSpace 10 give (1000 - 10) / 2 = 495 px per tile.
            int maxWidth = (width - totalHSpace) / tileLayout.columns;
            int maxHeight = (height - totalVSpace) / tileLayout.rows;
            tileLayout.tileWidth = maxWidth;
            tileLayout.tileHeight = maxHeight;
            tileLayout.horizontalGap = hSpace;
            tileLayout.verticalGap = vSpace;
            tileLayout.marginLeft = 0;
            tileLayout.marginTop = 0;
        } else {
            computeTileLayout(width, height, hSpace, vSpace, rowCount, rowCount, tileLayout);
        }
    }

    /**
     * Fits each tile in its cell at 3:4 when the cell is at most square and at 16:9 when wider,
     * limited by whichever side runs out first, e.g. a 495 by 400 cell (ratio 1.24) gets a 495 by
     * 278 tile.
     */
    private static void computeTileLayout(int width, int height, int space, int vspace, int row, int col, GalleryScene.TileLayout tileLayout) {
        tileLayout.columns = col;
        tileLayout.rows = row;
        tileLayout.width = width;
        tileLayout.height = height;
        int totalHSpace = (tileLayout.columns - 1) * space;
        int totalVSpace = (tileLayout.rows - 1) * vspace;
        int maxWidth = (width - totalHSpace) / tileLayout.columns;
        int maxHeight = (height - totalVSpace) / tileLayout.rows;
        float hRatio = maxWidth * 1.0F / (float)maxHeight;
        if (hRatio <= 0.75F) {
            tileLayout.tileWidth = maxWidth;
            tileLayout.tileHeight = (int)((float)maxWidth * 1.0F / 0.75F);
        } else if (hRatio > 0.75F && hRatio <= 1.0F) {
            tileLayout.tileHeight = maxHeight;
            tileLayout.tileWidth = (int)((float)maxHeight * 0.75F);
        } else if (hRatio > 1.0F && hRatio < 1.7777778F) {
            tileLayout.tileWidth = maxWidth;
            tileLayout.tileHeight = (int)((float)maxWidth * 1.0F / 1.7777778F);
        } else if (hRatio >= 1.7777778F) {
            tileLayout.tileHeight = maxHeight;
            tileLayout.tileWidth = (int)((float)maxHeight * 1.7777778F);
        }

        int wremain = maxWidth - tileLayout.tileWidth;
        int hremain = maxHeight - tileLayout.tileHeight;
        // The leftover is split into half margins and added to each gap, so tiles stay centred in
        // their cells, e.g. 400 - 278 = 122 gives marginTop 61.
        tileLayout.marginLeft = wremain / 2;
        tileLayout.marginTop = hremain / 2;
        tileLayout.horizontalGap = wremain + space;
        tileLayout.verticalGap = hremain + vspace;
    }

    /**
     * Returns the users of a zero-based page, honouring the show-my-video and hide-audio-off
     * settings, e.g. 10 users with pageSize 4 give indexes 8 and 9 for page 2; a negative page,
     * non-positive size or page past the end gives a new empty list.
     */
    @NonNull
    public static List<CmmUser> getUsersForPage(int page, int pageSize, @Nullable HashSet<Long> modifiedUsers) {
        if (page >= 0 && pageSize > 0) {
            boolean includeMyself = ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView();
            boolean includeAudioOff = !MeetingUtils.shouldHideAudioOffUsers();
            ArrayList<CmmUser> userList = ZmNativeMeetingUtils.getGalleryUsers(MeetingUtils.getGalleryListMode(), includeMyself, includeAudioOff, modifiedUsers);
            int fromIndex = page * pageSize;
            int toIndex = fromIndex + pageSize;
            toIndex = Math.min(toIndex, userList.size());
            return (List)(fromIndex >= 0 && fromIndex <= userList.size() - 1 ? (toIndex > fromIndex && toIndex <= userList.size() ? userList.subList(fromIndex, toIndex) : new ArrayList()) : new ArrayList());
        } else {
            return new ArrayList();
        }
    }
}
