/*
 * Snapshots the live Java threads and their stacks through Thread.getAllStackTraces and turns each
 * one into a ThreadInfo with its stack as text, leaving the state and native flags unset.
 */
package com.iflytek.common.util.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreadUtils {
    /** Every live thread of the process with its stack. */
    public static List<ThreadInfo> getCurrentThreadsInfo() {
        List<ThreadInfo> infos = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            infos.add(new ThreadInfo(e.getKey().getId(), e.getKey().getName(), stackOf(e.getValue())));
        }
        return infos;
    }

    /** The first live thread of this name, or null. */
    public static ThreadInfo getThreadInfo(String threadName) {
        // The map's order is unspecified, so when two threads share a name either may be returned;
        // a null name matches none.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().equals(threadName)) {
                return new ThreadInfo(e.getKey().getId(), threadName, stackOf(e.getValue()));
            }
        }
        return null;
    }

    private static String stackOf(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        // Each frame becomes a tab, the word at, the frame text and a newline, as in a Java stack
        // trace.
        for (StackTraceElement el : trace) sb.append("\tat ").append(el).append('\n');
        return sb.toString();
    }
}
