/*
 * Appends timestamped INFO and ERROR lines to a .log file in the MeetingLog storage directory and
 * can send that file to the server. Writes are queued on one background thread, so lines land in
 * call order. zipAndUpload compresses the log on a new thread, and ZipHelper calls onZipped on
 * that same thread. onZipped deletes the log, uploads the zip, and deletes the zip only when the
 * server replies with retcode "000000".
 */
package com.elsavia.cloudmeetingsdk.utils;

import android.content.Context;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.net.ApiRequests;
import com.elsavia.cloudmeetingsdk.helper.StorageUtils;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.net.ResultCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogWriter implements ZipHelper.ZipCallback {
    /**
     * SimpleDateFormat is not thread-safe, but it is only used in formatLine, which runs on the
     * single executor thread. SS prints milliseconds with at least two digits, so 5 ms shows as 05
     * and 123 ms as 123.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private final String TAG = "LogWriter";
    private String mFileName;
    private File mFile;
    private String logDir = "";
    /**
     * A single worker keeps file appends in order and off the caller's thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public LogWriter(Context context, String fileName) {
        logDir = StorageUtils.getStorageDir(context, "MeetingLog");
        File file = new File(logDir);
        // mkdir creates only the last directory level, so the directory above it must already
        // exist.
        if (!file.exists()) file.mkdir();

        this.mFileName = fileName + ".log";
        this.mFile = new File(logDir, this.mFileName);
        if (!mFile.exists()) {
            try {
                // A failure here is only printed; later writes open the file in append mode, which
                // creates it if it is missing.
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The TAG parameter shadows the field of the same name.
     */
    public void info(final String TAG, final String content) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(formatLine("[INFO]", TAG, content) + "\n");
            }
        });
    }

    public void error(final String TAG, final String content) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(formatLine("[ERROR]", TAG, content) + "\n");
            }
        });
    }

    public void zipAndUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Everything from the first dot on is dropped, so "a.b.log" is zipped to "a.zip".
                String[] file = mFileName.split("\\.");
                //将记录的操作日志压缩，
                ZipHelper.zip(logDir + "/" + mFileName, logDir + "/" + file[0] + ".zip", false, null, LogWriter.this);
            }
        }).start();
    }

    private void writeToFile(String line) {
        BufferedWriter bw = null;
        try {
            Log.d("LogWriter", "最终写到文本的Log：\n" + line);
            // Each line reopens the file in append mode and closes it again, so a log deleted
            // after zipping is created anew by the next write.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mFile, true)));
            bw.write(line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String formatLine(String level, String TAG, String logContent) {
        String time = TIME_FORMAT.format(Calendar.getInstance().getTime());
        StringBuilder builder = new StringBuilder();
        builder.append(level).append(" Time: ").append(time).append(" TAG: ").append(TAG).append(" > ").append(logContent);
        Log.d("LogWriter", builder.toString());
        return builder.toString();
    }

    @Override
    public void onZipped(String srcFilePath, final String path) {
        // The plain log is removed before the upload is tried, so a failed upload leaves only the
        // zip on disk.
        deleteFile(srcFilePath);

        HashMap<String, String> map = new HashMap<>();
        map.put("uploadType", "1");
        map.put("deviceType", "3");
        ApiRequests.uploadFile("/log/app/uploadLogZip", "file", map, path, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleUploadResult((ApiResponse) response);
            }

            public void handleUploadResult(ApiResponse uploadFileRes) {
                if (uploadFileRes != null) {
                    String success = uploadFileRes.getRetcode();
                    AppLogger.info(TAG, "success" + success);
                    // Any other retcode, or a null response, keeps the zip file.
                    if ("000000".equals(success)) {
                        //删除本地压缩文件
                        AppLogger.info(TAG, "上传成功，删除本地文件");
                        LogWriter.this.deleteFile(path);
                    }
                }
            }

            @Override
            public void onError() {
                AppLogger.info(TAG, "upload log onFailure");
            }
        });
    }

    public boolean deleteFile(String fileName) {
        AppLogger.info("LogWriter", "deleteFile fileName=" + fileName);
        // 根据文件名创建文件对象
        File file = new File(fileName);
        // Returns false when the file does not exist or cannot be removed.
        return file.delete();
    }

    public static String joinWithSpace(String first, String second) {
        return first + " " + second;
    }
}
