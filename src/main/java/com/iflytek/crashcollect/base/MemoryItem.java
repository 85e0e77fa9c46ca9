package com.iflytek.crashcollect.base;

/** Memory used by one process (total PSS, kB). */
public class MemoryItem {
    public int pid;
    public String processName;
    public int memoryUsed;
}
