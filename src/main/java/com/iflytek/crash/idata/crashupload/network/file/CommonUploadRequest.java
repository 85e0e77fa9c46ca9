/*
 * Builds a multipart/form-data POST body for one file plus form fields, and signs the fields with
 * an MD5 over their key=value pairs and an appended secret. prepareUpload must run first. It takes
 * the subclass's uploadParams(), adds a "sign" entry, and renders the field parts and the file
 * part header into mParamsFormatStr. It then renders the closing delimiter into mEndFormatStr, and
 * only after that sets the prepared flag. contentLength and writeUploadBody read those two strings
 * and the file, and they yield 0 or write nothing until that flag is set.
 */
package com.iflytek.crash.idata.crashupload.network.file;

import android.text.TextUtils;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.security.Md5Utils;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommonUploadRequest implements IUploadRequest {
    public static final String TAG = "CommonUploadRequest";
    /**
     * A random 32-character hex boundary, created once per class load, so every request in the
     * process shares it; CONTENT_TYPE embeds it too.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString().replaceAll("-", "");

    private static final String CONTENT_TYPE = "multipart/form-data;" + " boundary=" + BOUNDARY;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * 数据使用的密钥
     */
    private static final String SEC_RET_KEY = "SIGN_SECRET_PLACEHOLDER";

    private static final String BOUNDARY_FLAG = "--";
    private static final String NEWLINE_SPLIT = "\r\n";
    private static final String EQUAL_SIGN = "=";
    private static final String AND_SIGN = "&";

    public File mUploadFile;

    private String mParamsFormatStr;
    private String mEndFormatStr;
    /**
     * Set only at the end of a successful prepareUpload, so readers never touch the two format
     * strings while they are still null.
     */
    private AtomicBoolean prepareBody = new AtomicBoolean(false);

    public CommonUploadRequest(File uploadFile) {
        this.mUploadFile = uploadFile;
    }

    /**
     * Joins the pairs in the map's iteration order as key=value separated by &, skipping any pair
     * with an empty key or value, then appends the secret and MD5-encodes the result. For example,
     * {appid=a, osid=b, x=""} hashes "appid=a&osid=b" followed by the secret. Because order
     * matters, a sorted map gives a repeatable sign.
     */
    private String generateSign(Map<String, String> uploadParams) {
        if (uploadParams == null || uploadParams.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Entry<String, String> entry : uploadParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            sb.append(key).append(EQUAL_SIGN).append(value).append(AND_SIGN);
        }
        // Removes the trailing & before the secret; when no pair was kept, the secret is not
        // appended either.
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
            sb.append(SEC_RET_KEY);
        }
        String sign = Md5Utils.md5Encode(sb.toString());
        if (LogX.isDebugable()) {
            LogX.i(TAG, "sign: " + sign);
        }
        return sign;
    }

    @Override
    public long contentLength() {
        // Byte count of exactly what writeUploadBody sends: the UTF-8 header text, the 40-byte end
        // (CRLF, "--", 32-char boundary, "--", CRLF) and the raw file length. For example, a
        // 300-byte header and a 1,000-byte file give 1,340.
        return isPrepareBody() ? mParamsFormatStr.getBytes(UTF_8).length + mEndFormatStr.getBytes(UTF_8).length + mUploadFile.length() : 0;
    }

    @Override
    public String contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String fileName() {
        if (mUploadFile != null && mUploadFile.exists()) {
            return mUploadFile.getName();
        }
        return null;
    }

    @Override
    public boolean isPrepareBody() {
        return prepareBody.get();
    }

    @Override
    public void prepareUpload() {
        // The sign entry is put into the very map uploadParams() returns, so that map must accept
        // put.
        Map<String, String> uploadParams = uploadParams();
        // Returning here leaves the prepared flag as it was, so callers check isPrepareBody
        // afterwards.
        if (uploadParams == null || uploadParams.isEmpty() || mUploadFile == null || !mUploadFile.exists()) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "prepare upload failure, upload params: " + uploadParams + ", file exists: " + (mUploadFile != null && mUploadFile.exists())
                        + ", file path: " + (mUploadFile == null ? null : mUploadFile.getAbsolutePath()));
            }
            return;
        }

        // 生成签名
        String sign = generateSign(uploadParams);
        // 加入签名
        uploadParams.put("sign", sign);

        // 拼接 params 请求体
        StringBuilder sb = new StringBuilder();
        Iterator<Entry<String, String>> iterator = uploadParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            // Each field becomes its own part: a delimiter line, a Content-Disposition line naming
            // the key, a blank line, then the value and CRLF.
            String formParamStr = BOUNDARY_FLAG + BOUNDARY + NEWLINE_SPLIT
                    + MessageFormat.format("Content-Disposition: form-data; name=\"{0}\"", key) + NEWLINE_SPLIT + NEWLINE_SPLIT
                    + value + NEWLINE_SPLIT;

            // 拼接成一行
            sb.append(formParamStr);
        }

        // 拼接 file
        sb.append(BOUNDARY_FLAG).append(BOUNDARY).append(NEWLINE_SPLIT)
                .append(MessageFormat.format("Content-Disposition: form-data; name=\"{0}\"; filename=\"{1}\"", "file", fileName())).append(NEWLINE_SPLIT)
                .append("Content-Type:application/octet-stream").append(NEWLINE_SPLIT).append(NEWLINE_SPLIT);

        // The text ends with the file part header and its blank line, so the raw file bytes
        // written later follow directly; the filename comes from fileName(), which subclasses may
        // override.
        this.mParamsFormatStr = sb.toString();

        // The leading CRLF ends the file content, then "--boundary--" closes the whole body.
        String endFormatStr = NEWLINE_SPLIT + BOUNDARY_FLAG + BOUNDARY + BOUNDARY_FLAG + NEWLINE_SPLIT;
        this.mEndFormatStr = endFormatStr;

        if (LogX.isDebugable()) {
            LogX.i(TAG, "-------------start----------");
            LogX.i(TAG, mParamsFormatStr);
            LogX.i(TAG, mEndFormatStr);
            LogX.i(TAG, "--------prepare success------");
        }
        prepareBody.set(true);
    }


    @Override
    public void writeUploadBody(OutputStream os) {
        if (!isPrepareBody() || os == null) {
            return;
        }

        InputStream is = null;
        // Write order must match contentLength: header text, file bytes, closing delimiter.
        try {
            // 输出参数请求体
            os.write(mParamsFormatStr.getBytes(UTF_8));

            int fileSize = 0;

            // 输出文件请求体
            is = new FileInputStream(mUploadFile);
            // Copies the file in 1,024-byte chunks and flushes each one; fileSize only feeds the
            // debug log. The output stream is left open for the caller.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fileSize += len;
                os.write(buffer, 0, len);
                os.flush();
            }

            if (LogX.isDebugable()) {
                int paramSize = mParamsFormatStr.getBytes(UTF_8).length;
                int endSize = mEndFormatStr.getBytes().length;
                int sum = fileSize + paramSize + endSize;
                LogX.i(TAG, "params: " + paramSize + ", end: " + endSize + " , file: " + fileSize + " , sum: " + sum);
            }

            // 输出尾部请求体
            os.write(mEndFormatStr.getBytes(UTF_8));
            os.flush();
        } catch (IOException e) {
            // write failed, the rest of the body is skipped
        } finally {
            if (is != null) {
                IOUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Supplies the form fields; a null or empty map makes prepareUpload give up.
     */
    public abstract Map<String, String> uploadParams();


}
