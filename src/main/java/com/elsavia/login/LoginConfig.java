package com.elsavia.login;

import android.app.Application;

import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.util.MmkvUtils;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.idata.OnlineConfigListener;
import com.elsavia.personalmodule.thirdparty.hx.ChatConfig;
import com.elsavia.personalmodule.thirdparty.hx.ChatSdkManager;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

/**
 * 第三方包初始化
 */

public class LoginConfig {
    /**
     * Set only after all three SDK setups return, so further init calls skip the setup.
     */
    private static boolean sIsInited = false;

    public static String umengAppKey = "YOUR_UMENG_APP_KEY";

    public static void init(final Application application) {
        // Returns with no setup when setup already ran or when the stored "AGREN_PROTOCOL" flag is
        // true.
        if (sIsInited || MmkvUtils.getBoolean("AGREN_PROTOCOL", false)) {
            return;
        }
        // Order is iData, then Umeng, then Easemob. If one throws, sIsInited stays false and a
        // later call repeats all three.
        initIData(application);
        initUmeng(application, umengAppKey);
        initEasemob(application);
        sIsInited = true;
    }

    private static void initIData(final Application application) {
        LogUtil.info("BootUtil", "initIData");
        IFlyCollector.setDebugMode(false);
        IFlyCollector.Config config = new IFlyCollector.Config();
        config.setAppId("YOUR_IDATA_APP_ID");
        config.setAutoPage(true);
        // The channel is passed as a string; initUmeng passes the same literal "10010012".
        config.setChannel(String.valueOf(10010012));
        config.setCatchBlock(true);
        config.setBlockThreshold(5000);
        config.setCatchUncaughtException(true);
        config.setCatchNativeCrash(true);
        config.setMaxCacheSize(3);

        LogUtil.error("SDK init info ", "Idata 初始化");
        IFlyCollector.init(application, config);
        // The listener only logs the online config it receives.
        IFlyCollector.updateCustomConfig(new OnlineConfigListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                LogUtil.info("test", "online config " + jsonObject.toString());
            }
        });
    }


    private static void initUmeng(Application application, String umengAppKey)  {
        UMConfigure.init(application, umengAppKey, "10010012", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
    private static void initEasemob(Application application) {
        LogUtil.error("SDK init info ", "EasemobKefu 初始化");
        ChatConfig.init(application);
        ChatSdkManager.getInstance().init(application);
    }
}
