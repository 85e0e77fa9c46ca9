/*
 * Binds a phone number to the account identified by the launching intent's wxUserMark, using an
 * SMS code, and on success stores the returned session and reports it. onCreate reads the
 * auth_code extra, picks up a login callback and wires the input watchers and buttons. The
 * send-code and submit requests run through post(); their callbacks wrap the parsed result in a
 * Message (what 3 for the SMS result, 4 for the bind result) and hand it to the handler, which
 * routes it to onSendCodeResult or finishedLogin. The canSubmit flag, set only by
 * enableLoginButton and disableLoginButton, gates the submit click.
 */
package com.elsavia.ztapp.unified.ui.bindwx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.ui.ActivityNavigator;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.ui.KeyboardUtils;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityBindWxBinding;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.LoginCallbacks;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.response.LoginResponse;
import com.elsavia.ztapp.unified.login.request.BindPhoneRequest;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

import java.util.Objects;

@SuppressLint("HandlerLeak")
public class WxBindActivity extends BaseDataBindingActivity<UnifiedActivityBindWxBinding> {
    /**
     * This one handler receives both network result messages and also runs the resend countdown
     * runnable.
     */
    private Handler handler = new MessageHandler();
    /**
     * Mirrors the button style: true only after enableLoginButton, which the form watcher calls
     * when both fields are non-empty and finishedLogin calls after every bind result.
     */
    private boolean canSubmit = false;
    /**
     * Forwarded to onTokenReceived after a saved, successful bind, and only when non-empty.
     */
    private String authCode;
    /**
     * Static, so it is shared by every instance and outlives this activity until replaced through
     * setLoginCallback.
     */
    private static LoginCallbacks.LoginCallback loginCallback = null;

    public static void setLoginCallback(LoginCallbacks.LoginCallback callback) {
        WxBindActivity.loginCallback = callback;
        LogUtil.debug("LoginManager", "loginCallBackListener：" + WxBindActivity.loginCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so the system blocks screenshots and screen recording of the
        // phone and code fields.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Both sources are checked in turn, so when both hold a callback the one-key login
        // callback, set second, is the one kept.
        if (NormalLoginNewActivity.getLoginCallback() != null) {
            setLoginCallback(NormalLoginNewActivity.getLoginCallback());
        }
        if (OneKeyLoginActivity.getLoginCallback() != null) {
            setLoginCallback(OneKeyLoginActivity.getLoginCallback());
        }
        authCode = getIntent().getStringExtra("auth_code");
        // init runs before the watchers are attached, so its disableLoginButton starts the form
        // with canSubmit false.
        init();
        setupLoginButton();
        watchPhoneInput();
        setupSendCodeButton();
        watchFormInputs();
    }

    private void watchPhoneInput() {
        CustomEditTextNew phoneInput = binding.phoneInput;
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send-code availability depends only on the phone field being non-empty; full
                // phone validity is checked later, on the send click.
                if (!phoneInput.isEmpty()) {
                    binding.verifyCodeInput.setSendCodeEnabled();
                } else {
                    binding.verifyCodeInput.setSendCodeDisabled();
                }
            }
        });
    }

    private void setupLoginButton() {
        binding.loginBtnBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps the base class reports as a fast double click are dropped, so one bind
                // request is sent per deliberate tap.
                if (isFastDDoubleClick()) return;
                if (canSubmit) {
                    if (checkBeforeSubmit()) {
                        BindPhoneRequest bindRequest = new BindPhoneRequest();
                        bindRequest.setUserAccount(binding.phoneInput.getPhoneNumber());
                        bindRequest.setSmsCaptcha(binding.verifyCodeInput.getTextString());
                        // Read from the launching intent on each tap; if the extra was not
                        // supplied the request carries null.
                        bindRequest.setWxUserMark(getIntent().getStringExtra("wxUserMark"));
                        // The button shows the logging-in text until finishedLogin calls
                        // enableLoginButton after the response.
                        showLoggingInState();
                        submitBind(bindRequest);
                    }
                }
            }
        });
    }

    private void watchFormInputs() {
        TextWatcher formWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same watcher is attached to both fields, so editing either one re-evaluates
                // the button state.
                if (isFormFilled()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        };
        binding.phoneInput.addTextChangedListener(formWatcher);
        binding.verifyCodeInput.addTextChangedListener(formWatcher);
    }


    private boolean isFormFilled() {
        // The non-short-circuit & calls isEmpty on both fields; the result is the same as with &&.
        return !binding.phoneInput.isEmpty() & !binding.verifyCodeInput.isEmpty();
    }

    private void setupSendCodeButton() {
        CustomEditTextNew verifyCodeInput = binding.verifyCodeInput;
        verifyCodeInput.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) return;
                // The tap does nothing unless the code field reports sending as enabled.
                if (verifyCodeInput.isSendCodeEnabled()) {
                    // An invalid phone stops here with an error on the phone field and no request.
                    if (!binding.phoneInput.isCurrentInputValid()) {
                        binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                        return;
                    }
                    String phone = binding.phoneInput.getPhoneNumber();
                    sendVerifyCode(phone);
                }
            }
        });
    }

    private boolean checkBeforeSubmit() {
        // The keyboard is hidden before validation, whether or not the checks pass.
        KeyboardUtils.hideKeyboard(this);
        if (!binding.phoneInput.isCurrentInputValid()) {
            binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
            return false;
        }
        // The code field is not checked here; canSubmit already required it to be non-empty.
        if (!binding.privacyBinding.agreeCheckbox.isChecked()) { //协议是否同意
            ToastUtils.agreementToast().show();
            return false;
        }
        return true;
    }

    private void onSendCodeResult(ApiResponse resp) {
        // Only code "300002" is treated as a send failure; any other code, the success case
        // included, starts the resend countdown.
        if (Objects.equals("300002", resp.getCode())) {
            String text = AppResources.getString(R.string.unified_error_tip_verify_code);
            binding.verifyCodeInput.showError(text);
        } else {
            binding.verifyCodeInput.showResendButton();
            // The runnable first runs at once showing 60, then reposts itself every 1000 ms with
            // the count one lower; on its 61st run the count is 0, so it shows 0 and switches back
            // to the send button, about 60 seconds after the first run.
            handler.post(new Runnable() {
                private String resendText = AppResources.getString(R.string.unified_text_resend_verify_code);
                private int resendCountdown = 60;

                @Override
                public void run() {
                    // The count is followed by "s" inside full-width parentheses, after the resend
                    // label.
                    String text = String.format("%s（%ss）", resendText, resendCountdown);
                    binding.verifyCodeInput.setResendText(text);
                    if (resendCountdown > 0) {
                        resendCountdown--;
                        handler.postDelayed(this, 1000);
                    } else {
                        binding.verifyCodeInput.showSendCodeButton();
                    }
                }
            });
        }
    }

    /**
     * Order matters: errors are cleared and both fields shown before the button is disabled and
     * the phone field takes focus with the keyboard open.
     */
    public void init() {
        initBackBtn();
        setPageTitle(AppResources.getString(R.string.unified_page_title_bind_phone));
        clearErrors();
        showInputs();
        disableLoginButton();
        initPhoneInput();
    }

    private void showInputs() {
        binding.phoneInput.setVisibility(View.VISIBLE);
        binding.verifyCodeInput.setVisibility(View.VISIBLE);

    }

    private void clearErrors() {
        binding.phoneInput.clearError();
        binding.verifyCodeInput.clearError();
    }

    private void enableLoginButton() {
        canSubmit = true;
        // Unlike disableLoginButton, this sets canSubmit true and applies the enabled style; both
        // set the same label.
        binding.loginBtnBinding.loginButton.setBackground(AppResources.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.loginBtnBinding.loginButton.setTextColor(AppResources.getColor(R.color.unified_white));
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_do_login));
    }

    private void disableLoginButton() {
        canSubmit = false;
        binding.loginBtnBinding.loginButton.setBackground(AppResources.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.loginBtnBinding.loginButton.setTextColor(AppResources.getColor(R.color.unified_medium_gray));
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_do_login));
    }

    private void showLoggingInState() {
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_logging));
    }

    /**
     * A null response comes from the what-4 message that onError sends without an object, and gets
     * the generic error toast.
     */
    private void finishedLogin(LoginResponse loginResponse) {
        if (loginResponse == null) {
            ToastUtils.errorToast().show();
        } else if (loginResponse.isSuc()) {
            LoginInfo loginInfo = loginResponse.getBiz();
            // The success path depends on whether the session manager reports the login as saved.
            boolean isSaved = UserSessionManager.getInstance().bindSession(loginInfo);

            // The broadcast is sent for every successful response, before the saved check and
            // whatever that check returns.
            Intent intent = new Intent("wx_login_action");
            intent.putExtra("wx_login_entity", "ce");
            sendBroadcast(intent);

            if (isSaved) {
                // With no callback registered, a saved login still closes the screen, just without
                // notifying anyone.
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(JsonUtil.toJson(loginInfo));
                    if (!TextUtils.isEmpty(authCode)) {
                        loginCallback.onTokenReceived(authCode);
                    }
                }

                closeActivity();
            } else {
                ToastUtils.errorToast().show();
            }
        } else {
            String respCode = loginResponse.getCode();
            switch (respCode) {
                // Each known failure code puts its error on the matching field; both "300002" and
                // "300006" show the same code error, and "800041" shows the already-bound message
                // under the code field.
                case "102001":
                    binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                    break;
                case "300002": // 验证码错误
                    binding.verifyCodeInput.showError(AppResources.getString(R.string.unified_error_tip_verify_code));
                    break;
                case "300006":
                    binding.verifyCodeInput.showError(AppResources.getString(R.string.unified_error_tip_verify_code));
                    break;
                case "800041":
                    binding.verifyCodeInput.showError(AppResources.getString(R.string.unified_error_wx_isbind));
                    break;
                default:
                    ToastUtils.errorToast().show();
                    break;
            }
        }
        // Runs after every outcome, so canSubmit is true again and the button leaves the
        // logging-in state, including after a success that has already called closeActivity.
        enableLoginButton();
    }

    private void sendVerifyCode(String phone) {
        // The concatenated URL, with the phone appended as given, is the format pattern, so
        // "wxBind" appears only where that pattern has a format placeholder.
        String url = String.format(ApiUrls.getInstance().smsSendUrl + "?phone=" + phone, "wxBind");
        post(url, JsonUtil.toJson(null), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.debug("WxBindActivity", "验证码发送：" + result);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = ApiResponse.of(result, ApiResponse.class);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String e) {
                // A send failure is only logged; no message is sent, so neither an error nor the
                // countdown is shown.
                LogUtil.debug("WxBindActivity", "验证码发送错误：" + e);
            }
        });
    }

    private void submitBind(BindPhoneRequest loginRequest) {
        post(ApiUrls.getInstance().wxBindUrl, loginRequest.toJsonString(), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.debug("WxBindActivity", "绑定手机号：" + result);
                Message msg = new Message();
                msg.what = 4;
                // Parsed as a LoginResponse so the handler's what-4 branch can cast msg.obj to
                // that type.
                msg.obj = ApiResponse.of(result, LoginResponse.class);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String e) {
                LogUtil.debug("WxBindActivity", "绑定手机号错误：" + e);
                // The empty message has a null obj, which finishedLogin turns into the generic
                // error toast and a re-enabled button.
                handler.sendEmptyMessage(4);
            }
        });
    }

    private void initPhoneInput() {
        binding.phoneInput.requestEditFocus();
        KeyboardUtils.showKeyboard(this, binding.phoneInput.getEditText());
    }

    private class MessageHandler extends ProgressHandler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes other than 3 and 4 only go through the ProgressHandler superclass.
            switch (msg.what) {
                case 3: // 验证码发送
                    onSendCodeResult((ApiResponse) msg.obj);
                    break;
                case 4: // 登录
                    LoginResponse loginResponse = (LoginResponse) msg.obj;
                    finishedLogin(loginResponse);
                    break;
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_bind_wx;
    }

    @Override
    public void closeActivity() {
        // The close transition is applied after finish() on this same activity.
        finish();
        ActivityNavigator.applyCloseTransition(this);
    }
}
