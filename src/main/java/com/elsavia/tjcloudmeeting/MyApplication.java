/*
 * Application class that, once per process in onCreate, stores itself in a static field, sets the
 * HTTP delegate, and then starts the app's libraries and SDK setup in a fixed order. initSdkParams
 * copies configuration into static fields that other code reads. TjIntentService is started to run
 * further initialization on its worker thread rather than the main thread.
 */
package com.elsavia.tjcloudmeeting;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.http.HttpProcessor;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.util.AppInitializer;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.DeviceUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.AppConfig;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.entity.TjAppSDKParam;
import com.elsavia.cloudmeetingsdk.helper.SdkInitHelper;
import com.elsavia.cloudmeetingsdk.wechat.WeChatConfig;
import com.elsavia.login.LoginConfig;
import com.elsavia.tjcloudmeeting.crash.CrashHandler;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initSdks, since TjIntentService.startWithAction and SdkInitHelper.init
        // both reach the application through getInstance.
        instance = this;
        RequestProxy.setDelegate(new HttpProcessor(this));
        initSdks();
    }

    private void initSdks() {
        AppInfo.versionName = "1.0.1565";
        AppInfo.versionCode = "1565";
        // The same channel value is also passed to the SDK parameters and to the analytics
        // pre-init below, so all three must change together.
        AppConfig.channelId = "10010019";
        AppConfig.token = "1.0.1565";
        // Application.onCreate runs before any activity, so the router is ready by the time
        // LauncherActivity navigates.
        ARouter.init(this);
        initMmkv();
        initSdkParams();
        CrashHandler.getInstance().init(getApplicationContext());
        TjIntentService.startWithAction("init_application_sdk");
        UMConfigure.preInit(this, LoginConfig.umengAppKey, String.valueOf(10010019));
        new AppInitializer().init(this);
    }

    private void initMmkv() {
        MMKV.initialize(this);
    }

    /**
     * Fills one parameter object, then copies its values into the static SdkConfig and RequestHeaders
     * fields. Session id and network type are captured once, at process start.
     */
    private void initSdkParams() {
        TjAppSDKParam param = new TjAppSDKParam();
        // The base URL can be overridden through the backend.url system property; otherwise the
        // default literal is used.
        param.setBaseUrl(System.getProperty("backend.url", "https://api.example/"));
        param.setBizId("tjyhyapp");
        param.setChannelId("10010019");
        param.setCustomMeetingList(false);
        param.setDebugEnable(false);
        param.setDeviceType("17");
        param.setVersionName(AppInfo.versionName);
        param.setXBizVer("1.8.0003");
        // The agent string is the device info, then the biz tag, then the version name, with no
        // separator between tag and version.
        param.setXClientAgent(DeviceUtils.getDeviceInfo() + ";tjyhyapp" + AppInfo.versionName);
        param.setXSessionId(UserSession.getInstance().getSessionId());
        param.setXClientNetWork(NetworkUtils.getNetworkType(this));
        // These static WeChat fields are set directly and do not pass through the parameter
        // object.
        WeChatConfig.appSecret = "YOUR_APP_SECRET";
        WeChatConfig.appId = "YOUR_WECHAT_APP_ID";
        SdkConfig.isDebugEnabled = param.isDebugEnable();
        SdkConfig.baseUrl = param.getBaseUrl();
        SdkConfig.bizId = param.getBizId();
        SdkConfig.deviceType = param.getDeviceType();
        SdkConfig.isCustomMeetingList = param.isCustomMeetingList();
        RequestHeaders.channelId = param.getChannelId();
        RequestHeaders.versionName = param.getVersionName();
        RequestHeaders.XBizVer = param.getXBizVer();
        RequestHeaders.XClientAgent = param.getXClientAgent();
        RequestHeaders.XClientNetWork = param.getXClientNetWork();
        RequestHeaders.xSessionId = param.getXSessionId();
        // Runs last, so every SdkConfig and RequestHeaders field above is already set.
        SdkInitHelper.init(MyApplication.getInstance());
    }
}
