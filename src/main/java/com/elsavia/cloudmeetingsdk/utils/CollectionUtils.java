/*
 * Emptiness checks that accept null: a null list or array counts as empty, as does one of size
 * zero.
 */
package com.elsavia.cloudmeetingsdk.utils;

import java.util.List;

public class CollectionUtils {
    public static boolean isListEmpty(List list){
        return null == list || list.size() == 0;
    }
    public static boolean isEmpty(Object[] objs){
        return null == objs || objs.length == 0;
    }
}
