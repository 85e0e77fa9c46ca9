package com.iflytek.crashcollect.util;

public class ThreadUtils {
    /** The root thread group, which holds every thread of the process. */
    public static ThreadGroup getSystemThreadGroup() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group.getParent() != null) group = group.getParent();
        return group;
    }
}
