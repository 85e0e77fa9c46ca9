package utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** JSON of the signalling messages; text that is not the expected JSON reads as null. */
public class JsonUtil2 {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
