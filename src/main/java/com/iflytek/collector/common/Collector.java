package com.iflytek.collector.common;

import android.content.Context;

import com.iflytek.collector.common.config.CollectConfig;
import com.iflytek.collector.common.net.UploadTask;

import java.util.Map;

import org.json.JSONObject;

/** Entry of the upload side: keeps the header params and cache size, and uploads one body through an UploadTask. */
public class Collector {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setHeaderParams(Map<String, String> headerParams) {
        CollectConfig.HEAD_PARAMS = headerParams;
    }

    /** 缓存上限（MB），分摊到各缓存文件 */
    public static void setCacheSize(int sizeMb) {
        if (sizeMb > 0) {
            CollectConfig.CACHE_FILE_SIZE = sizeMb * 1024L * 1024L / CollectConfig.CACHE_FILE_COUNT;
        }
    }

    /** Runs on the caller's thread (the collector's handler thread). */
    public static void upload(Context context, String type, JSONObject body) {
        new UploadTask(context != null ? context : sContext, CollectConfig.HEAD_PARAMS, body, type).run();
    }
}
