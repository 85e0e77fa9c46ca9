/*
 * File helpers: a null-safe existence check, and reading a whole regular file as UTF-8 text, with
 * null for a missing path, a directory or any read error.
 */
package com.iflytek.common.util.io;

import java.io.File;
import java.io.FileInputStream;

public class FileUtils {
    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static String readStringFromFile(String path) {
        File f = new File(path);
        if (!f.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized from the file length; the loop stops early if the stream ends,
            // and only the n bytes read are decoded.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
