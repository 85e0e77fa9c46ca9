/*
 * Singleton that initializes the Zoom SDK in two steps. It first stores caller parameters into
 * SdkConfig and RequestHeaders. It then GETs the service-init path and takes the domain and token
 * for the SDK from the returned biz JSON. The caller's InitCallback is kept in a field. It is
 * answered from the HTTP error paths or later from onAuthResult, which the SDK calls because this
 * class is its AuthCallback. Configuration is set before the request because the HTTP client reads
 * it when building or sending.
 */
package com.elsavia.cloudmeetingsdk.zoom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.entity.TjAppSDKParam;
import com.elsavia.cloudmeetingsdk.entity.UserInitBean;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Locale;

import us.zoom.sdk.AuthCallback;
import us.zoom.sdk.RawDataMemoryMode;
import us.zoom.sdk.ZoomSdkInitParams;
import us.zoom.sdk.ZoomSdkManager;

public class ZoomInitHelper implements AuthCallback {
    private static ZoomInitHelper instance;
    private ZoomSdkManager zoomSdk;
    /**
     * Holds the last callback passed to initWithParam; a second call before the result arrives
     * replaces it, and only the newer callback is answered.
     */
    private InitCallback callback;



    private ZoomInitHelper() {
        zoomSdk = ZoomSdkManager.getInstance();
    }

    public static synchronized ZoomInitHelper getInstance() {
        if (instance == null) {
            instance = new ZoomInitHelper();
        }
        return instance;
    }

    public boolean isInitialized() {
        return zoomSdk.isInitialized();
    }

    /**
     * Does nothing when the SDK is already initialized, and initCallback is then never called;
     * otherwise passes null parameters, so SdkConfig keeps its current values.
     */
    public void init(Context context, InitCallback initCallback) {
        if (!zoomSdk.isInitialized()) {
            // 不传入SDK参数
            initWithParam(context,  null,initCallback);
        }
    }
    public void initWithParam(Context context, TjAppSDKParam tjAppSDKParam, InitCallback initCallback) {

        //初始化mmkv
        MMKV.initialize(context);

        //保存使用SDK时传入的参数
        if (tjAppSDKParam != null) {
            // Copied only when tjAppSDKParam is non-null; with null, earlier values stay.
            SdkConfig.isDebugEnabled = tjAppSDKParam.isDebugEnable();
            // The new base URL takes effect only when HttpClientFactory next rebuilds ApiService,
            // and a backend.url system property overrides it.
            SdkConfig.baseUrl = tjAppSDKParam.getBaseUrl();
            SdkConfig.bizId = tjAppSDKParam.getBizId();
            SdkConfig.deviceType = tjAppSDKParam.getDeviceType();
            SdkConfig.isCustomMeetingList = tjAppSDKParam.isCustomMeetingList();
            SdkConfig.isShowPip = tjAppSDKParam.isShowPip();
            RequestHeaders.channelId = tjAppSDKParam.getChannelId();
            RequestHeaders.versionName = tjAppSDKParam.getVersionName();
            RequestHeaders.XBizVer = tjAppSDKParam.getXBizVer();
            RequestHeaders.XClientAgent = tjAppSDKParam.getXClientAgent();
            RequestHeaders.XClientNetWork= tjAppSDKParam.getXClientNetWork();
            // getApiService reloads xSessionId from stored preferences on every call, so this
            // value is replaced before the first request is built.
            RequestHeaders.xSessionId = tjAppSDKParam.getXSessionId();
        }


        //获取手机区域语言
        Locale usersLocale = context.getResources().getConfiguration().locale;
        // The region code feeds the X-Client-Lang header on app-API requests; it keeps its
        // previous value when the locale is null.
        if (usersLocale != null) {
            SdkConfig.regionCode = usersLocale.getLanguage();
        }

        // On an initialized SDK, parameters are still stored, but no request is sent and
        // initCallback is never answered.
        if (!zoomSdk.isInitialized()) {
            this.callback = initCallback;
            HashMap<String, Object> params = new HashMap<>();
            // This is a raw ResultCallback, so the body arrives as Object and is cast to
            // ApiResponse.
            HttpRequests.getRequest(ApiUrls.serviceInitPath, params, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((ApiResponse) result);
                }

                public void handleResponse(ApiResponse result) {
                    // Only retcode "000000" with a biz payload and a parseable sdkVO leads to SDK
                    // initialization; every other case drops to the error path below.
                    if ("000000".equals(result.getRetcode()) && result.getBiz() != null) {
                        UserInitBean userInitBean = JsonUtils.fromJson(result.getBiz(), UserInitBean.class);
                        if (userInitBean != null && userInitBean.getSdkVO() != null) {
                            ZoomConfig.zoomDomain = userInitBean.getSdkVO().getDomain();
                            ZoomConfig.zoomToken = userInitBean.getSdkVO().getToken();

                            // 使用服务端下发的域名和token初始化Zoom SDK
                            ZoomSdkInitParams zoomParams = new ZoomSdkInitParams();
                            zoomParams.enableLogFile = SdkConfig.isDebugEnabled;
                            zoomParams.logLevel = 50;
                            zoomParams.jwtToken = ZoomConfig.zoomToken;
                            zoomParams.domain = ZoomConfig.zoomDomain;
                            zoomParams.videoRawDataMemoryMode = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
                            // The result arrives later in onAuthResult; the return
                            // skips the error callback below.
                            zoomSdk.initialize(context, ZoomInitHelper.this, zoomParams);
                            return;
                        }
                    }
                    // 初始化失败，回调错误码
                    int errorCode;
                    // An empty retcode reports 100001; otherwise the retcode itself is parsed as
                    // the number, so "000000" with no sdkVO reports (1, 0).
                    if (TextUtils.isEmpty(result.getRetcode())) {
                        errorCode = 100001;
                    } else {
                        errorCode = Integer.valueOf(result.getRetcode());
                    }
                    // The first argument is 1 for failure, matching the mapping in
                    // onAuthResult.
                    callback.onInitResult(1, errorCode);
                }

                @Override
                public void onError(String code, String message) {
                    // All HTTP and network failures collapse to 100001, dropping the code and
                    // message supplied by ResultCallback.
                    callback.onInitResult(1, 100001);
                }
            });
        }
    }

    @Override
    public void onAuthResult(int errorCode, int internalErrorCode) {
        String errorMsg = "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode;
        Log.i("InitAuthSDKHelper", errorMsg);
        // Success means errorCode 0; the SDK's internalErrorCode becomes the second argument, so
        // (3, 12) is reported as (1, 12).
        if (callback != null)
            callback.onInitResult(errorCode == 0 ? 0 : 1, internalErrorCode);
    }

    @Override
    public void onAuthTokenExpired() {
        Log.e("InitAuthSDKHelper", "onZoomAuthIdentityExpired in init");
    }


}
