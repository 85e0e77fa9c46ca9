package com.iflytek.crashcollect.bug;

/** Told of a crash that happened again (count times) or of an ANR. */
public interface BugListener {
    void onBug(BugEntity bug, int count);

    void onAnr(BugEntity bug);
}
