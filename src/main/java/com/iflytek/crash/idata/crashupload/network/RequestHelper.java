/*
 * Builds the SDK's server requests and handles their HTTP callbacks. Login (cmd 1017), activation
 * (1018) and monitoring (9003) requests are sent as protobuf over HTTP. Crash logs (1002) are sent
 * as JSON through SendTask instead. On the protobuf path, an upload method checks appId and
 * channel, then packs the common fields with a fresh trace id. It wraps the payload in a MIME
 * part, creates a BaseRequest with this object as its listener, and sends the serialized message.
 * The callbacks stamp timings on the request's monitor log, and onResponse undoes the XOR,
 * un-gzips and parses the body by cmd before passing a BaseResponse to the listener. A static
 * count of consecutive failures, shared by every instance, lets hasNetwork report no network for
 * five minutes after five failures in a row.
 */
package com.iflytek.crash.idata.crashupload.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.data.ZipUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.security.XorUtils;
import com.iflytek.idata.JsonHelper;
import com.iflytek.crash.idata.crashupload.analysis.AnalysisManager;
import com.iflytek.crash.idata.crashupload.config.GlobalConfig;
import com.iflytek.crash.idata.crashupload.control.EmergencyController;
import com.iflytek.crash.idata.crashupload.control.UidManager;
import com.iflytek.crash.idata.crashupload.entity.ErrorRequestEntity;
import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.ActiveProtos;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.AnonLogin;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.CommonProtos;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.UplogProtos;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.UpmdProtos;
import com.iflytek.crash.idata.crashupload.network.http.BaseRequest;
import com.iflytek.crash.idata.crashupload.network.http.ResponseListener;
import com.iflytek.crash.idata.crashupload.upload.BaseResponse;
import com.iflytek.crash.idata.crashupload.upload.OnRequestEndListener;
import com.iflytek.crash.idata.crashupload.utils.LogEncryptUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.crash.idata.crashupload.utils.PbMessagePrinter;
import com.iflytek.idata.task.SendTask;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 请求数据封装类
 */
public class RequestHelper implements ResponseListener {
    private static final String TAG = "RequestHelper";

    // 协议版本号
    private static final String INTERFACE_VERSION = "3.1";

    private static final String SUCCESS_CODE = "000000";     // 请求成功状态码
    private static final String MIME_JSON = "application/json";

    // 连续几次请求失败后，暂停判定为有网络
    public static final int MAX_CONTINUOUS_ERR_COUNT = 5;
    // 连续多次请求失败后上报时记录的时间
    private static long mLastContinuousErrTime = 0;
    // 连续多次请求失败计数
    public static int mContinuousErrCount = 0;

    /**
     * Receives the final BaseResponse and monitor log for each request. It may be null; then
     * onResponse returns early and the other paths skip the notification.
     */
    private OnRequestEndListener mRequestEndListener;

    // 返回数据中extras的属性参数key
    private static final String RESPONSE_EXTRAS_PARAM_UID = "uid";     // uid

    private static final int ERROR_TYPE_NO_NET_CONNECT = 801708;   // 无网络连接错误
    private static final int ERROR_TYPE_NO_NET_AUTHORITY = 801709; // 无网络权限错误
    // 需要WiFi网络的错误类型
    public static final int ERROR_TYPE_NEED_AUTHORITY_WIFI = 801712;

    public RequestHelper(OnRequestEndListener requestListener) {
        mRequestEndListener = requestListener;
    }

    /**
     * 匿名登录
     */
    public void anonLogin() {
        // 构建公共参数类
        CommonProtos.CommonRequest commonPb = packCommonRequest("1017");

        // Login does not run the appId, channel or uid checks the uploads use. packCommonRequest
        // adds the uuid for 1017 whenever one is available, even if a uid is already known.
        AnonLogin.AnonLoginRequest requestPb = new AnonLogin.AnonLoginRequest();
        requestPb.base = commonPb;

        // 渠道信息
        AppEnvironment appEnv = AppEnvironment.getInstance();
        String channel = appEnv.getOriginChannel();
        // The original channel goes into installdf only when it is non-empty; otherwise the field
        // keeps the message's default.
        if (!StringUtils.isEmpty(channel)) {
            requestPb.installdf = channel;
        }

        // url
        String url = RequestConstant.getServerUrl("1017", false);

        // 构建MonitorLog
        BaseRequest httpRequest = buildHttpRequest("1017", commonPb.traceId);

        // 发送请求
        sendRequest(url, httpRequest, requestPb);

        if (LogX.isDebugable()) {
            LogX.d(TAG, "anonLogin | send request");
        }
    }

    /**
     * 激活日志上报
     *
     * @param jsonParam input json
     */
    public boolean uploadActiveLog(String jsonParam, String serverTime) {
        // 检测必须参数是否存在
        if (isLackNecessaryParams()) {
            // Returns false before building anything when appId or channel is missing, so false
            // means nothing was sent.
            return false;
        }

        // 检测uid的情况
        UidManager idm = UidManager.getInstance();
        // Unlike the log and monitor uploads, activation is abandoned when checkUid returns false.
        if (!idm.checkUid()) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "uploadActiveLog cancel | has no uid!");
            }
            return false;
        }

        // 构建公共参数类
        CommonProtos.CommonRequest commonPb = packCommonRequest("1018");
        // 日志内容
        CommonProtos.MimePart[] mimes = new CommonProtos.MimePart[1];
        CommonProtos.MimePart mimePb = new CommonProtos.MimePart();
        mimePb.contentType = MIME_JSON;
        byte[] data = LogEncryptUtils.string2Bytes(jsonParam);
        mimePb.data = data == null ? WireFormatNano.EMPTY_BYTES : data; // no stats yet: an empty part
        mimePb.contentLength = mimePb.data == null ? "0" : "" + mimePb.data.length;
        mimes[0] = mimePb;
        commonPb.mimes = mimes;

        ActiveProtos.ActiveRequest requestPb = new ActiveProtos.ActiveRequest();
        requestPb.base = commonPb;
        // The caller's serverTime travels in the request. The 1018 response carries its own
        // serverTime, which onResponse copies onto the BaseResponse.
        requestPb.serverTime = serverTime;

        // url
        String url = RequestConstant.getServerUrl("1018", false);

        // 构建MonitorLog
        BaseRequest httpRequest = buildHttpRequest("1018", commonPb.traceId);

        // 发送请求
        sendRequest(url, httpRequest, requestPb);

        if (LogX.isDebugable()) {
            LogX.d(TAG, "uploadActiveLog | send request");
        }

        // true only means the request was handed to BaseRequest; the outcome arrives later through
        // onResponse or onErrorResponse.
        return true;
    }

    /**
     * 日志上传
     *
     * @param trigger     上传触发原因
     * @param logCount    日志条数
     * @param jsonParam   请求参数
     * @param isRealTime  是否需要走实时渠道
     * @param blobDataStr 日志的MIME数据
     */
    public boolean uploadLog(Context context, int trigger, int logCount, String jsonParam, List<Pair<String,
            byte[]>> blobDataStr, boolean isRealTime) {
        // 检测必须参数是否存在
        if (isLackNecessaryParams()) {
            return false;
        }

        // 检测uid的情况
        UidManager idm = UidManager.getInstance();
        // The checkUid result is ignored here, so logs are uploaded even without a uid. In that
        // case packErrorJson sends the uuid instead.
        idm.checkUid();

        // 构建公共参数类
        ErrorRequestEntity commonPb = packErrorJson("1002");

        // 构建日志内容数组
        int jsonParamCount = jsonParam == null ? 0 : 1;
        // Example: a non-null jsonParam and two blobs give count 3, with the JSON in slot 0 and
        // the blobs in slots 1 and 2. No JSON and no blobs means nothing is sent and false is
        // returned.
        int count = blobDataStr == null ? 0 : blobDataStr.size();
        count += jsonParamCount;
        if (count == 0) {
            LogX.i(TAG, "uploadLog cancel | has no log!");
            return false;
        }
        commonPb.mimes = new ErrorRequestEntity.MimePart[count];

        // 构建日志
        int index = 0;
        if (jsonParam != null) {
            ErrorRequestEntity.MimePart mimePb = new ErrorRequestEntity.MimePart();
            mimePb.contentType = MIME_JSON;
            mimePb.data = LogEncryptUtils.string2Bytes(jsonParam);
            // The JSON part carries both the encoded bytes and the original text in dataStr; the
            // blob parts below only get bytes.
            mimePb.dataStr = jsonParam;
            mimePb.contentLength = mimePb.data == null ? "0" : "" + mimePb.data.length;
            commonPb.mimes[index++] = mimePb;
        }
        if (blobDataStr != null) {
            for (Pair<String, byte[]> log : blobDataStr) {
                ErrorRequestEntity.MimePart mimePb = new ErrorRequestEntity.MimePart();
                // Each pair gives the MIME type in first and the payload in second. A null payload
                // yields contentLength "0".
                mimePb.contentType = log.first;
                mimePb.data = log.second;
                mimePb.contentLength = mimePb.data == null ? "0" : "" + mimePb.data.length;
                commonPb.mimes[index++] = mimePb;

            }
        }
        // Crash logs skip the protobuf and HTTP path: the entity is converted to JSON and given to
        // SendTask, and no BaseRequest callbacks follow for it.
        boolean sent = new SendTask(context).sendErrorLog(JsonHelper.convertInputErrorToJson(commonPb));
        // The collector keeps what it was handed until the server takes it, so the logs are done.
        if (mRequestEndListener != null) {
            // The listener is told at once, with the SendTask result as the success flag, no uid,
            // and a monitor log from InterfaceMonitorLog.obtain() that no request has filled here.
            mRequestEndListener.onResponse(new BaseResponse(sent, null), InterfaceMonitorLog.obtain());
        }
        // Returns true whenever parts were built, even if sendErrorLog returned false; that result
        // reaches only the listener.
        return true;
    }

    /**
     * 日志监控信息上传
     *
     * @param trigger    上传触发原因
     * @param logCount   日志条数
     * @param jsonParam  请求参数
     */
    public boolean uploadMonitorLog(int trigger, int logCount, String jsonParam) {
        // 检测必须参数是否存在
        if (isLackNecessaryParams()) {
            return false;
        }

        // 检测uid的情况
        UidManager idm = UidManager.getInstance();
        // As in uploadLog, a missing uid does not stop the monitor upload.
        idm.checkUid();

        // 构建公共参数类
        CommonProtos.CommonRequest commonPb = packCommonRequest("9003");

        // 构建日志内容
        CommonProtos.MimePart[] mimes = new CommonProtos.MimePart[1];

        CommonProtos.MimePart mimePb = new CommonProtos.MimePart();
        mimePb.contentType = MIME_JSON;
        // Unlike uploadActiveLog, a null result from string2Bytes stays null here, and
        // contentLength becomes "0".
        mimePb.data = LogEncryptUtils.string2Bytes(jsonParam);
        mimePb.contentLength = mimePb.data == null ? "0" : "" + mimePb.data.length;
        mimes[0] = mimePb;
        commonPb.mimes = mimes;

        UpmdProtos.UpmdRequest requestPb = new UpmdProtos.UpmdRequest();
        requestPb.base = commonPb;

        // url
        String url = RequestConstant.getServerUrl("9003", true);

        // 构建MonitorLog
        BaseRequest httpRequest = buildHttpRequest("9003", commonPb.traceId);
        // Trigger reason and log count are stored as strings on this request's monitor log, so the
        // 9003 monitoring record carries them beside the timings.
        httpRequest.mMonitorLog.mTrigger = String.valueOf(trigger);
        httpRequest.mMonitorLog.mLogCnt = String.valueOf(logCount);

        // 发送请求
        sendRequest(url, httpRequest, requestPb);

        if (LogX.isDebugable()) {
            LogX.i(TAG, "uploadMonitorLog | send request");
        }

        return true;
    }

    /**
     * 发送请求
     */
    private void sendRequest(String url, BaseRequest httpRequest, MessageNano pbBean) {
        // The debug dump is printed before serialization, with the same cmd and traceId the server
        // will receive.
        printAutoTestLog(true, httpRequest.mCmd, httpRequest.mTraceId, pbBean);
        // The cmd is appended as a query parameter, for example url + "?cmd=1018", and the body is
        // the serialized protobuf message.
        httpRequest.performRequest(url + "?cmd=" + httpRequest.mCmd, MessageNano.toByteArray(pbBean));
    }

    /**
     * 打印AutoTest用的Log
     *
     * @param isSend  是发送还是接收
     * @param cmd     协议号
     * @param traceId 请求追踪id
     * @param pb      pb对象
     */
    private void printAutoTestLog(boolean isSend, String cmd, String traceId, MessageNano pb) {
        // The whole dump, including the PbMessagePrinter walk of the message, is built only when
        // debug logging is on. Its shape is LogSdkRequest = {"cmd":"1018", "traceid":"…",
        // "protocol_version":"3.1", "request_content":…}.
        if (LogX.isDebugable()) {
            StringBuilder builder = new StringBuilder();
            builder.append(isSend ? "LogSdkRequest = " : "LogSdkResponse = ");
            builder.append("{\"cmd\":\"");
            builder.append(cmd);
            builder.append("\", \"traceid\":\"");
            builder.append(traceId);
            builder.append("\", \"protocol_version\":\"");
            builder.append(INTERFACE_VERSION);
            builder.append("\", \"");
            builder.append(isSend ? "request_content" : "response_content");
            builder.append("\":");
            builder.append(PbMessagePrinter.print(pb));
            builder.append("}");
            LogX.r(TAG, builder.toString());
        }
    }

    /**
     * 构建HttpRequest对象
     *
     * @param cmd 协议号
     * @return 构建的HttpRequest对象
     */
    private BaseRequest buildHttpRequest(String cmd, String traceId) {
        // Passing this as the listener routes every network callback for the request back to this
        // helper. That is how onRequestStart, onResponse and the others reach the same monitor
        // log.
        BaseRequest req = new BaseRequest(cmd, traceId, this);
        InterfaceMonitorLog log = InterfaceMonitorLog.obtain();
        log.mCmd = RequestConstant.getCmdStr(cmd);
        // Callers build the BaseRequest from commonPb.traceId, so the monitor log and the request
        // body share one trace id.
        log.mTraceId = req.mTraceId;
        req.mMonitorLog = log;
        return req;
    }

    /**
     * 打包协议公共请求参数
     *
     * @param cmd 协议号
     */
    private CommonProtos.CommonRequest packCommonRequest(String cmd) {
        // Each field is set only when its source is non-empty, so missing values keep the
        // message's default rather than being assigned an empty string.
        CommonProtos.CommonRequest request = new CommonProtos.CommonRequest();
        AppEnvironment appEnv = AppEnvironment.getInstance();

        // appid
        String appId = appEnv.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            request.appId = appId;
        }

        // 渠道
        String df = appEnv.getChannel();
        if (!TextUtils.isEmpty(df)) {
            request.df = df;
        }

        // uid
        String uid = UidManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            request.uid = uid;
        }

        // uuid
        if ("1017".equals(cmd) || "1018".equals(cmd)
                || TextUtils.isEmpty(uid)) {
            // The uuid is attached for login and activation. For any other command it is attached
            // only when no uid is known.
            String uuid = appEnv.getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                request.uuid = uuid;
            }
        }

        // osid
        String osid = appEnv.getOsId();
        if (!TextUtils.isEmpty(osid)) {
            request.osid = osid;
        }

        // ua
        String ua = appEnv.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            request.ua = ua;
        }

        // version
        String ver = appEnv.getVersionName();
        if (!TextUtils.isEmpty(ver)) {
            request.version = ver;
        }

        // androidId
        String androidId = appEnv.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            request.androidId = androidId;
        }

        // 网络制式
        String ap = NetworkHelper.getApName(appEnv.getContext());
        if (!TextUtils.isEmpty(ap)) {
            request.ap = ap;
        }

        // 用户id
        String userId = appEnv.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.userId = userId;
        }

        // traceid
        String traceId = StringUtils.getRandomUUid();
        // A new random trace id is made on every call; callers pass this same value to
        // buildHttpRequest.
        request.traceId = traceId;

        // extra
        Map<String, String> extraParams = RequestConstant.getCustomBaseParams(cmd);
        // Slots = custom params + one for an emergency uid + one for a did. Example: two custom
        // params, an emergency uid and no did give three slots: params at 0 and 1, "emid" at 2.
        int extraCount = extraParams == null ? 0 : extraParams.size();
        String emergencyUid = EmergencyController.getConfigUid();
        if (!TextUtils.isEmpty(emergencyUid)) {
            extraCount += 1;
        }
        String did = UidManager.getInstance().getDid();
        if (!TextUtils.isEmpty(did)) {
            extraCount += 1;
        }
        // With no extras at all, the array is not allocated and request.extras keeps its default.
        if (extraCount > 0) {
            request.extras = new CommonProtos.Entry[extraCount];
        }
        int index = 0;
        if (extraParams != null && !extraParams.isEmpty()) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                // Entries with a null key or value are logged and not written into the array.
                if (entry.getKey() == null || entry.getValue() == null) {
                    if (LogX.isDebugable()) {
                        LogX.i(TAG, "discard extra param, key:" + entry.getKey() + ", value:" + entry.getValue());
                    }
                    continue;
                }
                CommonProtos.Entry extra = new CommonProtos.Entry();
                extra.key = entry.getKey();
                extra.value = entry.getValue();
                request.extras[index++] = extra;
            }
        }

        // 紧急配置特殊uid信息
        if (!TextUtils.isEmpty(emergencyUid)) {
            CommonProtos.Entry extra = new CommonProtos.Entry();
            extra.key = "emid";
            extra.value = emergencyUid;
            // index continues after the custom params, so "emid" and then "did" always follow
            // them, in that order.
            request.extras[index++] = extra;
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "add emergency config uid : " + Arrays.toString(request.extras));
            }
        }
        if (!TextUtils.isEmpty(did)) {
            CommonProtos.Entry extra = new CommonProtos.Entry();
            extra.key = "did";
            extra.value = did;
            request.extras[index++] = extra;
        }
        return request;
    }

    /**
     * 打包协议公共请求参数
     *
     * @param cmd 协议号
     */
    public static ErrorRequestEntity packErrorJson(String cmd) {
        // Mirrors packCommonRequest field by field but fills an ErrorRequestEntity. uploadLog uses
        // it for cmd 1002, which is sent as JSON, not protobuf. Being static, it needs no
        // instance. A change to the common fields must be made in both methods to keep the two
        // formats aligned.
        ErrorRequestEntity request = new ErrorRequestEntity();
        AppEnvironment appEnv = AppEnvironment.getInstance();

        // appid
        String appId = appEnv.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            request.appId = appId;
        }

        // 渠道
        String df = appEnv.getChannel();
        if (!TextUtils.isEmpty(df)) {
            request.df = df;
        }

        // uid
        String uid = UidManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            request.uid = uid;
        }

        // uuid
        if ("1017".equals(cmd) || "1018".equals(cmd)
                || TextUtils.isEmpty(uid)) {
            // Same uuid rule as packCommonRequest; for cmd 1002 it applies only when no uid is
            // known.
            String uuid = appEnv.getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                request.uuid = uuid;
            }
        }

        // osid
        String osid = appEnv.getOsId();
        if (!TextUtils.isEmpty(osid)) {
            request.osid = osid;
        }

        // ua
        String ua = appEnv.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            request.ua = ua;
        }

        // version
        String ver = appEnv.getVersionName();
        if (!TextUtils.isEmpty(ver)) {
            request.version = ver;
        }

        // androidId
        String androidId = appEnv.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            request.androidId = androidId;
        }

        // 网络制式
        String ap = NetworkHelper.getApName(appEnv.getContext());
        if (!TextUtils.isEmpty(ap)) {
            request.ap = ap;
        }

        // 用户id
        String userId = appEnv.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.userId = userId;
        }

        // traceid
        String traceId = StringUtils.getRandomUUid();
        // In uploadLog this trace id goes only into the JSON payload; no BaseRequest or monitor
        // log is built from it.
        request.traceId = traceId;

        // extra
        Map<String, String> extraParams = RequestConstant.getCustomBaseParams(cmd);
        // Sized the same way as in packCommonRequest: custom params plus one slot each for an
        // emergency uid and a did.
        int extraCount = extraParams == null ? 0 : extraParams.size();
        String emergencyUid = EmergencyController.getConfigUid();
        if (!TextUtils.isEmpty(emergencyUid)) {
            extraCount += 1;
        }
        String did = UidManager.getInstance().getDid();
        if (!TextUtils.isEmpty(did)) {
            extraCount += 1;
        }
        if (extraCount > 0) {
            request.extras = new ErrorRequestEntity.Entry[extraCount];
        }
        int index = 0;
        if (extraParams != null && !extraParams.isEmpty()) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    if (LogX.isDebugable()) {
                        LogX.i(TAG, "discard extra param, key:" + entry.getKey() + ", value:" + entry.getValue());
                    }
                    continue;
                }
                ErrorRequestEntity.Entry extra = new ErrorRequestEntity.Entry();
                extra.key = entry.getKey();
                extra.value = entry.getValue();
                request.extras[index++] = extra;
            }
        }

        // 紧急配置特殊uid信息
        if (!TextUtils.isEmpty(emergencyUid)) {
            ErrorRequestEntity.Entry extra = new ErrorRequestEntity.Entry();
            extra.key = "emid";
            extra.value = emergencyUid;
            // As in packCommonRequest, "emid" and "did" follow the custom params in that order.
            request.extras[index++] = extra;
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "add emergency config uid : " + Arrays.toString(request.extras));
            }
        }
        if (!TextUtils.isEmpty(did)) {
            ErrorRequestEntity.Entry extra = new ErrorRequestEntity.Entry();
            extra.key = "did";
            extra.value = did;
            request.extras[index++] = extra;
        }
        return request;
    }

    /**
     * 检测构建请求参数必须的数据是否缺失
     */
    private boolean isLackNecessaryParams() {
        // Both appId and channel are required. Each upload method checks this first; anonLogin
        // does not.
        AppEnvironment appEnv = AppEnvironment.getInstance();
        String appId = appEnv.getAppId();
        String channel = appEnv.getChannel();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel)) {
            if (LogX.isDebugable()) {
                LogX.e(TAG, "request cancel | appId or channelId is not set!");
            }
            return true;
        }
        return false;
    }

    /**
     * 返回用于请求后返回的Response
     *
     * @param cmd        协议号
     * @param commonResp pb类
     */
    private BaseResponse getResponse(String cmd, CommonProtos.CommonResponse commonResp) {
        BaseResponse response;
        // A null response turns into a failed BaseResponse with no uid. This covers an empty body,
        // a failed decrypt, unzip or parse, and an unrecognised cmd.
        if (commonResp == null) {
            response = new BaseResponse(false, null);
            return response;
        }

        if (LogX.isDebugable()) {
            LogX.d(TAG, "onResponse(), cmd is " + cmd + ", retCode = " + commonResp.retCode + ", retDesc = "
                    + commonResp.desc);
        }
        // Success only when retCode equals "000000"; any other code counts as failure.
        boolean isSuccess = StringUtils.isEquals(commonResp.retCode, SUCCESS_CODE);
        CommonProtos.Entry[] extras = commonResp.extras;
        String uid = null;
        String emCtl = null;
        if (extras != null && extras.length > 0) {
            for (CommonProtos.Entry extra : extras) {
                // Keys are matched ignoring case, and only "uid" and "emcfg" are read. If a key
                // repeats, the last value wins.
                if (RESPONSE_EXTRAS_PARAM_UID.equalsIgnoreCase(extra.key)) {
                    uid = extra.value;
                    if (LogX.isDebugable()) {
                        if (!StringUtils.isEmpty(uid)) {
                            LogX.r(TAG, "onResponse(), cmd is " + cmd + ", extrasParam.uid = " + uid);
                        }
                    }
                } else if ("emcfg".equalsIgnoreCase(extra.key)) {
                    // 紧急干预流程控制
                    emCtl = extra.value;
                    if (LogX.isDebugable()) {
                        LogX.r(TAG, "onResponse(), cmd is " + cmd + ", extrasParam.emCtl = " + emCtl);
                    }
                }
            }
        }
        // uid and emCfg are attached whether or not the call succeeded.
        response = new BaseResponse(isSuccess, uid);
        response.emCfg = emCtl;
        return response;
    }

    @Override
    public void afterConnect(BaseRequest req) {
        // onErrorResponse checks whether this is still 0 to spot a connection that never completed
        // after DNS.
        req.mMonitorLog.mConnectEndTime = System.currentTimeMillis();
    }

    @Override
    public void afterDns(BaseRequest req) {
        // Stored through the setter and read back as mDnsEndTime in onErrorResponse.
        req.mMonitorLog.setDnsEndTime(System.currentTimeMillis());
    }

    @Override
    public void onErrorResponse(BaseRequest httpRequest, int errorCode, int errorType, String errorMsg) {
        // Every transport error counts toward the consecutive-failure limit that hasNetwork
        // checks.
        addContinuousErr();

        InterfaceMonitorLog monitorLog = httpRequest.mMonitorLog;
        monitorLog.mEndResponse = System.currentTimeMillis();
        monitorLog.mState = "failure";
        monitorLog.setErrorType(errorType);

        // Only errorType 1 has its code rewritten; other types keep the code and message
        // BaseRequest reported.
        if (errorType == 1) {
            // sdk自己产生的失败要考虑网络的实际状态
            boolean hasNet = NetworkUtils.isNetworkAvailableWithoutIMS();
            if (!hasNet) {
                // With no network the code becomes 801708, and the message gets a "c_0|" prefix,
                // so "timeout" becomes "c_0|timeout".
                errorCode = ERROR_TYPE_NO_NET_CONNECT;
                errorMsg = "c_0|" + errorMsg;
            } else {
                long dnsEnd = monitorLog.mDnsEndTime;
                long connectEnd = monitorLog.mConnectEndTime;
                // DNS finished but connect did not. Under 30000 ms since DNS end, the code becomes
                // 801709 and the message is prefixed with the elapsed time: 1200 ms gives
                // "d_1200|timeout". Later than that, the original code is kept.
                if (dnsEnd != 0 && connectEnd == 0) {
                    long timeSpan = System.currentTimeMillis() - dnsEnd;
                    if (timeSpan < 30000) {
                        errorCode = ERROR_TYPE_NO_NET_AUTHORITY;
                        errorMsg = "d_" + timeSpan + "|" + errorMsg;
                    }
                }
            }
        }

        // 构造错误信息
        monitorLog.mErrorCode = String.valueOf(errorCode);
        monitorLog.mErrorDetails = errorMsg;
        // Copies the same four address fields that onRequestEnd copies onto the failure record.
        monitorLog.mOriginalUrl = httpRequest.mUrl;
        monitorLog.mOriginalIp = httpRequest.mOriginalIp;
        monitorLog.mRedirectUrl = httpRequest.mRedirectUrl;
        monitorLog.mRedirectIp = httpRequest.mRedirectIp;

        if (LogX.isDebugable()) {
            LogX.d(TAG, "onErrorResponse(), errorCode is " + errorCode + ", errorMsg is " + errorMsg);
        }

        if (mRequestEndListener != null) {
            // The listener gets a failed response with no uid, together with the filled monitor
            // log.
            mRequestEndListener.onResponse(new BaseResponse(false, null), monitorLog);
        }
    }

    @Override
    public void onRequestEnd(BaseRequest request, String contentType) {
        InterfaceMonitorLog monitorLog = request.mMonitorLog;
        // Stamps the end of the request and records the final addresses, including redirects, and
        // the response content type.
        monitorLog.mEndRequest = System.currentTimeMillis();
        monitorLog.mOriginalUrl = request.mUrl;
        monitorLog.mOriginalIp = request.mOriginalIp;
        monitorLog.mRedirectUrl = request.mRedirectUrl;
        monitorLog.mRedirectIp = request.mRedirectIp;
        monitorLog.mContentType = contentType;
    }

    @Override
    public void onRequestStart(BaseRequest request) {

        InterfaceMonitorLog monitorLog = request.mMonitorLog;
        // The request size goes both into the monitor log and to AnalysisManager.onRequest.
        int reqSize = request.getRequestSize();
        monitorLog.mRequestSize = String.valueOf(reqSize);

        // 获取设备网络环境
        String apn = NetworkHelper.getApName(AppEnvironment.getInstance().getContext());
        monitorLog.mApn = apn;
        String ns = NetworkHelper.getNetSubName(AppEnvironment.getInstance().getContext());
        monitorLog.mNetStrength = ns;

        // Stamped after the network-type lookups, so their time is not part of the measured
        // request.
        monitorLog.mStartRequest = System.currentTimeMillis();

        AnalysisManager.getInstance().onRequest(reqSize);
    }

    @Override
    public void onResponse(BaseRequest httpRequest, byte[] result) {
        // With no listener the response is dropped before decryption, and the failure count is
        // neither raised nor reset.
        if (mRequestEndListener == null) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "onResponse(), listener is null!");
            }
            return;
        }

        InterfaceMonitorLog monitorLog = httpRequest.mMonitorLog;
        monitorLog.mEndResponse = System.currentTimeMillis();

        BaseResponse response = null;
        CommonProtos.CommonResponse commonResp = null;
        String serverTime = null;
        Object data = null;

        // An empty body is recorded as failure with code 801710 and type 3. commonResp stays null,
        // so getResponse reports failure.
        if (result == null || result.length == 0) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, " onResult | result is empty");
            }
            monitorLog.mState = "failure";
            monitorLog.mErrorCode = String.valueOf(801710);
            monitorLog.setErrorType(3);
            monitorLog.mErrorDetails = "Result data is empty";
        } else {
            // Marked success first; the decrypt and parse steps overwrite these fields if they
            // fail.
            monitorLog.mState = "success";
            monitorLog.mErrorCode = SUCCESS_CODE;
            monitorLog.setErrorType(0);
            monitorLog.mResponseSize = String.valueOf(result.length);

            // 数据解密
            byte[] trueReturn = decryptResultData(httpRequest, result);
            if (trueReturn != null) {
                try {
                    String cmd = httpRequest.mCmd;
                    // The cmd decides which response message to parse. A cmd other than 1017,
                    // 1018, 1002 and 9003 leaves commonResp null: the response then fails while
                    // the monitor log still reads success.
                    if ("1017".equals(cmd)) {
                        // 匿名登录
                        AnonLogin.AnonLoginResponse dataPb = AnonLogin.AnonLoginResponse.parseFrom(trueReturn);
                        if (dataPb != null) {
                            printAutoTestLog(false, cmd, httpRequest.mTraceId, dataPb);
                            if (LogX.isDebugable()) {
                                AnonLogin.UserInfo userInfo = dataPb.userInfo;
                                String uid = userInfo == null ? null : userInfo.uid;
                                AnonLogin.DeviceInfo deviceInfo = dataPb.deviceInfo;
                                String did = deviceInfo == null ? null : deviceInfo.did;
                                LogX.r(TAG, "anonLogin.onResponse(), uid is " + uid + ", did is " + did);
                            }
                            commonResp = dataPb.base;
                            // For login the whole response becomes the data, so the listener can
                            // read the user and device info.
                            data = dataPb;
                        } else {
                            throw new Exception("parse pb error");
                        }
                    } else if ("1018".equals(cmd)) {
                        // 上传激活信息
                        ActiveProtos.ActiveResponse dataPb = ActiveProtos.ActiveResponse.parseFrom(trueReturn);
                        printAutoTestLog(false, cmd, httpRequest.mTraceId, dataPb);
                        if (dataPb != null) {
                            commonResp = dataPb.base;
                            serverTime = dataPb.serverTime;
                            // For activation the data is the returned config, and serverTime is
                            // taken from the response.
                            data = dataPb.config;
                        } else {
                            throw new Exception("parse pb error");
                        }
                    } else if ("1002".equals(cmd)) {
                        // 上传详情日志
                        UplogProtos.UplogResponse dataPb = UplogProtos.UplogResponse.parseFrom(trueReturn);
                        printAutoTestLog(false, cmd, httpRequest.mTraceId, dataPb);
                        if (dataPb != null) {
                            // 1002 and 9003 supply only the common part; data stays null.
                            commonResp = dataPb.base;
                        } else {
                            throw new Exception("parse pb error");
                        }
                    } else if ("9003".equals(cmd)) {
                        // 上传日志监控信息
                        UpmdProtos.UpmdResponse dataPb = UpmdProtos.UpmdResponse.parseFrom(trueReturn);
                        printAutoTestLog(false, cmd, httpRequest.mTraceId, dataPb);
                        if (dataPb != null) {
                            commonResp = dataPb.base;
                        } else {
                            throw new Exception("parse pb error");
                        }
                    }
                } catch (Exception e) {
                    if (LogX.isDebugable()) {
                        LogX.i(TAG, "onResponse(), ProtocolBuffer Parse Error!");
                    }
                    monitorLog.mState = "failure";
                    monitorLog.mErrorCode = String.valueOf(801710);
                    monitorLog.setErrorType(3);
                    monitorLog.mErrorDetails = "Result ProtocolBuffer Parse Error";
                    // The raw body (before the XOR step) is stored as text only when it is under
                    // 1024 bytes.
                    if (result.length < 1024) {
                        monitorLog.setResponseData(new String(result));
                    }
                }
            }
        }

        // Reached on every path, including failures, since getResponse turns a null commonResp
        // into a failed response.
        response = getResponse(httpRequest.mCmd, commonResp);
        response.setData(data);
        response.setServerTime(serverTime);

        // A successful retCode clears the failure streak, which also re-enables HTTPS. Any other
        // outcome adds to it, including empty or undecodable bodies.
        if (response.isSuccess()) {
            resetContinuousErr();
        } else {
            addContinuousErr();
        }

        // The listener is called once per response.
        mRequestEndListener.onResponse(response, monitorLog);
    }

    @Override
    public void onResponseStart(BaseRequest request) {
        InterfaceMonitorLog monitorLog = request.mMonitorLog;
        // Marks when the response began arriving, for the monitor log's timings.
        monitorLog.mStartResponse = System.currentTimeMillis();
    }

    /**
     * 解密返回数据（解密->解GZip）
     *
     * @return 如果解密失败，则返回null
     */
    private byte[] decryptResultData(BaseRequest httpRequest, byte[] result) {
        InterfaceMonitorLog monitorLog = httpRequest.mMonitorLog;
        // 解密
        byte[] key = (httpRequest.mTime + result.length).getBytes();
        // XOR with the same key is its own inverse, so the encrypt call here undoes the server's
        // XOR.
        byte[] destDecrypt = XorUtils.encrypt(result, key);
        // A null result is recorded as failure 801710 type 3, and null is returned so onResponse
        // skips parsing.
        if (destDecrypt == null) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, " onResult | encrypt Data error");
            }
            monitorLog.mState = "failure";
            monitorLog.mErrorCode = String.valueOf(801710);
            monitorLog.setErrorType(3);
            monitorLog.mErrorDetails = "Result encrypt Error";
            // 记录解密前数据
            if (result.length < 1024) {
                monitorLog.setResponseData(new String(result));
            }
            return null;
        }
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onResult gizpReturn data len = " + destDecrypt.length);
        }

        // 解GZip
        byte[] trueReturn = ZipUtils.unGZip(destDecrypt);
        if (trueReturn == null) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, " onResult | unGZip Data error");
            }
            monitorLog.mState = "failure";
            monitorLog.mErrorCode = String.valueOf(801710);
            monitorLog.setErrorType(3);
            monitorLog.mErrorDetails = "Result unGZip Error";
            // 记录解密前数据
            if (result.length < 1024) {
                monitorLog.setResponseData(new String(result));
            }
            return null;
        }
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onResult trueReturn data len = " + trueReturn.length);
        }
        // The returned bytes are the plain protobuf message for onResponse to parse.
        return trueReturn;
    }

    /**
     * 是否存在网络连接
     */
    public static boolean hasNetwork(Context context, boolean doContinuousJudge) {
        // With doContinuousJudge, five or more consecutive failures make this return false for
        // 300000 ms (five minutes) after the fifth failure, without asking the system. Example:
        // fifth failure at T; a call at T+2 min returns false; a call at T+6 min resets the streak
        // and falls through to the real check.
        if (doContinuousJudge) {
            if (mContinuousErrCount >= MAX_CONTINUOUS_ERR_COUNT) {
                // Math.abs keeps the window working if the clock moves backwards.
                if (Math.abs(System.currentTimeMillis() - mLastContinuousErrTime) < 300000L) {
                    return false;
                } else {
                    resetContinuousErr();
                }
            }
        }

        // Without the streak block, the answer comes from the device's actual network state.
        return NetworkHelper.isNetworkAvailable(context);
    }

    /**
     * 添加连续请求错误次数
     */
    private static void addContinuousErr() {
        mContinuousErrCount++;
        // The time is stamped only when the count reaches exactly 5. Later failures raise the
        // count but do not move the start of the window.
        if (MAX_CONTINUOUS_ERR_COUNT == mContinuousErrCount) {
            mLastContinuousErrTime = System.currentTimeMillis();
        }
    }

    /**
     * 重置连续请求错误次数
     */
    public static void resetContinuousErr() {
        // Besides clearing the streak, this sets GlobalConfig.HTTPS_ENABLE back to true. Every
        // success and every expired window therefore re-enables HTTPS, for all instances, since
        // the state is static.
        GlobalConfig.HTTPS_ENABLE = true;
        mContinuousErrCount = 0;
        mLastContinuousErrTime = 0;
    }
}
