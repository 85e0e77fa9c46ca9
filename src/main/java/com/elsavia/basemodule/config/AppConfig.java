/*
 * Global settings and runtime flags held in mutable public static fields, shared by any code that
 * reads or writes them. It holds directory names, file extensions, timing numbers and session
 * values such as the user id and token. The one method builds the external share directory path
 * from appRootDir, transResultDirName and shareDirName. Fields without an initializer start at
 * Java defaults, false or 0.
 */
package com.elsavia.basemodule.config;

import com.elsavia.basemodule.util.StorageUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class AppConfig {
    public static boolean isOffline = false;
    public static boolean isDebug = false;

    public static String currentUserId = "";
    public static String currentToken = "";
    public static String orderType = "artificial_order";
    public static boolean isTrialMode = false;

    /**
     * These flags have no initializer and start as false until some caller sets them.
     */
    public static boolean isVipUser;
    public static boolean isSyncEnabled;
    public static String appVersion = "2.4.0022";
    public static boolean isFirstLaunch;

    public static int bufferSizeMs = 500;
    public static int pollIntervalMs = 300;
    public static int retryIntervalMs = 300;
    public static int refreshIntervalMs = 100;

    public static int maxFileNameLength = 100;
    public static boolean isPlaying;
    public static boolean isPaused;
    public static boolean isSaved;
    public static String lastErrorMessage = "";

    private static int sessionCounter = 0;
    public static boolean isWifiOnly;
    public static long timeoutMs = 30000;
    public static boolean isAudioEnabled;
    public static boolean isLandscape;
    public static boolean isMuted;

    /**
     * Final and starting with the separator, so it can be joined directly after a storage root
     * path.
     */
    public final static String appRootDir = File.separator + "tjApp";
    public static String recorderDirName = "SoundRecorder";
    public static String callRecorderDirName = "CallRecorder";
    public static String transResultDirName = "transResult";
    public static String contentDirName = "content";
    public static String shareDirName = "share";
    public static String waveDirName = "wave";
    public static String audioDirName = "audio";
    public static String shareAudioDirName = "shareAudio";

    public static String hardwareVersionKey = "HWVersion";
    public static String otaPath = "a1/ota";
    public static String deviceModelDir = "a1";

    public static String meetingDirName = "meeting";
    public static String meetingFilesApiPath = "MeetingService/v1/meetingFiles/";
    public static boolean isUploadEnabled = false;

    public static String tempDirName = "Temp";
    public static String tempPath = "";
    public static String externalAudioDirName = "ExternalAudio";
    public static String imageDirName = "image";
    public static String hardTempDirName = "hardtemp";
    public static String m1sTempDirName = "m1stemp";

    /**
     * Starts without a leading separator, unlike appRootDir, so this is a relative path such as
     * "tjApp/a1/temp".
     */
    public static String a1TempDir = "tjApp" + File.separator + "a1" +
            File.separator + "temp";

    public static String a1TransTempDir = "tjApp" + File.separator + "a1Trans" +
            File.separator + "temp";

    /**
     * With an external storage path of "/storage/emulated/0" this returns
     * "/storage/emulated/0/tjApp/transResult/share/", always with a trailing separator. When
     * external storage is not available it returns "", so callers have to check for an empty
     * string before using the path.
     */
    public static String getShareDirPath() {
        if (StorageUtil.isExternalStorageAvailable()) {
            return StorageUtil.getExternalStoragePath() + appRootDir + File.separator + transResultDirName +
                    File.separator + shareDirName + File.separator;
        }
        return "";
    }

    /**
     * 44 bytes is the size of a canonical RIFF/WAVE header with no extra chunks.
     */
    public static int wavHeaderLength = 44;
    public static int maxQueueSize = 200;
    public static long lastSyncTime = 0L;
    /**
     * A mutable HashSet shared through a static field, so duplicate paths are stored only once.
     */
    public static Set<String> pendingFilePaths = new HashSet<>();
    public static long lastUploadTime = 0L;

    public static String baseUrl = "https://m.recorder.example/";
    public static String apiVersion = "3";
    public static String lybExtension = ".lyb";
    public static String wavExtension = ".wav";
    public static String pcmExtension = ".pcm";
    public static String lybwExtension = ".lybw";
    public static String txtExtension = ".txt";
    public static String docxExtension = ".docx";

    public static String sn = "S00AYB0A1000A7";
    public static String activityFromKey = "activity_from";

    public static String inputPasswordActivityName = "TInputPsdActivity";
    public static String fileListActivityName = "TFileListActivity";
    public static String fileDetailActivityName = "TFileDetailActivity";

    public static long lastActionTime = 0;

    public static int frameCount = 2;
}
