package com.iflytek.crashcollect.base;

/** A running process of the app's uid. */
public class AppItem {
    public int pid;
    public int uid;
    public String processName;
}
