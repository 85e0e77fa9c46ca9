/*
 * Hands out group indexes from 1 to 255 and takes them back, using a shared static set of indexes
 * in use so that no two holders get the same one at once. Both methods are synchronized on the
 * class, so allocation and release do not interleave.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;

public final class GroupIndexGenerator {
    private static int groupIndex = 0;

    @NonNull
    private static HashSet<Integer> usedIndexes = new HashSet();

    // Indexes cycle through 1..255, skipping the ones still in use.
    public static synchronized int nextGroupIndex() {
        int index = groupIndex + 1;
        if (index == 256) {
            index = 1;
        }

        while(usedIndexes.contains(index)) {
            // Coming back round to the last handed-out index while it is still in use throws
            // rather than returning a duplicate.
            if (index == groupIndex) {
                throw new IllegalStateException("Java Force Crash: groupIndex has been used up!");
            }

            ++index;
            if (index == 256) {
                index = 1;
            }
        }

        groupIndex = index;
        usedIndexes.add(groupIndex);
        ZMLog.info("ZmGroupIndexGenerator", "getGlobalUniqueIndex->" + groupIndex);
        return groupIndex;
    }

    public static synchronized boolean releaseIndex(int groupIndex) {
        boolean success = usedIndexes.remove(groupIndex);
        ZMLog.info("ZmGroupIndexGenerator", "releaseIndex->" + groupIndex + ", success->" + success);
        return success;
    }
}
