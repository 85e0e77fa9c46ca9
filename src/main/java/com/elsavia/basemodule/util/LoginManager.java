package com.elsavia.basemodule.util;

import android.app.Activity;

import com.elsavia.cloudmeetingsdk.wechat.WeChatConfig;
import com.elsavia.ztapp.unified.common.config.Priority;
import com.elsavia.ztapp.unified.common.config.PriorityPair;
import com.elsavia.ztapp.unified.common.config.PriorityRange;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.config.UnifiedConfig;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.login.LoginCallbacks;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge from the app's screens to the unified login (ztapp). A stored session counts as logged in
 * and runs the callback at once; otherwise the unified login pages open, and a successful login is
 * saved into UserSession before the callback runs.
 */
public class LoginManager {

    private static final String BIZ_ID = "YOUR_BIZ_ID";

    public void login(WeakReference<Activity> activityRef, final Callback callback) {
        if (UserSession.getInstance().isLoggedIn()) {
            callback.onAction();
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        LoginCallbacks callbacks = unifiedLogin(activity);
        callbacks.setLoginListener(new LoginCallbacks.LoginCallback() {
            @Override
            public void onLoginResult(String name, String userAccount, Map<String, String> additionalInfo) {
            }

            @Override
            public void onLoginSuccess(String loginInfo) {
                LoginInfo info = JsonUtil.fromJson(loginInfo, LoginInfo.class);
                UserInfo user = info.getUserInfo();
                UserSession.getInstance().saveLoginInfo(user == null ? "" : String.valueOf(user.getUserId()),
                        info.getSessionId(), user == null ? "" : user.getUserName(), user == null ? "" : user.getPhone());
                callback.onAction();
            }

            @Override
            public void onTokenReceived(String token) {
            }

            @Override
            public void onLoginFailed(String errorMessage) {
            }

            @Override
            public void onCancel() {
            }
        });
        callbacks.startLogin();
    }

    /** The account cancellation page of the user center. */
    public void openUserCenter(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity != null) {
            LoginCallbacks callbacks = unifiedLogin(activity);
            // a cancelled account is logged out here and the screen that opened the page closes, as the settings' log-out does
            callbacks.setAccountCancelationListener(() -> {
                UserSession.getInstance().logout();
                activity.finish();
            });
            callbacks.startAccountCancelation(UnifiedComponent.getInstance().getConfig().getBaseUrl(),
                    BIZ_ID, UserSession.getInstance().getSessionId());
        }
    }

    /** The page that unbinds the third-party (WeChat) account. */
    public void bindThirdAccount(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity != null) {
            unifiedLogin(activity).startThirdPartyUnbind(UnifiedComponent.getInstance().getConfig().getBaseUrl()
                    + "/user/mobile.html#/thirdAccount?bizId=" + BIZ_ID, BIZ_ID, UserSession.getInstance().getSessionId());
        }
    }

    /**
     * The unified login is set up on first use: account host (system property backend.url, as
     * every backend URL), encryption key, WeChat app, SMS before password, normal login before
     * one-key login.
     */
    private static LoginCallbacks unifiedLogin(Activity activity) {
        UnifiedComponent.init2(activity.getApplication());
        if (UnifiedComponent.getInstance().getConfig() == null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-Biz-Id", BIZ_ID);
            headers.put("X-Biz-Group-Id", "tjyhyapp");
            PriorityPair ways = new PriorityPair();
            ways.setFirst(Priority.of(1));
            ways.setSecond(Priority.of(2));
            PriorityRange range = new PriorityRange();
            range.setMin(Priority.of(1));
            range.setMax(Priority.of(2));
            UnifiedComponent.getInstance().setConfig(new UnifiedConfig.Builder()
                    .setName("TJ Cloud Meeting")
                    .setBaseUrl(System.getProperty("backend.url", "https://www.accounts.example/"))
                    .setAppId("YOUR_APP_ID")
                    .setEncryptKey("YOUR_ENCRYPT_KEY")
                    .setSecKey("1003")
                    .setHeaders(headers)
                    .setWechatAppId(WeChatConfig.appId)
                    .setWechatLoginEnabled(true)
                    .setLoginEnabled(true)
                    .setSmsEnabled(true)
                    .setRegisterEnabled(true)
                    .setPriorityConfig(ways)
                    .setPriorityRange(range)
                    .build());
            UnifiedComponent.getInstance().registerWechat();
        }
        return new LoginCallbacks(activity);
    }
}
