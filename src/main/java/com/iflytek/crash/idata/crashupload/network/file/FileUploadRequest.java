/*
 * Concrete upload request for one file. It collects app identity values and file metadata into a
 * sorted field map for the base class to sign and encode, and it turns the server's reply into
 * FileUploadListener calls. prepareUpload calls uploadParams while sending. The network layer
 * calls handleResponse afterwards with the HTTP status and either the body or an error message.
 * The listener is optional and set separately.
 */
package com.iflytek.crash.idata.crashupload.network.file;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crash.idata.crashupload.control.UidManager;
import com.iflytek.crash.idata.crashupload.interfaces.FileUploadListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.network.http.NetworkError;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上报请求的具体实现
 */
public class FileUploadRequest extends CommonUploadRequest {

    private static final String TAG = "FileUploadRequest";

    /**
     * 未知文件名
     */
    private static final String UNKNOW_DUMP_FILE_NAME = "unknow.dump";

    private FileUploadListener mFileUploadListener;

    /**
     * Rebuilt on every uploadParams call; the base class then adds "sign" to it.
     */
    private TreeMap<String, String> mUploadParams;
    private String mFileBiz;
    /**
     * 0 means unset; the first uploadParams call replaces it with the file's last-modified time.
     */
    private long mFileCreateTime;
    private String mFileTag;
    private String mFileExtraParams;

    public FileUploadRequest(File uploadFile, String fileBiz, long fileCreateTime, String fileTag, String fileExtraParams) {
        super(uploadFile);
        this.mFileBiz = fileBiz;
        this.mFileCreateTime = fileCreateTime;
        this.mFileTag = fileTag;
        this.mFileExtraParams = fileExtraParams;

        if (LogX.isDebugable()) {
            LogX.d(TAG, "create--> FileUploadRequest() called with: " + "uploadFile = [" + uploadFile + "], fileBiz = [" + fileBiz + "], fileCreateTime = ["
                    + fileCreateTime + "], fileTag = [" + fileTag + "], fileExtraParams = [" + fileExtraParams + "]");
        }
    }

    /**
     * Falls back to "unknow.dump" so the file part's filename is never null, for example when the
     * file no longer exists.
     */
    @Override
    public String fileName() {
        String fileName = super.fileName();
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return UNKNOW_DUMP_FILE_NAME;
        }
        return fileName;
    }

    /**
     * HTTP 200 with a JSON body whose "code" is 0 counts as success. For example, {"code":0} calls
     * onSuccess, while {"code":5}, a missing code or an unparseable body calls onFailure with
     * HTTP_DATA_ERROR and the raw body. An empty 200 body gives HTTP_DATA_EMPTY, and any other
     * status is passed on with its message. A null listener means nothing is reported, and
     * exceptions, including any from the listener, are swallowed.
     */
    @Override
    public void handleResponse(int responseCode, String result, String errorMsg) {
        try {
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Stays in place when the body cannot be parsed, which sends such replies down the
                // failure branch.
                int retCode = 801706;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        retCode = json.getInt("code");
                    } catch (JSONException e) {
                        if (LogX.isDebugable()) {
                            LogX.d(TAG, e.getMessage(), e);
                        }
                    }
                    if (retCode == 0) {
                        if (LogX.isDebugable()) {
                            LogX.i(TAG, "upload file success! respond <" + result + ">");
                        }
                        if (mFileUploadListener != null) {
                            mFileUploadListener.onSuccess(result);
                        }
                    } else {
                        if (mFileUploadListener != null) {
                            mFileUploadListener.onFailure(NetworkError.HTTP_DATA_ERROR, result);
                        }
                    }
                } else {
                    if (mFileUploadListener != null) {
                        mFileUploadListener.onFailure(NetworkError.HTTP_DATA_EMPTY, null);
                    }
                }
            } else {
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "upload file failure! respond code <" + responseCode + "> ," + "msg <" + errorMsg + ">");
                }
                if (mFileUploadListener != null) {
                    mFileUploadListener.onFailure(responseCode, errorMsg);
                }
            }
        } catch (Exception e) {
           // ignore
        }
    }

    public void setDumpFileUploadListener(FileUploadListener dumpFileUploadListener) {
        this.mFileUploadListener = dumpFileUploadListener;
    }

    /**
     * Returns null, which stops preparation, if the file is missing or is a directory, or if the
     * business name, uid, app id, os id, version name or channel is empty.
     */
    @Override
    public Map<String, String> uploadParams() {
        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        String uid = UidManager.getInstance().getUid();
        if (LogX.isDebugable()) {
            LogX.d(TAG, "current uid: " + uid);
        }
        String appId = appEnvironment.getAppId();
        String osId = appEnvironment.getOsId();
        String versionName = appEnvironment.getVersionName();
        String channel = appEnvironment.getChannel();

        // 参数不能为空
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "uploadParams:  fbiz: " + mFileBiz + "  uid: " + uid + " appId: " + appId + "  osid: " + osId + "  version: " + versionName + "  df: "
                    + channel);
        }

        if (mUploadFile == null || !mUploadFile.exists() || mUploadFile.isDirectory() || TextUtils.isEmpty(mFileBiz) || TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(appId) || TextUtils.isEmpty(osId) || TextUtils.isEmpty(versionName) || TextUtils.isEmpty(channel)) {
            return null;
        }

        // 按照 ASCII 顺序排列的 TreeMap
        mUploadParams = new TreeMap<String, String>(new Comparator<String>() {
            // Plain compareTo gives ascending UTF-16 key order, which fixes the order of both the
            // sign string and the form parts.
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        // 未设置创建时间时，使用文件最后修改时间
        if (mFileCreateTime == 0) {
            // Stored in the field, so later calls reuse the same time.
            mFileCreateTime = mUploadFile.lastModified();
        }

        // 如果 mFileTag 为空，默认传 default
        if (TextUtils.isEmpty(mFileTag)) {
            mFileTag = "default";
        }

        mUploadParams.put("appid", appId);
        mUploadParams.put("osid", osId);
        mUploadParams.put("version", versionName);
        mUploadParams.put("df", channel);
        mUploadParams.put("ua", appEnvironment.getUserAgent());
        mUploadParams.put("uid", uid);
        // imei and imsi are always null here, so the loop below always drops them; it drops ua and
        // fextra only when they are empty.
        mUploadParams.put("imei", null);
        mUploadParams.put("imsi", null);
        mUploadParams.put("fbiz", mFileBiz);
        mUploadParams.put("ftag", mFileTag);
        mUploadParams.put("fctime", String.valueOf(mFileCreateTime));
        mUploadParams.put("fextra", mFileExtraParams);

        // 移除值为空的参数
        Iterator<Entry<String, String>> iterator = mUploadParams.entrySet().iterator();
        // Removal goes through the iterator to avoid ConcurrentModificationException. The keys
        // that remain are ordered appid, df, fbiz, fctime, fextra, ftag, osid, ua, uid, version,
        // and "sign" later lands between osid and ua.
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }

        return mUploadParams;
    }

    /**
     * An empty URL makes the network layer fail before any preparation.
     */
    @Override
    public String uploadUrl() {
        return RequestConstant.getUploadFileUrl();
    }


}
