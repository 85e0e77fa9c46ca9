package com.iflytek.crashcollect.util;

import com.iflytek.common.util.io.IOUtils;

import java.io.File;

public class FileUtils {
    /** Total size of a file or folder in bytes. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File c : children) size += getFileSize(c);
        return size;
    }

    public static int getChildFileCount(File dir) {
        String[] names = dir == null ? null : dir.list();
        return names == null ? 0 : names.length;
    }

    /**
     * Deletes the children of dir older than expireMillis; keeps the keepCount newest ones
     * whatever their age. 0 for both deletes everything.
     */
    public static void deleteOlderFiles(File dir, int keepCount, long expireMillis) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long now = System.currentTimeMillis();
        for (int i = keepCount; i < children.length; i++) {
            if (now - children[i].lastModified() >= expireMillis) IOUtils.deleteFileOrDir(children[i]);
        }
    }

    /** A file name without its extension. */
    public static String cutSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
