package com.iflytek.crashcollect.nativecrash;

/** Thread names by kernel tid (from /proc, as the native helper reads them). */
public class ThreadJni {
    public static String getThreadName(int tid) {
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader("/proc/self/task/" + tid + "/comm"))) {
            String name = r.readLine();
            return name == null ? "" : name.trim();
        } catch (Exception e) {
            return "Failed: " + e.getMessage();
        }
    }
}
