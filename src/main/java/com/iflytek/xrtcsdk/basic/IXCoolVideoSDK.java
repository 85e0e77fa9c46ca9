/*
 * Holds SDK-wide settings in static fields: the context, the meeting server address and port, and
 * the server URL. It also registers file-change watchers that feed log, opt and media files into
 * the shared UploadQueue. setContext stores the context, registers the three watchers through
 * initLog, then initialises SdkInitializer. Each watcher callback does nothing until AppState
 * reports ready, records the change time on UploadConfig, and queues the file only if its upload
 * flag is on and no item with the same file name is already queued. The deprecated setters only
 * write the static fields.
 */
package com.iflytek.xrtcsdk.basic;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.IXFileUtils;

import sdkstate.AppState;
import logupload.FileChangeListener;
import logupload.FileItem;
import logupload.FileWatcher;
import logupload.KeyResolver;
import logupload.MediaFileWatcher;
import logupload.OptFileWatcher;
import logupload.SdkInitializer;
import logupload.UploadConfig;
import logupload.UploadQueue;
public class IXCoolVideoSDK {
    public static final String TAG = "IXCoolVideoSDK";

    /**
     * Null until setContext or the deprecated init(Context, String, String) assigns it; getContext
     * returns it as is.
     */
    public static Context mContext;

    /**
     * Starts as an empty string rather than null, so getMeetingServerIp returns "" until
     * setMeetingServer or init(ip, port) runs.
     */
    public static String mMeetingServerIp = "";

    public static String mMeetingServerPort = "";

    public static String mServerUrl = "";

    public static Context getContext() {
        return mContext;
    }

    public static String getMeetingServerIp() {
        return mMeetingServerIp;
    }

    public static String getMeetingServerPort() {
        return mMeetingServerPort;
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

    @Deprecated
    public static void init(Context context, String userId, String logUUID) {
        IXLog.i(TAG, "init userId: " + userId + " deviceId：" + logUUID);
        // Stores the application context, while setContext stores the context exactly as passed
        // in.
        mContext = context.getApplicationContext();
        IXConstant.log_uuid = logUUID;
    }

    public static void initLog() {
        // watch log
        FileWatcher.watch(KeyResolver.resolve(UploadConfig.LOG_PATH_KEY), new FileChangeListener() {
            @Override
            public void onFileChanged(final String filePath, boolean isMainProcess) {
                IXLog.d(TAG, "onFileChanged comUpload:" + UploadConfig.comUploadEnabled + " filePath:" + filePath);
                // Changes reported before AppState is ready are dropped entirely, including the
                // timestamp update below.
                if(!AppState.isReady()){
                    return;
                }
                // The change time is recorded even when common upload is off, so lastLogChangeTime
                // tracks log activity whatever comUploadEnabled says.
                UploadConfig.lastLogChangeTime = System.currentTimeMillis();
                // The log watcher is gated by comUploadEnabled, while the opt and media watchers
                // check uploadEnabled.
                if (!UploadConfig.comUploadEnabled) {
                    return;
                }
                String fileName = IXFileUtils.getFileName(filePath);
                // Skips paths from which no file name could be taken.
                if(TextUtils.isEmpty(fileName)){
                    return;
                }
                boolean isContains = UploadQueue.getInstance().contains(fileName);
                IXLog.d(TAG, "onFileChanged isContains: " + isContains);

                // Duplicates are found by file name, not full path: if a.log from one folder is
                // queued, a changed a.log from another folder is not added.
                if (!isContains) {
                    FileItem fileItem = new FileItem(fileName, filePath);
                    UploadQueue.getInstance().add(fileItem);
                }
            }
        });
        // watch opt
        OptFileWatcher.watch(KeyResolver.resolve(UploadConfig.OPT_PATH_KEY), new FileChangeListener() {
            @Override
            public void onFileChanged(String filePath, boolean isMainProcess) {
                IXLog.d(TAG, "onFileChanged optUpload:" + UploadConfig.uploadEnabled + " filePath:" + filePath);
                if(!AppState.isReady()){
                    return;
                }
                // Same sequence as the log watcher, but it updates lastOptChangeTime and is gated
                // by uploadEnabled.
                UploadConfig.lastOptChangeTime = System.currentTimeMillis();
                if (!UploadConfig.uploadEnabled) {
                    return;
                }
                String fileName = IXFileUtils.getFileName(filePath);
                if(TextUtils.isEmpty(fileName)){
                    return;
                }
                if(UploadQueue.getInstance().contains(fileName)){
                    return;
                }
                FileItem fileItem = new FileItem(fileName, filePath);
                UploadQueue.getInstance().add(fileItem);
            }
        });
        // watch media
        MediaFileWatcher.watch(KeyResolver.resolve(UploadConfig.MEDIA_PATH_KEY), new FileChangeListener() {
            @Override
            public void onFileChanged(String filePath, boolean isMainProcess) {
                IXLog.d(TAG, "onFileChanged mediaUpload:" + UploadConfig.uploadEnabled + " filePath:" + filePath);
                if(!AppState.isReady()){
                    return;
                }
                // Same sequence again for media files, recording lastMediaChangeTime and also
                // gated by uploadEnabled.
                UploadConfig.lastMediaChangeTime = System.currentTimeMillis();
                if (!UploadConfig.uploadEnabled) {
                    return;
                }
                String fileName = IXFileUtils.getFileName(filePath);
                if(TextUtils.isEmpty(fileName)){
                    return;
                }
                if(UploadQueue.getInstance().contains(fileName)){
                    return;
                }
                FileItem fileItem = new FileItem(fileName, filePath);
                UploadQueue.getInstance().add(fileItem);
            }
        });
    }

    public static void setContext(Context context) {
        mContext = context;
        IXLog.d(TAG, "setContext: ");
        // The watchers are registered before SdkInitializer.init runs, and their callbacks return
        // early until AppState is ready.
        initLog();
        SdkInitializer.getInstance().init(mContext);
    }

    @Deprecated
    public static void setLogEnabled(boolean enabled) {
        IXLog.i(TAG, "setLogEnabled: " + enabled);
        // One argument drives both flags, so this method cannot enable log uploads separately from
        // opt and media uploads.
        UploadConfig.comUploadEnabled = enabled;
        UploadConfig.uploadEnabled = enabled;
    }

    /**
     * set meeting server ip
     */
    @Deprecated
    public static void setMeetingServer(String ip, String port) {
        IXLog.i(TAG, "setMeetingServer ip: " + ip + " port:" + port);
        mMeetingServerIp = ip;
        mMeetingServerPort = port;
    }

    @Deprecated
    public static void setServerUrl(String serverUrl) {
        IXLog.i(TAG, "setServerUrl serverUrl: " + serverUrl);
        mServerUrl = serverUrl;
    }


    @Deprecated
    public static void init(String serverIP, String serverPort) {
        IXLog.i(TAG, "init serverIP:%s, serverPort:%s", serverIP, serverPort);
        mMeetingServerIp = serverIP;
        mMeetingServerPort = serverPort;
    }

    @Deprecated
    public static void init(String serverUrl) {
        IXLog.i(TAG, "init serverUrl:%s", serverUrl);
        mServerUrl = serverUrl;
    }
}
