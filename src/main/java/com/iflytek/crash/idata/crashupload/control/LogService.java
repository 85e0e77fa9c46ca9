/*
 * Exposes a bound-service binder through which other processes hand log Messages to a LogHandler,
 * ask whether it is initialized, read the uid and flag-scoped configuration, and subscribe to
 * configuration changes. The binder and handler are built in onCreate, before onBind can hand the
 * binder out. Each subscriber sits in a RemoteCallbackList whose cookie is a mutable set of flags
 * it follows. addCallbackFocusFlag and removeCallbackFocusFlag edit that set, and onConfigChange
 * later pushes each subscriber only the configuration matching its own flags. One static lock
 * guards the list and every broadcast on it.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import aidl.ConfigChangeCallback;
import aidl.ILogService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志分析服务
 */
public class LogService extends Service implements IConfigChangeManager {
    /**
     * Zero-length array used only as a monitor. Being static, it serializes broadcasts across
     * every instance, which matters because RemoteCallbackList rejects a second beginBroadcast
     * before the matching finishBroadcast.
     */
    private static final byte[] lock = new byte[0];

    private ProcessSyncBinder mBinder;
    private LogHandler mLogHandler;

    /**
     * Null until the first registration and set back to null when the last callback unregisters.
     * Each entry's cookie is the Set<String> of flags that callback follows.
     */
    private RemoteCallbackList<ConfigChangeCallback> mConfigChangeCallbackList;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder made in onCreate, so every client of this service instance gets the
        // same object.
        return mBinder;
    }

    @Override
    public void onConfigChange() {
        // Checked inside the lock because unregisterConfigChangeCallback sets the list to null
        // once its last callback is gone.
        synchronized (lock) {
            if (mConfigChangeCallbackList != null) {
                int count = mConfigChangeCallbackList.beginBroadcast();
                for (int i = 0; i < count; ++i) {
                    ConfigChangeCallback callback = mConfigChangeCallbackList.getBroadcastItem(i);
                    if (callback != null) {
                        // The cookie is the flag set created at registration, so a callback that
                        // follows no flags yet passes an empty set; if the lookup comes back null
                        // or empty, that callback gets nothing.
                        Map configMap = LogConfigurationController.getConfigListByFlagList((Set<String>) mConfigChangeCallbackList.getBroadcastCookie(i));
                        // An exception from one client is swallowed here, so the loop goes on to
                        // the others and still reaches finishBroadcast.
                        try {
                            if (configMap != null && !configMap.isEmpty()) {
                                callback.onConfigChange(configMap);
                            }
                        } catch (Exception e) {
                        }

                    }
                }
                mConfigChangeCallbackList.finishBroadcast();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mLogHandler == null) {
            // The handler is given the application context and this service, which supplies
            // onConfigChange through IConfigChangeManager.
            mLogHandler = new ExtLogHandler(this.getApplicationContext(), this);
        }
        mBinder = new ProcessSyncBinder();
    }

    /**
     * Binder returned from onBind. Its methods run on binder threads, so every change to the
     * callback list goes through the shared lock.
     */
    public class ProcessSyncBinder extends ILogService.Stub {

        private ProcessSyncBinder() {
        }

        @Override
        public void send(Message msg) throws RemoteException {
            // Passes the client's Message straight to the handler of this process.
            mLogHandler.sendMessage(msg);
        }

        @Override
        public boolean isLoggerInitCompleted() throws RemoteException {
            return mLogHandler.isInit();
        }

        @Override
        public String getUid() throws RemoteException {
            return UidManager.getInstance().getUid();
        }

        @Override
        public List<Map> getConfigListByFlag(String flag) throws RemoteException {
            return LogConfigurationController.getConfigListByFlag(flag);
        }

        @Override
        public void registerConfigChangeCallback(ConfigChangeCallback callback) throws RemoteException {
            synchronized (lock) {
                if (mConfigChangeCallbackList == null) {
                    mConfigChangeCallbackList = new RemoteCallbackList<>();
                }
                // Each registration starts with its own empty flag set; flags are added later
                // through addCallbackFocusFlag.
                mConfigChangeCallbackList.register(callback, new HashSet<String>());
                if (LogX.isDebugable()) {
                    // beginBroadcast and finishBroadcast are paired here only to read the
                    // registered count for the debug log.
                    int count = mConfigChangeCallbackList.beginBroadcast();
                    mConfigChangeCallbackList.finishBroadcast();
                    if (LogX.isDebugable()) {
                        LogX.d("CFGListener", "registerConfigChangeCallback: service listener size: " + count);
                    }
                }
            }
        }

        @Override
        public void unregisterConfigChangeCallback(ConfigChangeCallback callback) throws RemoteException {
            synchronized (lock) {
                if (mConfigChangeCallbackList != null) {
                    mConfigChangeCallbackList.unregister(callback);
                    // The count after removal decides whether the list is dropped. At zero the
                    // field becomes null, and the next registration builds a fresh list.
                    int count = mConfigChangeCallbackList.beginBroadcast();
                    mConfigChangeCallbackList.finishBroadcast();
                    if (count == 0) {
                        mConfigChangeCallbackList = null;
                    }
                    if (LogX.isDebugable()) {
                        LogX.d("CFGListener", "unregisterConfigChangeCallback: service  listener size: " + count);
                    }
                }
            }
        }

        @Override
        public void addCallbackFocusFlag(ConfigChangeCallback callback, String flag) throws RemoteException {
            synchronized (lock) {
                int count = mConfigChangeCallbackList.beginBroadcast();
                for (int i = 0; i < count; ++i) {
                    // Matches by binder identity, because the proxy object a client passes on each
                    // call need not be the one stored at registration.
                    if (mConfigChangeCallbackList.getBroadcastItem(i).asBinder() == callback.asBinder()) {
                        Set<String> flagList = (Set<String>) mConfigChangeCallbackList.getBroadcastCookie(i);
                        // Edits the stored cookie in place, so the next onConfigChange for this
                        // callback includes the new flag.
                        flagList.add(flag);
                        if (LogX.isDebugable()) {
                            LogX.d("CFGListener", "addCallbackFocusFlag: flag list : " + flagList);
                        }
                        // Only the new flag is queried, so the immediate push carries just that
                        // flag's configuration rather than everything the callback follows.
                        HashSet<String> set = new HashSet<>();
                        set.add(flag);
                        Map configMap = LogConfigurationController.getConfigListByFlagList(set);
                        //第一次注册，主动进行一次同步，后续服务如果配置下发，可以进行通知
                        try {
                            if (configMap != null && !configMap.isEmpty()) {
                                callback.onConfigChange(configMap);
                            }
                        } catch (Exception e) {
                        }
                        // The list is keyed by binder, so there is at most one match and the
                        // search can stop at it.
                        break;
                    }
                }
                mConfigChangeCallbackList.finishBroadcast();
            }
        }

        @Override
        public void removeCallbackFocusFlag(ConfigChangeCallback callback, String flag) throws RemoteException {
            synchronized (lock) {
                int count = mConfigChangeCallbackList.beginBroadcast();
                for (int i = 0; i < count; ++i) {
                    if (mConfigChangeCallbackList.getBroadcastItem(i).asBinder() == callback.asBinder()) {
                        Set<String> flagList = (Set<String>) mConfigChangeCallbackList.getBroadcastCookie(i);
                        // Unlike adding, removing a flag pushes nothing to the client, and a flag
                        // the callback doesn't follow is ignored.
                        if (flagList != null && flagList.contains(flag)) {
                            flagList.remove(flag);
                            if (LogX.isDebugable()) {
                                LogX.d("CFGListener", "removeCallbackFocusFlag: flag list : " + flagList);
                            }
                        }
                        break;
                    }
                }
                mConfigChangeCallbackList.finishBroadcast();
            }
        }
    }

}
