/*
 * Process-wide entry point for the login module, keeping the Application, the active UnifiedConfig
 * and the WeChat API handle in one singleton. Calls must run in order. init2 creates the instance,
 * setConfig stores the config and initializes ApiUrls, registerWechat reads the WeChat app id from
 * that config, and sendWechatAuth needs the handle that registerWechat created. The biz-group
 * getters read headers from the same config and fall back to an empty string.
 */
package com.elsavia.ztapp.unified.common.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.util.ExceptionUtil;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class UnifiedComponent {

    private static Application application;
    /**
     * Static, so the config is shared by all callers and stays null until setConfig runs;
     * registerWechat depends on it being set.
     */
    private static UnifiedConfig tjztLoginConfigure;
    private static UnifiedComponent instance;

    private IWXAPI wxApi;

    // 微信登录是否正在进行
    private boolean wechatLoginInProgress = false;
    public static String userAgreementUrl;
    public static List<com.chuanglan.shanyan_sdk.f.b_2> shanyanPrivacyList;

    private UnifiedComponent(Application app) {
        application = app;
        UserSessionManager.getInstance().init();
    }

    public void registerWechat() {
        wxApi = WXAPIFactory.createWXAPI(application, tjztLoginConfigure.getWechatAppId(), false);
        wxApi.registerApp(tjztLoginConfigure.getWechatAppId());
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void setWechatLoginInProgress(boolean inProgress) {
        this.wechatLoginInProgress = inProgress;
    }

    public boolean isWechatLoginInProgress() {
        return wechatLoginInProgress;
    }

    /**
     * Builds a user-info auth request and sends it only when WeChat is installed, then marks the
     * login as in progress and returns true. Otherwise it shows a toast and returns false. Nothing
     * here clears the flag, so callers reset it through setWechatLoginInProgress.
     */
    public boolean sendWechatAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_elsavia_unified";
        //如果没装微信,就不传送请求
        if (wxApi.isWXAppInstalled()) {
            wechatLoginInProgress = true;
            wxApi.sendReq(req);
            return true;
        } else {
            ToastUtils.makeToast(AppResources.getString(R.string.unified_toast_aware_failed_wechat)).show();
            return false;
        }
    }

    /**
     * Creates the singleton only on the first call; later calls are ignored, even when they pass a
     * different Application.
     */
    public static void init2(Application app) {
        if (instance == null) {
            instance = new UnifiedComponent(app);
        }
    }

    /**
     * 只有config相关的配置都配置好后，必须去凋用setConfig方法才能初始化完成
     */
    public void setConfig(UnifiedConfig config) {
        tjztLoginConfigure = config;
        // 初始化 ApiUrls
        ApiUrls.initialize(tjztLoginConfigure.getBaseUrl());
    }

    /**
     * Never creates the instance; if init2 has not run, it calls ExceptionUtil.throwRuntimeError.
     */
    public static UnifiedComponent getInstance() {
        if (instance == null) {
            ExceptionUtil.throwRuntimeError("Unified Component was uninitialized from config.");
        }
        return instance;
    }

    public Context getContext() {
        return application.getApplicationContext();
    }

    public UnifiedConfig getConfig() {
        return tjztLoginConfigure;
    }

    /**
     * Returns the X-Biz-Group-Id header value, or "" when the config or its headers are null, when
     * the value is null or empty, or when any exception occurs.
     */
    public String getBizGroupIdOrEmpty() {
        try {
            if (getConfig() == null || getConfig().getHeaders() == null) {
                return "";
            }
            String userId = getConfig().getHeaders().get("X-Biz-Group-Id");
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Identical logic to getBizGroupIdOrEmpty, so both return the same value in every case.
     */
    public String getBizGroupIdFallback() {
        try {
            if (getConfig() == null || getConfig().getHeaders() == null) {
                return "";
            }
            String userId = getConfig().getHeaders().get("X-Biz-Group-Id");
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
