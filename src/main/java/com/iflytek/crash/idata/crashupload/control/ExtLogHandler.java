/*
 * LogHandler subclass that adds nothing and only passes the context and config-change manager to
 * its parent.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;

public class ExtLogHandler extends LogHandler {
    public ExtLogHandler(Context context, IConfigChangeManager manager) {
        super(context, manager);
    }
}
