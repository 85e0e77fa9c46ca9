/*
 * Runs a one-time start-up of the SDK held in zoomSdk, as a lazily created singleton.
 * initializeWithParams first copies the caller's settings into the static MeetingState and
 * RequestHeaders fields that the HTTP layer reads, then, if zoomSdk is not yet initialized,
 * fetches a domain and token from the user-init endpoint and hands them to zoomSdk. The outcome
 * reaches the stored InitCallback as onInitResult(code, detail), with code 0 for success and 1 for
 * failure, either from the request handlers here or from G.
 */
package com.elsavia.cloudmeetingsdk.zoom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.net.ApiRequests;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.net.ResultCallback;
import com.elsavia.cloudmeetingsdk.entity.TjAppSDKParam;
import com.elsavia.cloudmeetingsdk.entity.UserInitBean;
import com.elsavia.cloudmeetingsdk.utils.ApiPaths;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Locale;

import us.zoom.sdk.bg;
import us.zoom.sdk.bl;
import us.zoom.sdk.bm;
import us.zoom.sdk.bp;

public class ZoomAuthInitializer implements bm {
    private static ZoomAuthInitializer instance;
    private final bg zoomSdk;
    /**
     * Callback from the latest initializeWithParams call that began a fetch; G reports through it,
     * and a newer call replaces it.
     */
    private InitCallback callback;

    private ZoomAuthInitializer() {
        zoomSdk = bg.XL();
    }

    public static synchronized ZoomAuthInitializer getInstance() {
        if (instance == null) {
            instance = new ZoomAuthInitializer();
        }
        return instance;
    }

    /**
     * 检查SDK是否已初始化
     */
    public boolean isInitialized() {
        return zoomSdk.isInitialized();
    }

    /**
     * 初始化Zoom SDK（ApplicationContext）
     */
    public void initialize(Context appContext, InitCallback callback) {
        // Passes no tjParam, so only MMKV set-up and the language code run before the fetch.
        if (!zoomSdk.isInitialized()) {
            initializeWithParams(appContext, null, callback);
        }
    }

    /**
     * 初始化Zoom SDK（使用详细参数）
     */
    public void initializeWithParams(Context appContext, TjAppSDKParam tjParam, InitCallback initCallback) {
        MMKV.initialize(appContext);
        if (tjParam != null) {
            MeetingState.isDebugEnabled = tjParam.isDebugEnable();
            // baseUrl becomes the Retrofit base URL, but only when RetrofitProvider next
            // rebuilds its service.
            MeetingState.baseUrl = tjParam.getBaseUrl();
            MeetingState.bizId = tjParam.getBizId();
            // deviceType is compared with the create and join codes by EventReporter.isEnabled()
            // and by the header interceptor.
            MeetingState.deviceType = tjParam.getDeviceType();
            MeetingState.isCustomMeetingList = tjParam.isCustomMeetingList();
            MeetingState.isShowPip = tjParam.isShowPip();

            RequestHeaders.channelId = tjParam.getChannelId();
            RequestHeaders.versionName = tjParam.getVersionName();
            RequestHeaders.XBizVer = tjParam.getXBizVer();
            RequestHeaders.XClientAgent = tjParam.getXClientAgent();
            RequestHeaders.XClientNetWork = tjParam.getXClientNetWork();
            // A session ID set here is replaced by the stored preference value when
            // RetrofitProvider.getApiService() next runs.
            RequestHeaders.xSessionId = tjParam.getXSessionId();
        }

        //获取应用语言信息
        Locale locale = appContext.getResources().getConfiguration().locale;
        if (locale != null) {
            MeetingState.languageCode = locale.getLanguage();
        }

        // The settings above are applied even when the SDK is already initialized; only the fetch
        // and the callback are skipped.
        if (!zoomSdk.isInitialized()) {
            this.callback = initCallback;

            // Sent after the state copy, so the header interceptor already sees the new deviceType
            // and header values.
            ApiRequests.requestGet(ApiPaths.userInitPath, new HashMap<>(), new ResultCallback() {

                @Override
                public void onSuccess(Object body) {
                    ApiResponse response = (ApiResponse) body;
                    // Success needs retcode 000000, a biz payload that parses into UserInitBean
                    // and a non-null sdkVO; anything else reports failure.
                    if ("000000".equals(response.getRetcode()) && response.getBiz() != null) {
                        UserInitBean myBean = JsonUtils.fromJson(response.getBiz(), UserInitBean.class);
                        if (myBean != null && myBean.getSdkVO() != null) {
                            handleInitResponse(myBean);
                            return;
                        }
                    }
                    // Example: retcode 200 gives onInitResult(1, 200); an empty retcode gives
                    // 100001, the same code a transport error reports.
                    int errorCode = TextUtils.isEmpty(response.getRetcode()) ? 100001
                            : Integer.valueOf(response.getRetcode()).intValue();
                    ZoomAuthInitializer.this.callback.onInitResult(1, errorCode);
                }

                private void handleInitResponse(UserInitBean resBean) {
                    // The domain and token are kept in ZoomConfig and copied into initParams along
                    // with fixed settings.
                    ZoomConfig.zoomDomain = resBean.getSdkVO().getDomain();
                    ZoomConfig.zoomToken = resBean.getSdkVO().getToken();
                    bl initParams = new bl();
                    initParams.cBV = false;
                    initParams.cCa = bp.ZoomSDKRawDataMemoryModeStack;
                    initParams.cBW = 50;
                    initParams.cBS = ZoomConfig.zoomToken;
                    initParams.domain = ZoomConfig.zoomDomain;
                    zoomSdk.a(appContext, ZoomAuthInitializer.this, initParams);
                }

                @Override
                public void onError() {
                    ZoomAuthInitializer.this.callback.onInitResult(1, 100001);
                }
            });
        }
    }

    // Zoom SDK初始化回调
    @Override
    public void G(int errorCode, int internalErrorCode) {
        Log.i("InitAuthSDKHelper", "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        if (callback != null) {
            // Example: errorCode 7 with internalErrorCode 3 reaches the callback as
            // onInitResult(1, 3); only errorCode 0 maps to 0.
            callback.onInitResult(errorCode == 0 ? 0 : 1, internalErrorCode);
        }
    }

    // Token过期回调
    @Override
    public void iE() {
        // Only logs; the stored callback is not notified.
        Log.e("InitAuthSDKHelper", "onZoomAuthIdentityExpired in init");
    }
}
