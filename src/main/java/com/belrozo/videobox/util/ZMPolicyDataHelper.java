package com.belrozo.videobox.util;

import android.util.SparseArray;

/**
 * Meeting policies set by the host app through the SDK, by policy id.
 */
public final class ZMPolicyDataHelper {

    private static final ZMPolicyDataHelper instance = new ZMPolicyDataHelper();

    private final SparseArray<Object> values = new SparseArray<>();

    public static ZMPolicyDataHelper getInstance() {
        return instance;
    }

    public synchronized boolean setBooleanValue(int id, boolean value) {
        values.put(id, value);
        return true;
    }

    public synchronized boolean setIntValue(int id, int value) {
        values.put(id, value);
        return true;
    }

    public synchronized boolean getBooleanValue(int id, boolean defValue) {
        Object v = values.get(id);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public synchronized int getIntValue(int id, int defValue) {
        Object v = values.get(id);
        return v instanceof Integer ? (Integer) v : defValue;
    }
}
