/*
 * Emptiness checks for collections and maps that accept null, plus ZMLog debug output for lists.
 * When a list is null, checkNotNull logs an error and printList skips it.
 */
package us.zoom.androidlib.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.ZMLog;

public final class ZMCollectionUtil {

    private ZMCollectionUtil() {
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /**
     * Logs the list when it is null, so a caller can see where an expected list was missing.
     */
    public static void checkNotNull(String tag, List<?> list) {
        if (list == null) {
            ZMLog.error(tag, "list is null");
        }
    }

    public static void printList(String tag, List<?> list) {
        if (list == null) {
            return;
        }
        // Each element is read with get(i), which is cheap on array lists; a linked list is walked
        // from its start for every index.
        for (int i = 0; i < list.size(); i++) {
            ZMLog.debug(tag, "[%d] %s", i, list.get(i));
        }
    }

    public static void logCollection(String tag, Collection<?> c) {
        ZMLog.debug(tag, "%s", c);
    }
}
