/*
 * Formats a byte count as a short size string ending in B, K, M or G, stepping by 1024.
 */
package com.elsavia.basemodule.util;

import java.text.DecimalFormat;

/**
 * 文件大小util类
 */
public class FileSizeUtils {
    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileSize) {
        // Always one decimal place, so 1536 gives 1.5K and exactly 1048576 gives 1.0M; counts
        // under 1024 stay whole, so 1023 gives 1023B.
        DecimalFormat df = new DecimalFormat("####0.0");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = fileSize + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((float) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((float) fileSize / 1024 / 1024) + "M";
        } else {
            fileSizeString = df.format((float) fileSize / 1024 / 1024 / 1024) + "G";
        }
        return fileSizeString;
    }
}
