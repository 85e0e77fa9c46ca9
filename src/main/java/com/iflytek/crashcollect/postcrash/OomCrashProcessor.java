/*
 * Handles an out-of-memory crash by optionally writing a heap dump and saving its path with the
 * crash info, then ending the process. handleCrash calls handleOutOfMeoery, which asks
 * isNeedSaveMimosa whether the current network's upload strategy equals 2. If it does, it runs gc,
 * writes the dump through mimosaHawData and passes the file name to MimosaDataHelper. handleCrash
 * then calls killSelf whether or not a dump was made.
 */
package com.iflytek.crashcollect.postcrash;

import android.content.Context;
import android.os.Debug;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.idata.util.FucUtil;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.mimosa.MimosaDataHelper;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * oom错误处理
 * <p>
 *
 */
public class OomCrashProcessor extends AbsCrashProcessor {

    /**
     * crashcollector_OomCrashProcessor.
     */
    private static final String TAG = "crashcollector_OomCrashProcessor";

    /**
     * 获取mimosha文件的保存的文件夹.
     *
     * @param ctx Context.
     * @return String.
     */
    private String getMimosaDir(Context ctx) {
        //mimosa
        String fileDirPath = "";
        // Adds a separator only when it is missing, so both "/x/files" and "/x/files/" give
        // "/x/files/mimosa/".
        String fileDir = ctx.getFilesDir().getAbsolutePath();
        if (fileDir.endsWith(File.separator)) {
            fileDirPath = fileDir;
        } else {
            fileDirPath = fileDir + File.separator;
        }

        fileDirPath += "mimosa";

        fileDirPath += File.separator;

        return fileDirPath;
    }

    private void handleOutOfMeoery( Context ctx,  CrashInfo info) {
        // 处理OOM
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "handleOutOfMeoery | call gc and mimosa haw data");
        }

        if (isNeedSaveMimosa(ctx)) {
            // Runs a collection before the dump is written.
            System.gc();
            String mapOutPutName = mimosaHawData(ctx);
            // Called even when mimosaHawData returned an empty name.
            saveMimosaInfo(ctx, info, mapOutPutName);
        } else {
            if (Logging.isDebugLogging()) {
				Logging.d(TAG, "handleOutOfMeoery | it doesnot save mimosa!");
            }
        }
    }

    private boolean isNeedSaveMimosa( Context ctx) {
        // 获取应用上传策略
        boolean isNeedSaveMimosa = false;
        boolean mio = NetworkUtils.isWifiNetworkType(ctx);

        // Uses the Wi-Fi strategy on Wi-Fi and the mobile one otherwise; only the value 2 asks for
        // a save.
        int strategy = mio ? UserStrategy.getUploadTypeByWifi() : UserStrategy.getUploadTypeByMobile();

        if (strategy == 2) {
            isNeedSaveMimosa = true;
        } else {
            isNeedSaveMimosa = false;
        }

        return isNeedSaveMimosa;
    }

    private void saveMimosaInfo( Context ctx,  CrashInfo info,  String fileName) {
        MimosaDataHelper.save(ctx, info, fileName);
    }

    @Override
    public void handleCrash( Context ctx,  CrashInfo crashInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "handleCrash");
        }

        // A null crash returns before any dump and without killing the process.
        if (crashInfo == null) {
            return;
        }

        handleOutOfMeoery(ctx, crashInfo);
        super.killSelf();
    }

    /**
     * 生成Mimosa文件.
     *
     * @param ctx Context.
     * @return String Mimosa文件路径.
     */
    public String mimosaHawData( Context ctx) {
        String mapOutputName = "";

        // The dump is written only when debug logging is on; otherwise the empty name is returned.
        if (Logging.isDebugLogging()) {
            String filePathName = getMimosaDir(ctx);

            String version = "v" + FucUtil.getAppVersion(ctx);
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            // The name has the form "mimosa_<package>_v<version>_<yyyy_MM_dd_HH_mm_ss>.hprof"
            // under the mimosa folder, so dumps made in different seconds get different files.
            mapOutputName = filePathName + "mimosa_" + ctx.getPackageName() + "_" + version + "_" + format.format(new Date()) + ".hprof";

            try {
                File f = new File(filePathName);
                if (!f.exists()) {
                    // The mkdirs result is not checked; a failed dump is caught and logged.
                    f.mkdirs();
                }

                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "mimosaHawData | save mimosa to " + mapOutputName);
                }

                Debug.dumpHprofData(mapOutputName);
            } catch (Throwable e) {
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG, "mimosaHawData error", e);
                }
            }
        }

        // The name is returned even when the dump threw, so it may point to no file.
        return mapOutputName;
    }

}
