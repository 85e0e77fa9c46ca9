/*
 * Compresses a file or directory with zip4j, working out the archive path from the source and an
 * optional target. On success the callback, if one is given, runs on the calling thread before the
 * archive path is returned. A ZipException is logged and returns null without calling the
 * callback. Other runtime exceptions, such as those from path resolution, reach the caller.
 */
package com.elsavia.cloudmeetingsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public final class ZipHelper {
    private static final String TAG = "aa";

    public interface ZipCallback {
        void onZipped(String sourcePath, String zipPath);
    }

    public static String zip(String sourcePath, String zipName, boolean keepDirStructure, String password, ZipCallback callback) {
        ZipFile zipFile;
        File sourceFile = new File(sourcePath);
        String resolvedZip = resolveZipPath(sourceFile, zipName);
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(8);
        zipParameters.setCompressionLevel(9);

        // A null or empty password leaves the archive unencrypted.
        if (!TextUtils.isEmpty(password)) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(0);
            zipParameters.setPassword(password.toCharArray());
        }

        try {
            zipFile = new ZipFile(resolvedZip);

            if (sourceFile.isDirectory()) {
                if (!keepDirStructure) {
                    // only meeting-related files are packed when the folder itself is not kept
                    for (File file : sourceFile.listFiles()) {
                        if (file.getPath().endsWith(".video") || file.getPath().endsWith(".meeting") || file.getPath().endsWith(".jpeg")) {
                            AppLogger.error(TAG, "addFile " + file);
                            zipFile.addFile(file, zipParameters);
                        }
                    }
                } else {
                    zipFile.addFolder(sourceFile, zipParameters);
                }
            } else {
                AppLogger.error(TAG, "addFile " + sourceFile);

                zipFile.addFile(sourceFile, zipParameters);
            }

            if (callback != null) {
                callback.onZipped(sourcePath, resolvedZip);
            }
            return resolvedZip;
        } catch (ZipException e) {
            Log.d(TAG, "zip fail " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty target puts the zip next to the source, so /d/app.log becomes /d/app.zip and the
     * directory /d/logs becomes /d/logs.zip. A target that ends in the separator is treated as a
     * directory and given that same name, so /out/ gives /out/app.zip. Any other target is used as
     * given. For a file, the text from the last dot on is replaced, so a file name without a dot
     * makes substring(0, -1) throw.
     */
    private static String resolveZipPath(File file, String zipPath) {
        String resolved;
        if (TextUtils.isEmpty(zipPath)) {
            if (file.isDirectory()) {
                resolved = file.getParent() + File.separator + file.getName() + ".zip";
            } else {
                resolved = file.getName().substring(0, file.getName().lastIndexOf(".")) + ".zip";
                resolved = file.getParent() + File.separator + resolved;
            }
        } else {
            ensureParentDir(zipPath);
            if (zipPath.endsWith(File.separator)) {
                if (file.isDirectory()) {
                    resolved = file.getName();
                } else {
                    resolved = file.getName().substring(0, file.getName().lastIndexOf("."));
                }
                resolved = resolved + ".zip";
                resolved = zipPath + resolved;
            } else {
                resolved = zipPath;
            }
        }
        return resolved;
    }

    /**
     * A path ending in the separator is created as a directory itself; otherwise the part up to
     * the last separator is created. A path with no separator at all throws from substring.
     */
    private static void ensureParentDir(String path) {
        File file ;
        String separator = File.separator;
        if (path.endsWith(separator)) {
            file = new File(path);
        } else {
            file = new File(path.substring(0, path.lastIndexOf(separator)));
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
