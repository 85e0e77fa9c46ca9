package com.elsavia.cloudmeetingsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public final class ZipHelper {
    private static final String TAG = "aa";

    public interface ZipCallback {
        void onZipped(String sourcePath, String zipPath);
    }

    public static String zip(String sourcePath, String zipName, boolean keepDirStructure, String password, ZipCallback callback) {
        d.a.a.a.c_2 zipFile;
        File sourceFile = new File(sourcePath);
        String resolvedZip = resolveZipPath(sourceFile, zipName);
        d.a.a.e.l zipParameters = new d.a.a.e.l();
        zipParameters.fK(8);
        zipParameters.gd(9);

        if (!TextUtils.isEmpty(password)) {
            zipParameters.dH(true);
            zipParameters.ga(0);
            zipParameters.setPassword(password.toCharArray());
        }

        try {
            zipFile = new d.a.a.a.c_2(resolvedZip);

            if (sourceFile.isDirectory()) {
                if (!keepDirStructure) {
                    // only meeting-related files are packed when the folder itself is not kept
                    for (File file : sourceFile.listFiles()) {
                        if (file.getPath().endsWith(".video") || file.getPath().endsWith(".meeting") || file.getPath().endsWith(".jpeg")) {
                            AppLogger.error(TAG, "addFile " + file);
                            zipFile.a(file, zipParameters);
                        }
                    }
                } else {
                    zipFile.b(sourceFile, zipParameters);
                }
            } else {
                AppLogger.error(TAG, "addFile " + sourceFile);

                zipFile.a(sourceFile, zipParameters);
            }

            if (callback != null) {
                callback.onZipped(sourcePath, resolvedZip);
            }
            return resolvedZip;
        } catch (d.a.a.c.a_2 e) {
            Log.d(TAG, "zip fail " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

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
