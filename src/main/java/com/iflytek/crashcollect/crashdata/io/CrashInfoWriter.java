/*
 * Base for crash writers bound to one folder path; subclasses decide how each crash is written and
 * which file prefix and postfix are used.
 */
package com.iflytek.crashcollect.crashdata.io;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/** Writes crashes as files in one folder. */
public abstract class CrashInfoWriter {
    protected String path;

    public CrashInfoWriter(String path) {
        this.path = path;
    }

    public abstract void addCrashInfo(CrashInfo crash);

    public abstract String getCrashFilePostFix();

    public abstract String getCrashFilePreFix();
}
