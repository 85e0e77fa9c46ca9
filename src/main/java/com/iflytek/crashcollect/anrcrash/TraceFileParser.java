package com.iflytek.crashcollect.anrcrash;

/** Callbacks of AnrTraceParser while it reads a trace file. */
public interface TraceFileParser {
    boolean start(long pid, long time, String pkgname);

    boolean parserThread(String threadName, long tid, String threadState, String threadStack, boolean nativeThread);

    boolean end(long pid);
}
