/*
 * Static access point that forwards delete, read and save calls to one MimosaDataManager installed
 * through setMimosaDataManager. Until a manager is set, delete and save do nothing and
 * getMimosaEntities returns null.
 */
package com.iflytek.crashcollect.mimosa;

import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.util.List;

public class MimosaDataHelper {

    private static final String TAG = "crashcollector_MimosaDataHelper";
    private static MimosaDataManager mimosaDataManager;

    public static void delete(Context context, List<MimosaEntity> entities) {
        if (mimosaDataManager != null) {
            mimosaDataManager.delete(entities);
        }
    }

    /**
     * 获取辅助文件信息
     */
    public static  List<MimosaEntity> getMimosaEntities(Context context) {
        if(mimosaDataManager != null) {
            // With MimosaDataManagerImpl this is still null until that manager's startup
            // compression has finished, so callers must handle null in both branches.
            return mimosaDataManager.getMimosaEntities();
        } else {
            if(Logging.isDebugLogging()) {
                Logging.d(TAG, "getMimosaEntities | mimosaDataManager is null");
            }
        }
        return null;
    }

    /**
     * 保存辅助运行信息到缓存文件<br>
     * 运行信息存入文件存在一定耗时<br>
     * @param filePath 辅助文件路径
     */
    public static void save(Context context, CrashInfo crashInfo, String filePath) {
        if(mimosaDataManager != null) {
            // With MimosaDataManagerImpl the whole cache file is rewritten synchronously inside
            // this call.
            mimosaDataManager.save(crashInfo, filePath);
        }
    }

    public static void setMimosaDataManager(MimosaDataManager mimosaDataManager) {
        MimosaDataHelper.mimosaDataManager = mimosaDataManager;
    }

}
