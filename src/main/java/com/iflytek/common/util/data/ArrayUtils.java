/*
 * Null-safe emptiness checks for collections, maps, object arrays and byte arrays: a null
 * reference counts as empty, as does a size or length of zero.
 */
package com.iflytek.common.util.data;

import java.util.Collection;
import java.util.Map;

public class ArrayUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(byte[] a) {
        return a == null || a.length == 0;
    }
}
