package com.iflytek.collector.common;

import android.content.Context;

import com.iflytek.collector.common.config.CollectConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Unsent bodies, per upload type, in files/collector/<type>_<n>: each entry "," + JSON. A file that
 * is full rolls over to the next number, up to CACHE_FILE_COUNT files.
 */
public class CacheManager {

    public static String getCacheFileName(Context context, String type) {
        File dir = new File(context.getFilesDir(), "collector");
        dir.mkdirs();
        for (int i = 0; i < CollectConfig.CACHE_FILE_COUNT; i++) {
            File f = new File(dir, type + "_" + i);
            if (!f.exists() || !isFileOverFlow(f.getPath())) return f.getPath();
        }
        return new File(dir, type + "_0").getPath();
    }

    public static boolean isFileOverFlow(String path) {
        return new File(path).length() >= CollectConfig.CACHE_FILE_SIZE;
    }

    public static void writeFile(String path, String data, boolean append) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(data.getBytes("UTF-8"));
        }
    }

    /** Writes data to the next file after path (the first one again after the last) and returns its path. */
    public static String writeToNextCacheFile(String path, String data) throws IOException {
        int sep = path.lastIndexOf('_');
        int n = (Integer.parseInt(path.substring(sep + 1)) + 1) % CollectConfig.CACHE_FILE_COUNT;
        String next = path.substring(0, sep + 1) + n;
        writeFile(next, data, false);
        return next;
    }

    public static JSONArray readCache(String path) throws Exception {
        File f = new File(path);
        if (!f.exists() || f.length() < 2) return null;
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < data.length) n += in.read(data, n, data.length - n);
        }
        return new JSONArray("[" + new String(data, "UTF-8").substring(1) + "]");
    }

    public static void deleteCache(String path) {
        new File(path).delete();
    }
}
