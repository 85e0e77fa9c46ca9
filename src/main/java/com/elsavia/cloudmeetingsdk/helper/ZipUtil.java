package com.elsavia.cloudmeetingsdk.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Zip压缩-处理文件压缩
 */

public final class ZipUtil {

    /**
     * 回调zip压缩结果.
     */
    public interface ZipCallback {
        void onZipped(String source, String zipFile);
    }


    private static final String TAG = "ae";


    public static String zipFiles(String source, String zipFile, boolean directory, String zipPassword, ZipCallback callBack) {
        // 需确保source文件或文件夹存在
        File resource = new File(source);
        String zipFilePath = resolveZipPath(resource, zipFile);
        // Parameters that describe how to zip the file
        c.a.a.e.l parameters = new c.a.a.e.l();
        parameters.hu(8);
        parameters.hN(9);

        // Set password
        if (!TextUtils.isEmpty(zipPassword)) {
            parameters.eh(true);
            parameters.hK(0);
            parameters.setPassword(zipPassword.toCharArray());
        }

        try {
            c.a.a.a.c_2 zipfile = new c.a.a.a.c_2(zipFilePath);
            if (resource.isDirectory()) {
                if (!directory) {
                    // Add only the .video, .meeting and .jpeg files of the folder
                    File[] files = resource.listFiles();
                    for (File file : files) {
                        if(file.getPath().endsWith(".video")|| file.getPath().endsWith(".meeting")||file.getPath().endsWith(".jpeg")){
                            Logger.e(TAG, "addFile "  +file);
                            zipfile.a(file, parameters);
                        }
                    }
                } else {
                    zipfile.b(resource, parameters);
                }
            } else {
                Logger.e(TAG, "addFile "  +resource);
                zipfile.a(resource, parameters);
            }
            if (callBack != null) {
                callBack.onZipped(source, zipFilePath);
            }
            return zipFilePath;
        } catch (c.a.a.c.a_2 e) {
            Log.d(TAG, "zip fail " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据源文件解析得到正确的文件路径
     */
    private static String resolveZipPath(File file, String zipFile) {
        String zipFilePath;
        if (TextUtils.isEmpty(zipFile)) {
            if (file.isDirectory()) {
                zipFilePath = file.getParent() + File.separator + file.getName() + ".zip";
            } else {
                String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
                zipFilePath = file.getParent() + File.separator + fileName + ".zip";
            }
        } else {
            ensureDirectory(zipFile);
            if (zipFile.endsWith(File.separator)) {
                String fileName;
                if (file.isDirectory()) {
                    fileName = file.getName();
                } else {
                    fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
                }
                zipFilePath = zipFile + fileName + ".zip";
            } else {
                zipFilePath = zipFile;
            }
        }
        return zipFilePath;
    }

    /**
     * 如果文件路径不存在, 则先创建
     */
    private static void ensureDirectory(String zipFile) {
        File zipDir;
        if (zipFile.endsWith(File.separator)) {
            zipDir = new File(zipFile);
        } else {
            zipDir = new File(zipFile.substring(0, zipFile.lastIndexOf(File.separator)));
        }
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
    }
}
