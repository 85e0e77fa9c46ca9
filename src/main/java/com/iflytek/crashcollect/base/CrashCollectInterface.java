package com.iflytek.crashcollect.base;

/** A crash collector (Java, native, ANR). */
public interface CrashCollectInterface {
    void init(ICrashProcessor crashProcessor);

    void start();

    void stop();
}
