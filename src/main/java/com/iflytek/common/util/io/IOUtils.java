/*
 * Stream and file helpers: closeQuietly swallows close errors, writeStr writes text as UTF-8 and
 * skips null arguments, and deleteFileOrDir removes a file or a whole folder tree.
 */
package com.iflytek.common.util.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class IOUtils {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }

    public static void writeStr(OutputStream out, String text) throws IOException {
        if (out != null && text != null) out.write(text.getBytes("UTF-8"));
    }

    public static boolean deleteFileOrDir(String path) {
        return path != null && deleteFileOrDir(new File(path));
    }

    public static boolean deleteFileOrDir(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        // Children are deleted first because deleting a folder fails while it still has content;
        // only the result of the top delete is returned.
        if (children != null) for (File c : children) deleteFileOrDir(c);
        return file.delete();
    }
}
