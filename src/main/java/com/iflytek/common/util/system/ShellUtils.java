package com.iflytek.common.util.system;

import java.io.File;

public class ShellUtils {
    /** Whether an su binary is on the usual paths. */
    public static boolean isRootSystem() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
