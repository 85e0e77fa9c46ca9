package com.elsavia.basemodule.config3;

import com.elsavia.basemodule.util.StorageUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide settings and state flags kept in mutable static fields. They go back to these
 * initial values whenever the process restarts.
 */
public  class AppConfig {
    public static boolean enableLog;

    public static String token = "";
    public static String userName = "";

    public static String artificialOrderType = "artificial_order";

    public static boolean isDownloading;
    public static boolean isUploading;
    public static boolean isSyncing;
    public static String appVersion = "2.4.0022";

    public static boolean isFirstLaunch;
    public static int retryInterval = 500;

    public static int animDuration = 300;

    public static int animDurationShort = 300;

    public static int pollInterval = 100;
    public static int pollIntervalShort = 100;

    public static boolean isPlaying;

    public static boolean isRecording;

    public static boolean isPaused;
    public static String currentFileName = "";
    private static int currentState;

    public static boolean isEnabled;
    /**
     * 30 * 1000L gives 30000 ms. The L suffix makes the product a long.
     */
    public static long timeoutMs = 30 * 1000L;

    public static boolean isMuted;
    public static boolean isConnected;

    public static boolean isSilent;
    public static boolean isCancelled;

    /**
     * Starts with the platform separator so it can be appended directly to a storage root path.
     */
    public static final String appDirSuffix = File.separator + "tjApp";
    public static String soundRecorderDir = "SoundRecorder";
    public static String callRecorderDir = "CallRecorder";
    public static String transResultDir = "transResult";
    public static String contentDir = "content";
    public static String shareDir = "share";
    public static String waveDir = "wave";
    public static String audioDir = "audio";
    public static String shareAudioDir = "shareAudio";

    public static String hwVersionKey = "HWVersion";
    public static String otaPath = "a1/ota";

    public static String a1Dir = "a1";
    public static String meetingDir = "meeting";
    public static String meetingFilesPath = "MeetingService/v1/meetingFiles/";

    public static boolean isTestMode = false;
    public static String tempDir = "Temp";
    public static String pendingPath = "";
    public static String externalAudioDir = "ExternalAudio";
    public static String imageDir = "image";
    public static String hardTempDir = "hardtemp";
    public static String m1TempDir = "m1stemp";
    /**
     * Already a multi-level relative path that includes the tjApp folder. Joining it under
     * appDirSuffix would repeat that folder.
     */
    public static String a1TempDir = "tjApp" + File.separator + "a1" + File.separator + "temp";
    public static String a1TransTempDir = "tjApp" + File.separator + "a1Trans" + File.separator + "temp";
    /**
     * The canonical PCM WAV header is 44 bytes.
     */
    public static int wavHeaderSize = 44;

    public static int maxItemCount = 200;
    public static long lastSyncTime = 0;

    public static Set<String> pendingFileSet = new HashSet<>();
    public static long lastUploadTime = 0;

    public static String baseUrl = "https://m.recorder.example/";
    public static String platformId = "3";

    public static String lybExt = ".lyb";
    public static String wavExt = ".wav";
    public static String pcmExt = ".pcm";
    public static String lybwExt = ".lybw";
    public static String txtExt = ".txt";
    public static String docxExt = ".docx";
    public static String sn = "S00AYB0A1000A7";
    public static String activityFromKey = "activity_from";
    public static String inputPasswordActivityName = "TInputPsdActivity";
    public static String fileListActivityName = "TFileListActivity";
    public static String fileDetailActivityName = "TFileDetailActivity";

    public static long lastSaveTime = 0L;

    public static int frameCount = 2;

    /**
     * Example result: external root + /tjApp/transResult/share/, with a trailing separator.
     * Returns an empty string when external storage is unavailable, so callers must check for
     * empty before using it as a path.
     */
    public static String getShareDirPath() {
        String shareDirPath = "";
        if (StorageUtils.isExternalStorageAvailable()) {
            shareDirPath = StorageUtils.getExternalStoragePath() + appDirSuffix + File.separator + transResultDir + File.separator + shareDir + File.separator;
        }
        return shareDirPath;
    }
}
