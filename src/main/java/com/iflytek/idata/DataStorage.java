/*
 * Appends boot, close, event and error records to their own files through one synchronized writer,
 * and readFile reads a whole file back as a string. Events and errors first take the next index
 * from the state preferences. The temp-event file is overwritten each time rather than appended
 * to. clearCache deletes the four upload files but leaves the temp-event file.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * The collector's local cache: one file per kind (boot, close, event, error) in the app's files
 * dir, each entry written as "," + its JSON (JsonHelper.packageJson reads them back as arrays),
 * plus the state and system-config SharedPreferences.
 */
public class DataStorage {
    /**
     * Log tag for read and write failures.
     */
    private static final String TAG = "Collector";
    private static final String BOOT_FILE = "idata_boot";
    private static final String CLOSE_FILE = "idata_close";
    private static final String EVENT_FILE = "idata_event";
    private static final String ERROR_FILE = "idata_error";
    private static final String TEMP_EVENT_FILE = "idata_temp_event";

    public static String getBootCacheFileName() { return BOOT_FILE; }

    public static String getCloseCacheFileName() { return CLOSE_FILE; }

    public static String getEventCacheFileName() { return EVENT_FILE; }

    public static String getErrorCacheFileName() { return ERROR_FILE; }

    /**
     * A null context gives null. The "index" counter that nextIndex keeps is stored here alongside
     * the session keys in DataKeys.
     */
    public static SharedPreferences getStateSp(Context context) {
        return context == null ? null : context.getSharedPreferences("idata_state", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSysConfigSp(Context context) {
        return context == null ? null : context.getSharedPreferences("idata_sys_config", Context.MODE_PRIVATE);
    }

    public static void addBoot(Context context, BootEntity entity) {
        append(context, BOOT_FILE, JsonHelper.converBootToJson(entity));
    }

    public static void addClose(Context context, CloseEntity entity) {
        append(context, CLOSE_FILE, JsonHelper.converCloseToJson(entity));
    }

    public static void addEvent(Context context, EventEntity entity) {
        // The index is set before the entity is serialized, so it ends up in the stored JSON. Each
        // call uses up one number even if serialization gives null and nothing is written.
        entity.index = nextIndex(context);
        append(context, EVENT_FILE, JsonHelper.converEventToJson(entity));
    }

    public static void addError(Context context, ErrorEntity entity) {
        entity.index = nextIndex(context);
        append(context, ERROR_FILE, JsonHelper.convertErrorToJson(entity));
    }

    /** 缓存中尚未结束的事件，下次启动时可恢复 */
    public static void updateTempEvent(Context context, Map<String, EventEntity> events) {
        // Each entry is prefixed with a comma, like the appended files, so the same reader can
        // wrap it into an array. An empty map writes an empty file, which drops the earlier temp
        // events.
        StringBuilder sb = new StringBuilder();
        for (EventEntity e : events.values()) {
            JSONObject json = JsonHelper.converEventToJson(e);
            if (json != null) sb.append(',').append(json);
        }
        // With append set to false the file is overwritten, so it holds only the events still open
        // at this call.
        writeFile(context, TEMP_EVENT_FILE, sb.toString(), false);
    }

    /** 上传成功后清空已发送的缓存 */
    public static void clearCache(Context context) {
        // The temp-event file is not in this list, so unfinished events survive a clear.
        for (String name : new String[]{BOOT_FILE, CLOSE_FILE, EVENT_FILE, ERROR_FILE}) {
            new File(context.getFilesDir(), name).delete();
        }
    }

    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A missing file gives null, not an empty string, so callers can tell "nothing cached"
        // apart from empty content.
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length when the file is opened. The loop stops at end
            // of stream, so a file that shrinks meanwhile yields only the bytes read, and bytes
            // added beyond that size are not read.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            // The bytes are decoded as UTF-8, the same charset writeFile encodes with.
            return new String(data, 0, n, "UTF-8");
        } catch (Exception e) {
            Logging.e(TAG, "read cache error " + e);
            return null;
        }
    }

    private static long nextIndex(Context context) {
        SharedPreferences sp = getStateSp(context);
        // The counter starts at 1, the default 0 plus one. For example, after two events and one
        // error have been stored, the next entity gets index 4.
        long index = sp.getLong("index", 0) + 1;
        sp.edit().putLong("index", index).apply();
        return index;
    }

    private static void append(Context context, String name, JSONObject json) {
        // A record whose JSON conversion gives null is dropped without any log.
        if (json != null) writeFile(context, name, "," + json, true);
    }

    /**
     * The method is synchronized on the class, so appends from different tasks can't interleave
     * within a file. Failures are only logged, so the caller never learns that a write was lost.
     */
    private static synchronized void writeFile(Context context, String name, String data, boolean append) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name), append)) {
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            Logging.e(TAG, "write cache error " + e);
        }
    }
}
