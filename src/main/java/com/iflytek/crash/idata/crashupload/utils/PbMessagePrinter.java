package com.iflytek.crash.idata.crashupload.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.protobuf.nano.MessageNano;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PB的简单打印方式。
 */
public final class PbMessagePrinter {
    private PbMessagePrinter() {}

    public static <T extends MessageNano> String print(T pbMessage) {
        if (pbMessage == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        String retJson = null;
        try {
            print(null, pbMessage, json);
            retJson = json.toString();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w("PbMessagePrinter", "format pb message error:" +e.getMessage());
            }
        }
        // retJson stays null only when conversion threw.
        return retJson == null ? unicodeToString(pbMessage.toString()) : retJson;
    }
    private static String unicodeToString(String str) {
        if(str != null && str.contains("\\u")) {
            Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
            Matcher matcher = pattern.matcher(str);
            while(matcher.find()) {
                char ch = (char) Integer.parseInt(matcher.group(2), 16);
                str = str.replace(matcher.group(1), ch + "");
            }
        }
        return str;
    }
    /**
     * 字段名转换，目前直接返回原名称
     */
    private static String deCamelCaseify(String name) {
        return name;
    }

    private static void print(String name,
                              Object obj, JSONObject json) throws IllegalAccessException, InvocationTargetException, JSONException {
        // Null values are dropped, so unset message fields and null map values are simply absent
        // from the JSON.
        if (obj == null) {
            return;
        }
        // For Message
        if (obj instanceof MessageNano) {
            JSONObject subObj = null;
            // A null name means the fields go into json itself; the root call and each array
            // element use this.
            if (name == null) {
                subObj = json;
            } else {
                subObj = new JSONObject();
                json.put(deCamelCaseify(name), subObj);
            }
            for (Field field : obj.getClass().getFields()) {
                int mod = field.getModifiers();
                String fieldName = field.getName();
                if ("cachedSize".equals(fieldName)) {
                    continue;
                }
                if ((mod & Modifier.PUBLIC) == Modifier.PUBLIC
                        && (mod & Modifier.STATIC) != Modifier.STATIC
                        && !fieldName.startsWith("_")
                        && !fieldName.endsWith("_")) {
                    Class<?> type = field.getType();
                    Object value = field.get(obj);
                    if (type.isArray()) {
                        // byte[] fields go through the scalar branch below and show as "…" rather
                        // than their content.
                        if (type.getComponentType() == Byte.TYPE) {
                            print(fieldName, value, subObj);
                        } else {
                            // A null array becomes an empty JSON array, and each element is
                            // printed with no name into its own object.
                            int length = value == null ? 0 : Array.getLength(value);
                            JSONArray array = new JSONArray();
                            subObj.put(fieldName, array);
                            for (int i = 0; i < length; i++) {
                                JSONObject jo = new JSONObject();
                                array.put(jo);
                                print(null, Array.get(value, i), jo);
                            }
                        }
                    } else {
                        print(fieldName, value, subObj);
                    }
                }
            }
        } else if (obj instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) obj;
            deCamelCaseify(name);
            for (Map.Entry<?, ?> e : map.entrySet()){
                // Entries with String keys are added to json itself, not under a sub-object named
                // after the map; other keys are skipped.
                if (e.getKey() instanceof String){
                    print((String)e.getKey(), e.getValue(), json);
                }
            }
        } else {
            name = deCamelCaseify(name);
            if (obj instanceof String) {
                json.put(name, escapeString((String) obj));
            } else if (obj instanceof byte[]) {
                json.put(name, "…");
            } else {
                // Numbers, booleans and other values are handed to JSONObject.put unchanged.
                json.put(name, obj);
            }
        }
    }

    /**
     * 字符串转义，目前直接返回原字符串
     */
    private static String escapeString(String str) {
        return str;
    }


}
