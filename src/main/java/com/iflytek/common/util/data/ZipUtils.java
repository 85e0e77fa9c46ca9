/*
 * Compresses and decompresses byte arrays with GZIP in memory, and packs one file into a
 * single-entry ZIP archive. Each method catches its own errors and returns null or false instead
 * of throwing, so callers must test the result. unGZip and zip share the private copy loop, which
 * streams through an 8 KB buffer.
 */
package com.iflytek.common.util.data;

import com.iflytek.common.util.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static byte[] gZip(byte[] data) {
        if (data == null) return null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(data);
            // Closing the GZIP stream writes its trailer, so it must come before toByteArray, or
            // the output is incomplete.
            gz.close();
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] unGZip(byte[] data) {
        if (data == null) return null;
        try {
            GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(gz, bos);
            gz.close();
            return bos.toByteArray();
        } catch (Exception e) {
            // Input that is not GZIP, or is truncated, ends here as null.
            return null;
        }
    }

    /** Zips one file into zipFilename. */
    public static boolean zip(String originFilename, String zipFilename) {
        InputStream in = null;
        ZipOutputStream out = null;
        try {
            in = new FileInputStream(originFilename);
            out = new ZipOutputStream(new FileOutputStream(zipFilename));
            // The entry takes only the source's base name, so the archive holds no folder path.
            out.putNextEntry(new ZipEntry(new File(originFilename).getName()));
            copy(in, out);
            out.closeEntry();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
            // Closing out finishes the ZIP structure; closeQuietly skips either stream when it is
            // null because its open failed.
            IOUtils.closeQuietly(out);
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
