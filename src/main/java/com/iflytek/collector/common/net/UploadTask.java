/*
 * A Runnable that caches one JSON record per upload type, collects what is cached, wraps it and
 * hands it to UploadManager. If the type's cache file is not over its limit, the record is
 * appended there and the whole file is read back, so earlier unsent records go out with it.
 * Otherwise the record goes to the next cache file and is sent alone. Only the "salog" and
 * "testsalog" types get a packed request header.
 */
package com.iflytek.collector.common.net;

import android.content.Context;

import com.iflytek.collector.common.CacheManager;
import com.iflytek.collector.common.util.JsonUtil;
import com.iflytek.collector.common.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadTask implements Runnable
{

    private static final String TAG = "Collector";

    public static final byte TYPE_KEY = 1;
    public static final byte TYPE_DATA = 2;
    public static final byte TYPE_HEART = 3;

    private Context mContext;
    private UploadManager mUploadManager;
    private JSONObject mBody;
    private String mType;
    private Map<String, String> mHeaderParams;

    public UploadTask(Context context, Map<String, String> headerParams, JSONObject body, String uploadType)
    {
        this.mContext = context;
        this.mHeaderParams = headerParams;
        this.mBody = body;
        this.mType = uploadType;
        // Each task builds its own UploadManager for the same upload type as the cache file.
        this.mUploadManager = new UploadManager(mContext, uploadType);
    }

    @Override
    public void run()
    {
        if (mBody == null)
        {
            Logger.w(TAG, " send message is empty!");
            return;
        }

        JSONArray cacheSendData = null;
        JSONObject sendMsg;

        String fileNamePath = CacheManager.getCacheFileName(mContext, mType);
        try
        {
            if (!CacheManager.isFileOverFlow(fileNamePath))    //不超过
            {
                // Each record is stored with a leading comma and appended after whatever is
                // already in the file.
                CacheManager.writeFile(fileNamePath, "," + mBody.toString(), true);
                cacheSendData = CacheManager.readCache(fileNamePath);
            } else   //超过了
            {
                Logger.i(TAG, "cache file size is overflow, don't merge this time");
                // The path is reassigned so the upload below refers to the file the record
                // actually went to.
                fileNamePath = CacheManager.writeToNextCacheFile(fileNamePath, "," + mBody.toString());
                cacheSendData = new JSONArray();
                cacheSendData.put(mBody);
            }
        } catch (Exception e)
        {
            // If writing or reading fails, cacheSendData stays null and the check below ends the
            // run.
            e.printStackTrace();
        }

        if (cacheSendData == null)
        {
            Logger.i(TAG, "nothing to send!");
            return;
        }

        // 只有 sa 日志携带请求头信息
        if ("salog".equals(mType) || "testsalog".equals(mType))
        {
            sendMsg = JsonUtil.packAll(cacheSendData, JsonUtil.packHeader(mContext, mHeaderParams));
        } else
        {
            sendMsg = JsonUtil.packAll(cacheSendData, null);
        }
        if (sendMsg != null)
        {
            Logger.i(TAG, "upload msg: " + JsonUtil.formatJson(sendMsg.toString()));
        }

        // The cache file path travels with the message, so UploadManager knows which file the sent
        // data came from.
        mUploadManager.upLoadMessage(sendMsg, fileNamePath);

    }
}
