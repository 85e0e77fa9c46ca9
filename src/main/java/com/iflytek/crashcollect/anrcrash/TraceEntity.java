package com.iflytek.crashcollect.anrcrash;

import com.iflytek.common.util.system.ThreadInfo;

import java.util.Map;

/** What an ANR trace file says of one process. */
public class TraceEntity {
    public long pid;
    public long time;
    public String pkgname;
    public Map<String, ThreadInfo> threadStacks;

    public long getPid() {
        return pid;
    }

    public Map<String, ThreadInfo> getThreadStacks() {
        return threadStacks;
    }
}
