/*
 * Runs a one-key phone login and falls back to the normal login screen whenever a step fails.
 * onCreate registers a broadcast receiver for the WeChat login action, creates the result handler
 * and starts startOneKeyAuth. That method chains two SDK calls that must each report 1022 before
 * requestAuthorization opens the authorization page. A token from that page is posted to the
 * server, and the reply comes back through the handler as message 4 into finishedLogin. The static
 * loginCallback is shared by every instance and is passed on to NormalLoginNewActivity when the
 * flow switches to normal login.
 */
package com.elsavia.ztapp.unified.ui.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.e.d_2;
import com.chuanglan.shanyan_sdk.e.e_2;
import com.chuanglan.shanyan_sdk.e.h;
import com.chuanglan.shanyan_sdk.e.i;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.LoginViewFactory;
import com.elsavia.ztapp.unified.common.util2.ui.ActivityNavigator;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityOneKeyLoginBinding;
import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.response.LoginResponse;
import com.elsavia.ztapp.unified.login.request.LoginRequest;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.LoginCallbacks.LoginCallback;
import com.elsavia.ztapp.unified.login.LoginParams;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;

import java.util.HashMap;
import java.util.Objects;

public class OneKeyLoginActivity extends BaseDataBindingActivity<UnifiedActivityOneKeyLoginBinding> {

    /**
     * Static, so it must be set before this activity starts and outlives any single instance.
     */
    private static LoginCallback loginCallback;
    private static boolean autoLoginEnabled=true;

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }


    /**
     * Mirrors the agreement checkbox on the authorization page; it changes only through the type 2
     * listener registered in requestAuthorization.
     */
    private boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 防止录屏页面
        registerWxReceiver();

        // Must exist before startOneKeyAuth, because handleLoginError and postLoginToken send
        // their messages through it.
        handler = new LoginResultHandler();

        startOneKeyAuth();
    }

    /**
     * 处理登录结果
     */
    private void finishedLogin(LoginResponse loginResponse) {
        // Reached when the request failed: onError sends message 4 with no obj, so msg.obj is
        // null.
        if (loginResponse == null) {
            handleLoginError();
            if(!tjztLoginConfigure.isDisableAutoSwitch()){
                fallbackToNormalLogin();
            }
        } else if (loginResponse.isSuc()) {
            LoginInfo loginInfo = loginResponse.getBiz();
            // 绑定状态为2时跳转微信绑定页
            if (Objects.equals(Integer.valueOf(2), loginInfo.getBindStatus())) {
                Intent intent = new Intent(this, WxBindActivity.class);
                intent.putExtra("wxUserMark", loginInfo.getWxUserMark());
                startActivity(intent);
                closeActivity();
            } else {
                // The callback is notified only after the session is bound; if binding fails the
                // activity stays open and shows the error toast.
                if (UserSessionManager.getInstance().bindSession(loginInfo)) {
                    if(loginCallback!=null){
                        loginCallback.onLoginSuccess(JsonUtil.toJson(loginInfo));
                        setLoginCallback(loginCallback);
                        HashMap<String, String> map = new HashMap<>();
                        //扩展json
                        map.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                        map.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                        // Failures here are swallowed, so the map can lack id or isreg (for
                        // example when getUserInfo is null), but the result is still reported.
                        // isreg is "是" only when getIsReg is 1.
                        try {
                            map.put("id",loginInfo.getUserInfo().getUserId()+"");
                            map.put("isreg",loginInfo.getIsReg()==1?"是":"否");
                        }catch (Exception e){}
                        loginCallback.onLoginResult(LoginParams.appCodeShort, LoginParams.appCode12, map);
                    }
                    closeActivity();
                } else {
                    ToastUtils.errorToast().show();
                }
            }
        } else {
            ToastUtils.errorToast().show();
        }
    }

    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends message 1 for any broadcast this receiver gets, before the action is checked.
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            LogUtil.debug("OneKeyLoginActivity", "微信登录 result: 接收到通知");
            String action = intent.getAction();
            if ("wx_login_action".equals(action)) {
                closeActivity();
            }
        }
    };

    /**
     * 开始请求一键登录
     */
    public void startOneKeyAuth() {
        // tjztLoginConfigure and dialog are not declared here, so they come from the superclass.
        if (tjztLoginConfigure != null) {
            String appId = tjztLoginConfigure.getAppId();
            a_2.dH().a(UnifiedComponent.getInstance().getContext(), appId, new e_2() {
                @Override
                public void h(int code, String result) {
                    // Only code 1022 moves on to the second call. Any other code dismisses the
                    // dialog and falls back to normal login.
                    if (code != 1022) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        fallbackToNormalLogin();
                    } else {
                        a_2.dH().a(new d_2() {
                            @Override
                            public void g(int code, String result) {
                                // Again only 1022 continues, here into requestAuthorization; the
                                // dismiss is wrapped so a failing dialog cannot block the
                                // fallback.
                                if (code != 1022) {
                                    try {
                                        if (dialog != null && dialog.isShow()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    fallbackToNormalLogin();
                                } else {
                                    requestAuthorization();
                                }
                            }
                        });
                    }
                }
            });
            // Shown once the first call has been issued; every failure path in the callbacks
            // dismisses it, as does the start callback in requestAuthorization.
            dialog.show();
        } else {
            fallbackToNormalLogin();
        }
    }

    /**
     * 请求闪验获取一键登录页面
     */
    private void requestAuthorization() {
        // Captured here so the token callback below can put the same appId into the LoginRequest.
        String appId = tjztLoginConfigure.getAppId();
        a_2.dH().a(LoginViewFactory.createAuthView(getApplicationContext(), new LoginViewFactory.LoginActionListener() {
            @Override
            public void onClose() {
                // Close, like the WeChat button, is ignored on a rapid repeat tap; the other-login
                // button has no such guard.
                if (isFastDDoubleClick()) {
                    return;
                }
                closeActivity();
            }

            @Override
            public void onOtherLogin() {
                // Reports the switch with appCode1 before leaving, whereas a successful login
                // reports appCode12.
                if(loginCallback!=null){
                    HashMap<String, String> map = new HashMap<>();
                    //扩展json
                    map.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                    map.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                    loginCallback.onLoginResult(LoginParams.appCodeShort, LoginParams.appCode1, map);
                }
                jump2NormalLogin();
            }

            @Override
            public void onWechatLogin() {
                if (isFastDDoubleClick()) {
                    return;
                }
                UnifiedComponent.getInstance().getConfig();
                // WeChat auth is sent only after the agreement box has been ticked; otherwise only
                // the agreement toast appears.
                if (!isChecked) {
                    ToastUtils.agreementToast().show();
                    return;
                }
                UnifiedComponent.getInstance().sendWechatAuth();
            }
        }));
        a_2.dH().a(false, new i() {
            @Override
            public void j(int code, String result) {
                LogUtil.debug("OneKeyLoginActivity", "闪验调起授权页, code: " + code + ", result: " + result);
                // The dialog is dismissed whatever the code; only 1000 keeps the user on the
                // authorization page.
                dialog.dismiss();
                if (code != 1000) {
                    fallbackToNormalLogin();
                }
            }
        }, new h() {
            @Override
            public void i(int code, String result) {
                LogUtil.debug("OneKeyLoginActivity", "闪验授权状态, code: " + code);
                // On 1000 the result is JSON whose "token" field is sent to the server. For
                // example, {"token":"abc"} becomes a LoginRequest with token abc and the captured
                // appId.
                if (code == 1000) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String token = (String) jsonObject.get("token");
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setToken(token);
                    loginRequest.setAppId(appId);
                    postLoginToken(loginRequest);
                } else if (code == 1011) {
                    if (!tjztLoginConfigure.isKeepActivityOnAuthExit()) {
                        closeActivity();
                    }
                } else {
                    if (!tjztLoginConfigure.isDisableAutoSwitch()) {
                        fallbackToNormalLogin();
                    } else {
                        handleLoginError();
                    }
                }
            }
        });
        a_2.dH().a(new com.chuanglan.shanyan_sdk.e.a_2() {
            @Override
            public void c(int type, int code, String message) {
                // Only type 2 events update isChecked, with code 1 meaning checked; other types
                // are ignored.
                if (type == 2) {
                    isChecked = code == 1;
                }
            }
        });
    }

    /**
     * 跳转普通登录
     */
    @Override
    protected void jump2NormalLogin() {
        // Hands the same static callback to the normal login screen so its results reach the same
        // listener.
        if(loginCallback!=null) {
            NormalLoginNewActivity.setLoginCallback(loginCallback);
        }
        super.jump2NormalLogin();
    }

    /**
     * 登录失败，自动切换普通登录
     */
    private void fallbackToNormalLogin() {
        // Posted to the UI thread because this can be called from SDK callbacks; the jump itself
        // is made directly on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeToast(AppResources.getString(R.string.unified_toast_login_failed_auto_change), Toast.LENGTH_SHORT,
                        UnifiedComponent.getInstance().getContext().getResources().getDimension(R.dimen.unified_login_failed_auto_change_offset)).show();
            }
        });
        jump2NormalLogin();
    }

    /**
     * 登录失败，不自动切换普通登录
     */
    private void handleLoginError() {
        // Message 2 is handled by the ProgressHandler superclass, since LoginResultHandler itself
        // acts only on 4.
        handler.sendEmptyMessage(2);
        ToastUtils.errorToast().show();
    }

    /**
     * 后台校验token
     */
    private void postLoginToken(LoginRequest loginRequest) {
        // Success and error both end as message 4 on the handler, so finishedLogin is reached only
        // through handleMessage.
        post(ApiUrls.getInstance().oneLoginUrl, loginRequest.toJsonString(), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.debug("OneKeyLoginActivity", "请求url" + ApiUrls.getInstance().oneLoginUrl);
                LogUtil.debug("OneKeyLoginActivity", "请求成功，返回：" + response);
                // data can still hold a failed response; finishedLogin then shows the error toast
                // rather than falling back.
                LoginResponse data = ApiResponse.of(response, LoginResponse.class);
                Message message = new Message();
                message.what = 4;
                message.obj = data;
                handler.sendMessage(message);
            }

            @Override
            public void onError(String error) {
                LogUtil.debug("OneKeyLoginActivity", "请求失败，返回：" + error);
                handler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_one_key_login;
    }

    /**
     * 关闭当前界面
     */
    @Override
    public void closeActivity() {
        // Called before finish on every close path, including those from the receiver and
        // onResume.
        a_2.dH().dI();
        finish();
        // Applied after finish so the close transition belongs to this exit.
        ActivityNavigator.applyCloseTransition(this);
    }

    @Override
    protected void onResume() {
        // If a valid session already exists, for example after WeChat login finished elsewhere,
        // the screen closes before it is shown again.
        if (UserSessionManager.getInstance().hasValidSession()) {
            closeActivity();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a failure here is ignored during teardown.
        try {
            unregisterReceiver(wxLoginReceiver);
        } catch (Exception e) {
            //不处理
        }
    }

    @SuppressLint("HandlerLeak")
    private class LoginResultHandler extends ProgressHandler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // super runs first so the base class still handles other codes such as 2; only 4
            // carries a login result.
            super.handleMessage(msg);
            if (msg.what == 4) {
                finishedLogin((LoginResponse) msg.obj);
            }
        }
    }

    /**
     * 注册微信登录广播接收器
     */
    private void registerWxReceiver() {
        LogUtil.debug("OneKeyLoginActivity", "微信登录 result: 注册了");
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered only for this action, and its onReceive closes the activity
        // when that action arrives.
        intentFilter.addAction("wx_login_action");
        registerReceiver(wxLoginReceiver, intentFilter);
    }
}
