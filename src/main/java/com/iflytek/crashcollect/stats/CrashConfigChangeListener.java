/*
 * Receives configuration maps pushed by the statistics SDK and copies the entries of the first map
 * into the shared MimosaSetting. It then registers or unregisters MimosaReceiver according to
 * whether OOM shrink is enabled after that update. The constructor keeps the application context,
 * falling back to the given context when that is null. An update runs only when a context exists,
 * the list is non-empty and UserStrategy allows process shrinking.
 */
package com.iflytek.crashcollect.stats;

import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crash.idata.crashupload.interfaces.IConfigChangeListener;
import com.iflytek.crashcollect.mimosa.MimosaReceiver;
import com.iflytek.crashcollect.mimosa.MimosaSetting;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.process.ProcessUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 统计sdk配置变化监听，更新Mimosa配置
 *
 */
public class CrashConfigChangeListener implements IConfigChangeListener {

    private static final String TAG = "crashcollector_CrashConfigChangeListener";
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context
     */
    public CrashConfigChangeListener(Context context) {
        if (context == null && Logging.isDebugLogging()) {
            Logging.d(TAG, "context is null, maybe occur exception!");
        }
        // Prefers the application context because the wrapper holds this listener in a static
        // field. If that lookup yields null, the passed context is kept instead.
        this.mContext = (context == null) ? null : context.getApplicationContext();
        if (this.mContext == null) {
            this.mContext = context;
        }
    }

    /**
     * 更新配置
     *
     * @param config
     * @param setting
     */
    private void setConfig(Map<String, String> config, MimosaSetting setting) {
        // Only keys present in the map are written, one by one. An empty map or a null setting
        // leaves the setting untouched.
        if (!config.isEmpty() && setting != null) {
            Iterator<Entry<String, String>> iterator = config.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                setting.updateKeyValue(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onConfigChange(List<Map> listMap) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "config from stassdk is " + listMap);
        }
        if (mContext == null || listMap == null || listMap.isEmpty() || !UserStrategy.isEnableShrinkHawProcess()) {
            return;
        }
        MimosaSetting mimosaSetting = MimosaSetting.getInstance(mContext);
        // Only the first map in the list is applied; any later maps are ignored.
        setConfig(listMap.get(0), mimosaSetting);
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "update in process: " + ProcessUtil.getProcessNameByPid(android.os.Process.myPid(), mContext));
        }
        // The receiver follows the setting as it stands after the update, so a config that turns
        // shrink off also unregisters it.
        if (!mimosaSetting.isEnableOomShrink()) {
            MimosaReceiver.unregister(mContext);
        } else {
            MimosaReceiver.register(mContext);
        }
    }
}
