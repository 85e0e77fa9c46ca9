package us.zoom.androidlib.util;

import java.util.HashMap;

/**
 * A small map of named values handed between the UI and the engine.
 */
public class ParamsList {
    private final HashMap<String, Object> values = new HashMap<>();

    public int getInt(String key, int defValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
