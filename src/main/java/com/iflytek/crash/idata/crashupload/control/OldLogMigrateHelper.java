/*
 * Holds a migration entry point for logs of older versions; its body is empty, so calls to it
 * change nothing.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;

/**
 * 兼容老版本
 */
@SuppressWarnings("unused")
public class OldLogMigrateHelper {

    public static void migrateLogs(Context context, DataInterfaceAdapter mDataInterface, LogController mLogCtrl, boolean init) {
    }
}
