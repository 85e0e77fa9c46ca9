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

    /** Answer of a policy query: fails while the policy was never set. */
    public static class BooleanQueryResult {
        private final boolean success;
        private final boolean result;
        private final boolean mandatory;

        public BooleanQueryResult(boolean success, boolean result, boolean mandatory) {
            this.success = success;
            this.result = result;
            this.mandatory = mandatory;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean getResult() {
            return result;
        }

        /** A mandatory policy may not be changed by the user. */
        public boolean isMandatory() {
            return mandatory;
        }
    }

    /** Values set here are the user's own choices, so none is mandatory. */
    public synchronized BooleanQueryResult queryBooleanPolicy(int id) {
        Object v = values.get(id);
        return new BooleanQueryResult(v instanceof Boolean, v instanceof Boolean && (Boolean) v, false);
    }

    public synchronized int getIntValue(int id, int defValue) {
        Object v = values.get(id);
        return v instanceof Integer ? (Integer) v : defValue;
    }
}
