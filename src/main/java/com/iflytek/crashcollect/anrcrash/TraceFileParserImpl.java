/*
 * Implements the callbacks that AnrTraceParser.parser calls, writing the parsed pid, time, process
 * name and per-thread records into the single TraceEntity given at construction.
 */
package com.iflytek.crashcollect.anrcrash;

import com.iflytek.common.util.system.ThreadInfo;

import java.util.HashMap;

public class TraceFileParserImpl implements TraceFileParser {

    private final String TAG = "crashcollector_TraceFileParserImpl";

    private TraceEntity traceEntity;

    public TraceFileParserImpl(TraceEntity traceEntity) {
        this.traceEntity = traceEntity;
    }

    @Override
    public boolean end(long pid) {
        // False when no entity is held or when the end line's pid differs from the one start
        // recorded.
        return traceEntity != null && traceEntity.pid == pid;
    }

    @Override
    public boolean parserThread(String threadName, long tid, String threadState, String threadStack, boolean nativeThread) {
        if (traceEntity == null) {
            return false;
        }
        if (traceEntity.threadStacks == null) {
            traceEntity.threadStacks = new HashMap<String, ThreadInfo>();
        }
        ThreadInfo value = new ThreadInfo(tid, threadName, threadStack);
        value.threadState = threadState;
        if (nativeThread) {
            value.nativeThread = true;
        }
        // Keyed by thread name, so a later thread with the same name replaces the earlier record.
        traceEntity.threadStacks.put(threadName, value);
        return true;
    }

    @Override
    public boolean start(long pid, long time, String pkgname) {
        // Always accepts, and overwrites any values already in the entity.
        traceEntity.pid = pid;
        traceEntity.time = time;
        traceEntity.pkgname = pkgname;
        return true;
    }
}
