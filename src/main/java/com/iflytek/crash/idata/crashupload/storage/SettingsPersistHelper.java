/*
 * Persists a key/value pair as a one-entry JSON object in two independent ways: as files on
 * external storage and as a setting in LogSettings. File copies go into up to four directories
 * under the storage root, each encoded with FullXorUtils.encryptAllByte keyed by that directory's
 * name. A read walks those directories in order and returns the first non-empty value. The
 * settings copy uses a fixed key for the same transform and is then Base64-encoded. Both file
 * methods are synchronized and do nothing unless the storage permission is granted and the privacy
 * agreement is accepted.
 */
package com.iflytek.crash.idata.crashupload.storage;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.security.Base64Utils;
import com.iflytek.common.util.security.Md5Utils;
import com.iflytek.common.util.system.RequestPermissionUtil;
import com.iflytek.common.util.system.SdCardUtils;
import com.iflytek.crash.idata.crashupload.control.LogSettings;
import com.iflytek.crash.idata.crashupload.control.PrivacyHelper;
import com.iflytek.crash.idata.crashupload.utils.io.LockFileUtils;
import com.iflytek.crash.idata.crashupload.utils.security.FullXorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPersistHelper {

    /** TAG */
    private static final String TAG = "SettingsPersistHelper";

    private static final String FLY_PATH = "/iFly/";

    private static final String FLY_HIDE_PATH = "/.iFly/";

    private static final String ANDROID_PATH = "/Android/";

    private static final String ANDROID_HIDE_PATH = "/.Android/";

    /**
     * Order matters: readValueFromFile tries the directories in this order and stops at the first
     * copy that yields a value.
     */
    private static final String[] SUB_PATH_LIST = new String[] { FLY_PATH, FLY_HIDE_PATH,
            ANDROID_PATH, ANDROID_HIDE_PATH };

    /**
     * Cached on first use and never refreshed, so later calls keep the first storage root they
     * saw.
     */
    private static String SD_PATH = null;

    /**
     * Returns null when the directory is missing and cannot be used. Only /iFly/ and /.iFly/ are
     * created on demand; the two Android directories must already exist. For subPath "/iFly/" and
     * key "k", the name is the last six characters of md5("/iFly/k"), appended to root + "/iFly/".
     */
    private static String getFilePath(String subPath, String hashStr) {

        if (SD_PATH == null) {
            SD_PATH = SdCardUtils.getExternalStorageDirectory();
        }

        String path = SD_PATH + subPath;
        File dir = new File(path);
        if (!dir.exists()) {
            if (FLY_PATH.equals(subPath) || FLY_HIDE_PATH.equals(subPath)) {
                if (!dir.mkdirs()) {
                    return null;
                }
            } else {
                return null;
            }
        }

        // 取md5的后6位作为文件名
        String figure = Md5Utils.md5Encode(subPath + hashStr);

        if (StringUtils.isEmpty(figure)) {
            return null;
        }

        path = path + figure.substring(figure.length() - 6);
        return path;
    }

    /**
     * Never returns null; the list is empty when none of the four directories is usable, and then
     * save and read loop over nothing.
     */
    private static List<PathEntity> getFilePathList(String hashStr) {
        List<PathEntity> pathList = new ArrayList<PathEntity>();

        for (int i = 0; i < SUB_PATH_LIST.length; ++i) {
            String subPath = SUB_PATH_LIST[i];
            String path = getFilePath(subPath, hashStr);

            if (path != null) {
                PathEntity pathInfo = new PathEntity();
                pathInfo.mFullPath = path;
                pathInfo.mSubPath = subPath;
                pathList.add(pathInfo);
            }
        }

        return pathList;
    }

    /**
     * mSubPath is kept beside the full path because it is also the key for encoding and decoding
     * that file.
     */
    public static class PathEntity {
        public String mFullPath;
        public String mSubPath;

        private PathEntity() {
        }
    }

    public static synchronized void saveValueToFile(Context context, String key, String value) {

        // Empty keys or values are ignored, so an empty value never overwrites a stored one.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        // 存储权限
        if (!RequestPermissionUtil.checkPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        // 隐私协议
        if (!PrivacyHelper.isPrivacyAgree()) {
            return;
        }

        List<PathEntity> pathList = getFilePathList(key);

        if (pathList == null) {
            return;
        }

        String jsonStr = valueToJson(key, value);

        if (jsonStr == null) {
            return;
        }

        // Every usable directory gets its own copy, each encoded with a different key, so the four
        // files hold different bytes for the same JSON.
        for (PathEntity pathInfo : pathList) {
            // Uses the platform default charset; readValueFromFile decodes with new String in the
            // same charset.
            byte[] result = jsonStr.getBytes();

            // 加密
            result = FullXorUtils.encryptAllByte(result, pathInfo.mSubPath.getBytes());

            if (result != null) {
                LockFileUtils.writeFileWithTryLock(pathInfo.mFullPath, result);
            }
        }
    }

    public static synchronized String readValueFromFile(Context context, String key) {

        if (StringUtils.isEmpty(key)) {
            return null;
        }

        // 存储权限
        if (!RequestPermissionUtil.checkPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }

        // 隐私协议
        if (!PrivacyHelper.isPrivacyAgree()) {
            return null;
        }

        List<PathEntity> pathList = getFilePathList(key);

        if (pathList == null) {
            return null;
        }

        String result = null;

        for (PathEntity pathInfo : pathList) {
            byte[] byteValue = LockFileUtils.readFileWithTryLock(pathInfo.mFullPath);
            // 解密
            byteValue = FullXorUtils.encryptAllByte(byteValue, pathInfo.mSubPath.getBytes());

            if (byteValue != null) {
                result = getValueFromJson(key, new String(byteValue));
            }

            // optString yields "" for a missing key, so an empty result is treated as "not found"
            // and the next directory is tried.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Fixed key for the settings copy, unlike the file copies, which are keyed by their directory.
     */
    private static final String VALUE_KEY = "ify_settings";

    /**
     * Unlike saveValueToFile, no permission or privacy check is made. The JSON is encoded, then
     * Base64-encoded so it can be kept as a string under the same key.
     */
    public static void saveValueToSp(String key, String value) {

        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        final String json = buildJsonString(key, value);

        if (json == null) {
            return;
        }

        byte[] bytes = json.getBytes();

        bytes = FullXorUtils.encryptAllByte(bytes, VALUE_KEY.getBytes());

        value = Base64Utils.encode(bytes);
        LogSettings.setSettings(key, value);
    }

    /**
     * Reverses saveValueToSp: Base64 decode, the same FullXorUtils call, then JSON lookup. A
     * stored JSON without the key gives "" rather than null.
     */
    public static String readValueFromSp(String key) {

        if (StringUtils.isEmpty(key)) {
            return null;
        }

        String value = LogSettings.getString(key, null);
        String result = null;

        if (value != null) {
            byte[] byteValue = Base64Utils.decode(value);
            byteValue = FullXorUtils.encryptAllByte(byteValue, VALUE_KEY.getBytes());

            if (byteValue != null) {
                result = getValueFromJson(key, new String(byteValue));
            }
        }

        return result;
    }

    private static String valueToJson(String key, String value) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(key, value);
        } catch (JSONException e) {
            return null;
        }

        return jsonObj.toString();

    }

    /**
     * Returns null only when the text is not valid JSON; a missing key gives the empty string from
     * optString.
     */
    private static String getValueFromJson(String key, String jsonStr) {

        String value = null;

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            value = jsonObj.optString(key);
        } catch (JSONException e) {
            return null;
        }

        return value;
    }

    private static String buildJsonString(String key, String value) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(key, value);
        } catch (JSONException e) {
            return null;
        }

        return jsonObj.toString();
    }
}
