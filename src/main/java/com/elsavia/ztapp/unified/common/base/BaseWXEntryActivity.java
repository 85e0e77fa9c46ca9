/*
 * Receives WeChat SDK callbacks for an authorization login, exchanges the returned code with the
 * server, and routes the user on from the result. onCreate passes the launching intent to the SDK
 * only while a WeChat login is flagged as in progress, and onResp acts only on auth responses. On
 * success, requestWxLogin stores the code in auth_code and posts it. The HTTP callback sends
 * message 4 to WxLoginHandler, so finishedLogin runs through the handler. finishedLogin either
 * opens the binding page with the code and user mark, or binds the session and notifies whichever
 * login page's callback is set.
 */
package com.elsavia.ztapp.unified.common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityWxentryBinding;
import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.request.WxAuthRequest;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.response.LoginResponse;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Objects;

public abstract class BaseWXEntryActivity extends BaseDataBindingActivity<UnifiedActivityWxentryBinding>
        implements IWXAPIEventHandler {

    private static final String TAG = "BaseWXEntryActivity";


    /**
     * Extra key under which the binding page receives the user mark from the login response.
     */
    public static final String INTENT_KEY_WX_USER_MARK = "wxUserMark";
    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, so login
     * results are handled there, not on the HTTP callback thread.
     */
    private Handler handler = new WxLoginHandler();
    /**
     * Holds the authorization code of the latest request; it is empty until a successful auth
     * response reaches requestWxLogin, and is later sent to the binding page or passed on as the
     * token.
     */
    private String auth_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unified_activity_wxentry);
        Log.e(TAG,"onCreate");
        //只有在微信登录流程中，才去处理微信的回调
        if (UnifiedComponent.getInstance().isWechatLoginInProgress()) {
            // handleIntent dispatches the SDK payload back to onReq or onResp on this activity;
            // otherwise the page stays open and does nothing.
            UnifiedComponent.getInstance().getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.debug( TAG, "微信请求:" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 类型 1：授权登录响应
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            LogUtil.debug( TAG, "微信响应:" + JSON.toJSONString(baseResp));
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because the type check above admits only SendAuth responses.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    WxAuthRequest wxAuthVo = new WxAuthRequest();
                    wxAuthVo.setAuthCode(resp.code);
                    requestWxLogin(wxAuthVo);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    closeActivity();
                    break;

                // Only the unsupported case shows a toast; cancel, denial and any other code close
                // the page silently.
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    closeActivity();
                    ToastUtils.makeToast(AppResources.getString(R.string.unified_toast_aware_failed_wechat)).show();
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    closeActivity();
                    break;

                default:
                    closeActivity();
            }
        }
    }

    /**
     * A null response comes from onError, whose empty message carries no obj. On null, a toast is
     * shown and the page is closed before returning.
     */
    private void finishedLogin(LoginResponse loginResponse) {
        if (loginResponse == null) {
            ToastUtils.errorToast().show();
            closeActivity();
            return;
        }
        // A response that is not successful gets an error toast and then falls through to
        // closeActivity below.
        if (loginResponse.isSuc()) {
            LoginInfo loginInfo = loginResponse.getBiz();
            // 绑定状态 2：微信账号尚未绑定，跳转绑定页面
            if (Objects.equals(2, loginInfo.getBindStatus())) {
                Intent intent = new Intent(BaseWXEntryActivity.this, WxBindActivity.class);
                intent.putExtra("auth_code", auth_code);
                String wxUserMark = loginInfo.getWxUserMark();
                //将接口回调赋值给微信绑定页面的登录回调
                if (NormalLoginNewActivity.getLoginCallback() != null) {
                    WxBindActivity.setLoginCallback(NormalLoginNewActivity.getLoginCallback());
                } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                    WxBindActivity.setLoginCallback(OneKeyLoginActivity.getLoginCallback());
                }
                intent.putExtra(INTENT_KEY_WX_USER_MARK, wxUserMark);
                startActivity(intent);
            } else {
                Intent intent = new Intent("wx_login_action");
                intent.putExtra("wx_login_entity", "ce");
                sendBroadcast(intent);
                UnifiedComponent.getInstance().getConfig();
                // The result decides between an error toast and finishing, but the callbacks below
                // are notified before it is checked.
                boolean success = UserSessionManager.getInstance().bindSession(loginInfo);
                //将接口回调赋值给原生页面
                if (NormalLoginNewActivity.getLoginCallback() != null) {
                    NormalLoginNewActivity.getLoginCallback().onLoginSuccess(JsonUtil.toJson(loginInfo));
                    NormalLoginNewActivity.getLoginCallback().onTokenReceived(auth_code);
                } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                    OneKeyLoginActivity.getLoginCallback().onLoginSuccess(JsonUtil.toJson(loginInfo));
                    OneKeyLoginActivity.getLoginCallback().onTokenReceived(auth_code);
                }
                if (!success) {
                    ToastUtils.errorToast().show();
                } else {
                    finish();
                    com.chuanglan.shanyan_sdk.a_2.dH().dI();//如果绑定账号成功，就将闪验页面关闭
                }
            }
        } else {
            ToastUtils.errorToast().show();
        }
        // Reached on every non-null path, so the page closes even after starting the binding page.
        closeActivity();
    }


    private void requestWxLogin(WxAuthRequest request) {
        String url = ApiUrls.getInstance().wxLoginUrl;
        // The code is saved before posting so finishedLogin can forward it once the response
        // arrives.
        auth_code = request.getAuthCode();
        post(url, request.toJsonString(), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.debug( TAG, "微信登录 result: " + result);
                Message message = new Message();
                // Message code 4 is the only one WxLoginHandler acts on.
                message.what = 4;
                message.obj = ApiResponse.of(result, LoginResponse.class);
                handler.sendMessage(message);
            }

            @Override
            public void onError(String error) {
                LogUtil.debug( TAG, "微信登录 error: " + error);
                // An empty message leaves obj null, which sends finishedLogin into its null
                // branch.
                handler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_wxentry;
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @SuppressLint("HandlerLeak")
    private class WxLoginHandler extends ProgressHandler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes other than 4 are ignored after the base handling.
            switch (msg.what) {
                case 4://微信登录
                    finishedLogin((LoginResponse) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
