/*
 * Maps upload command codes to short names and endpoint URLs, and keeps the extra parameters sent
 * with requests. getServerUrl picks a URL by command and real-time flag, preferring an override
 * from setServerUrl, setUrl or setTestServerUrl over a built-in host prefixed with the scheme from
 * GlobalConfig, then passes it through local. All state is static; the parameter methods
 * synchronize on the class, while the URL setters do not.
 */
package com.iflytek.crash.idata.crashupload.network;

import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.config.GlobalConfig;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public final class RequestConstant {
    private static final String TAG = "RequestConstant";

    public static final String CMD_ANON_LOGIN = "1017";
    private static final String PROTO_HTTPS = "https://";
    private static final String PROTO_HTTP = "http://";
    private static final String anonlogin = "anonlogin";

    public static final String CMD_ACTIVE = "1018";
    private static final String active = "active";

    public static final String CMD_UP_LOG = "1002";
    private static final String uplog = "uplog";

    public static final String CMD_UPMD = "9003";
    private static final String upmd = "upmd";

    /**
     * Starts true, so until it is set false every command goes to the test endpoints.
     */
    public static boolean sUseDebugUrl = true;

    private static final String UPLOAD_URL = "upload.example/activity/ms/uploadSnapshot";
    private static final String UPLOAD_URL_TEST = "test.example/activity/ms/uploadSnapshot";

    private static final String URL_TEST = "test.example/drip-data-service/do";

    private static final String REAL_TIME_LOG_UPLOAD_URL = "realtime.example/do";
    private static final String NOT_REAL_TIME_UPLOAD_URL = "batch.example/do";
    private static final String ANON_LOGIN_URL = "anon.example/do";

    private static final String UPMD_URL = "monitor.example/do";

    private static final String UPMD_URL_TEST = "test.example/log";


    private static String mRealTimeLogUrl;
    private static String mNonRealTimeLogUrl;
    private static String mAnonLoginUrl;
    private static String mMonitorLogUrl;

    private static String mTestUniServerUrl;

    private static Map<String, String> mCustomBaseParams = new HashMap<>();

    /**
     * Skips empty keys and null values, so {"a":"1", "":"2", "b":null} adds only a=1; an existing
     * key is overwritten.
     */
    private static void addAll(Map<String, String> param) {
        if (null == param || param.isEmpty()) {
            return;
        }

        for (String key : param.keySet()) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }

            String value = param.get(key);
            if (null == value) {
                continue;
            }

            mCustomBaseParams.put(key, value);
        }
    }

    public static synchronized void addCustomBaseParams(Map<String, String> baseParams) {
        addAll(baseParams);
    }

    /**
     * Returns null for any code other than the four constants, including null.
     */
    public static String getCmdStr(String cmd) {
        if (TextUtils.equals(CMD_ANON_LOGIN, cmd))
            return anonlogin;
        else if (TextUtils.equals(CMD_ACTIVE, cmd))
            return active;
        else if (TextUtils.equals(CMD_UP_LOG, cmd))
            return uplog;
        else if (TextUtils.equals(CMD_UPMD, cmd))
            return upmd;
        return null;
    }


    /**
     * When the adapter supplies a map, the custom parameters are merged into it, overriding
     * same-named adapter keys; otherwise the shared map itself is returned, so a caller that
     * changes it changes later requests too.
     */
    public static synchronized Map<String, String> getCustomBaseParams(String cmd) {
        Map<String, String> params = AppEnvironment.getInstance().getExtraParamsRealTime(cmd);

        if (null != params) {
            params.putAll(mCustomBaseParams);
            return params;
        }
        return mCustomBaseParams;
    }


    private static String getProto() {
        if (GlobalConfig.HTTPS_ENABLE)
            return PROTO_HTTPS;
        else
            return PROTO_HTTP;
    }

    public static String getServerUrl(String cmd, boolean realTime) {
        return local(serverUrl(cmd, realTime));
    }

    /**
     * In debug mode a test override serves every command, or else monitor uploads get their own
     * test path. In release mode active uses the real-time URL whatever realTime says; log uploads
     * with realTime false and unknown commands fall through to the non-real-time URL.
     */
    private static String serverUrl(String cmd, boolean realTime) {
        if (sUseDebugUrl) {
            if (TextUtils.equals(cmd, CMD_UPMD)) {
                return null == mTestUniServerUrl ? getProto() + UPMD_URL_TEST
                        : mTestUniServerUrl;
            }
            return null == mTestUniServerUrl ? getProto() + URL_TEST
                    : mTestUniServerUrl;
        } else {
            if (TextUtils.equals(cmd, CMD_ANON_LOGIN)) {
                return null == mAnonLoginUrl ? getProto() + ANON_LOGIN_URL
                        : mAnonLoginUrl;
            } else if (TextUtils.equals(cmd, CMD_ACTIVE) || (realTime && TextUtils.equals(cmd, CMD_UP_LOG)))
                return null == mRealTimeLogUrl ? getProto() + REAL_TIME_LOG_UPLOAD_URL
                        : mRealTimeLogUrl;
            else if (TextUtils.equals(cmd, CMD_UPMD))
                return null == mMonitorLogUrl ? getProto() + UPMD_URL
                        : mMonitorLogUrl;
        }

        return null == mNonRealTimeLogUrl ? getProto() + NOT_REAL_TIME_UPLOAD_URL
                : mNonRealTimeLogUrl;
    }

    /**
     * No override applies here; only the debug flag and the scheme choose the host.
     */
    public static String getUploadFileUrl() {
        return local(sUseDebugUrl ? getProto() + UPLOAD_URL_TEST : getProto() + UPLOAD_URL);
    }

    /**
     * With the backend.url setting (the backend stand-in on this machine), the URL's host is
     * replaced by it; the hosts above stay the defaults.
     */
    private static String local(String url) {
        String base = System.getProperty("backend.url");
        return base == null ? url : url.replaceFirst("^(https?://)?[^/]+/", base);
    }

    /**
     * 设置服务器地址，包括注册登录，实时日志等。
     */
    public static void setServerUrl(String serverUrl) {
        // Sets the release override for login, both log modes and monitor uploads at once, but not
        // the test override, so nothing changes while sUseDebugUrl is true.
        if (StringUtils.isEmpty(serverUrl))
            return;
        mAnonLoginUrl = serverUrl;
        mRealTimeLogUrl = serverUrl;
        mNonRealTimeLogUrl = serverUrl;
        mMonitorLogUrl = serverUrl;
    }

    /**
     * 设置测试服务器地址。使用调试地址时，如果设置了该地址，则所有的log
     * (实时，非实时，活跃) 都会进入到该地址去.
     *
     * @param url 推送的地址
     */
    public static void setTestServerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mTestUniServerUrl = url;
    }

    /**
     * Null resets a slot to its built-in default; active and unknown commands change nothing, and
     * realTime is unboxed only for log uploads.
     */
    public static void setUrl(String cmd, Boolean realTime, String newUrl) {
        if (LogX.isDebugable())
            LogX.r(TAG, "change url, cmd: " + cmd + " realtime: " + realTime + " new url: " + newUrl);
        if (TextUtils.equals(cmd, CMD_UPMD))
            mMonitorLogUrl = newUrl;
        else if (TextUtils.equals(cmd, CMD_ANON_LOGIN))
            mAnonLoginUrl = newUrl;
        else if (TextUtils.equals(cmd, CMD_UP_LOG)) {
            if (realTime)
                mRealTimeLogUrl = newUrl;
            else
                mNonRealTimeLogUrl = newUrl;
        }
    }

    /**
     * Same rule as addAll: an empty key or null value is ignored.
     */
    public static synchronized void addCustomBaseParams(String key, String value) {
        if (StringUtils.isEmpty(key) || null == value) {
            return;
        }
        mCustomBaseParams.put(key, value);
    }


}
