/*
 * Runs the forgot-password screen: the user enters a phone number, requests an SMS code, types a
 * new password and submits a reset that also logs the user in. Text watchers on the three inputs
 * enable the send-code action and switch the shared loginEnabled flag that the submit button
 * checks. Both network calls pass their parsed result to the handler as a Message (what 3 for the
 * SMS code, 4 for the reset), and MessageHandler sends it to onVerifyCodeResponse or
 * finishedLogin. On success the session is bound, the static login callback is notified and the
 * screen closes.
 */
package com.elsavia.ztapp.unified.ui.forgotpassword;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.login.LoginCallbacks;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.common.utils.crypto.CryptoUtils;
import com.elsavia.ztapp.unified.common.util2.ui.ActivityNavigator;
import com.elsavia.ztapp.unified.common.util2.ui.KeyboardUtils;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityForgotPasswordBinding;
import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.response.LoginResponse;
import com.elsavia.ztapp.unified.login.request.PasswordResetRequest;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.register.RegisterActivity;

import java.util.Objects;

/**
 * 修改密码
 */
public class ForgotPasswordActivity extends BaseDataBindingActivity<UnifiedActivityForgotPasswordBinding> {

    /**
     * Network callbacks post Messages here rather than touching views themselves; msg.what picks
     * the branch in MessageHandler and msg.obj carries the parsed response.
     */
    private Handler handler = new MessageHandler();

    /**
     * Mirrors the button look set by enableLoginButton and disableLoginButton; the button is never
     * disabled as a view, so its click listener checks this flag and ignores taps while it is
     * false.
     */
    private boolean loginEnabled = false;
    /**
     * Static, so it can be set before the activity is launched and stays set after the screen
     * closes until it is replaced; finishedLogin only invokes it after the session binds.
     */
    private static LoginCallbacks.LoginCallback loginCallback;

    /**
     * Overwrites any earlier callback for every later instance of this screen, and logs the new
     * value.
     */
    public static void setLoginCallback(LoginCallbacks.LoginCallback loginCallback) {
        ForgotPasswordActivity.loginCallback = loginCallback;
        LogUtil.debug("LoginManager", "loginCallBackListener：" + loginCallback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // 初始化界面
        init();
        // Listeners are attached after init, so the phone number prefilled by initFormFields fires
        // none of these watchers; that is why initFormFields enables the send-code action itself.
        bindLoginButton();
        watchPhoneInput();
        bindSendCodeButton();
        bindInputWatchers();

    }

    /**
     * 获取验证码请求结果
     */
    private void onVerifyCodeResponse(ApiResponse response) {
        // A code of "100006" shows an inline "unregistered" error with a link to registration; any
        // other code, including other failures, shows the resend control and starts the 60-second
        // countdown.
        if (Objects.equals("100006", response.getCode())) {
            binding.phoneInput.showErrorWithLink(
                    AppResources.getString(R.string.unified_text_phone_unregister),
                    AppResources.getString(R.string.unified_text_goto_register),
                    new CustomEditTextNew.LinkSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (isFastDDoubleClick()) {
                                return;
                            }
                            // Passes the login screen's callback, not this class's, on to the
                            // registration screen, and only when one is set.
                            if (NormalLoginNewActivity.getLoginCallback() != null) {
                                RegisterActivity.setLoginCallback(NormalLoginNewActivity.getLoginCallback());
                            }
                            ActivityNavigator.launchActivity(ForgotPasswordActivity.this, RegisterActivity.class);
                            // This screen closes after launching registration, so going back from
                            // registration does not return here.
                            closeActivity();
                        }
                    });
        } else {
            binding.verifyCodeInput.showResendButton();
            startResendCountdown();
        }
    }

    /**
     * 开启60秒再次获取验证码倒计时
     */
    private void startResendCountdown() {
        // Runs for 60000 ms, ticking every 1000 ms; each call creates a new timer and nothing here
        // cancels one already running.
        new CountDownTimer(60000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59400 ms left shows "59", and the last tick
                // near 999 ms shows "0".
                String agoString = "" + (millisUntilFinished / 1000L);
                String text = String.format("%s（%ss）", AppResources.getString(R.string.unified_text_resend_verify_code), agoString);
                binding.verifyCodeInput.setResendText(text);
            }

            public void onFinish() {
                // The send-code button comes back only when the countdown ends, whatever the
                // server answered.
                binding.verifyCodeInput.showSendCodeButton();
            }
        }.start();
    }

    /**
     * 监听手机号输入状态，手机号输入框有输入则启用“获取验证码”按钮
     */
    private void watchPhoneInput() {
        final CustomEditTextNew phoneInput = binding.phoneInput;
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked here; the phone's format is checked later when
                // send-code is tapped.
                if (!phoneInput.isEmpty()) {
                    binding.verifyCodeInput.setSendCodeEnabled();
                } else {
                    binding.verifyCodeInput.setSendCodeDisabled();
                }
            }
        });
    }

    /**
     * 验证输入
     */
    private boolean validateLoginInput() {
        // The keyboard is hidden before any check, so it closes even when validation fails; checks
        // run in order (phone, password, privacy agreement) and only the first failure is
        // reported.
        KeyboardUtils.hideKeyboard(ForgotPasswordActivity.this);
        // 输入为空或输入无效
        if (!binding.phoneInput.isCurrentInputValid()) {
            binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
            return false;
        }
        // 输入为空或输入无效
        if (!binding.passwordInput.isCurrentInputValid()) {
            // The password error reuses the password hint text as its message.
            binding.passwordInput.showError(AppResources.getString(R.string.unified_hint_register_password));
            return false;
        }
        // 如果未勾选，则提示勾选同意隐私政策
        if (!binding.privacyBinding.agreeCheckbox.isChecked()) {
            ToastUtils.agreementToast().show();
            return false;
        }
        return true;
    }

    /**
     * 发送验证码按钮事件绑定
     */
    private void bindSendCodeButton() {
        final CustomEditTextNew verifyCodeInput = binding.verifyCodeInput;
        verifyCodeInput.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                // 如果正在倒计时，则不进行任何处理
                if (verifyCodeInput.isSendCodeEnabled()) {
                    // 输入为空或输入无效
                    if (!binding.phoneInput.isCurrentInputValid()) {
                        binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                        return;
                    }
                    // 发起请求获取短信验证码
                    String phone = binding.phoneInput.getPhoneNumber();
                    // Reached only when the phone passes isCurrentInputValid; the countdown starts
                    // later, in onVerifyCodeResponse, and only after a successful response.
                    requestVerifyCode(phone);
                    // 清除所有焦点
                    resetInputFocus();
                    // Focus is cleared from all inputs first, then given to the code field so the
                    // user can type the SMS code next.
                    binding.verifyCodeInput.requestEditFocus();
                }
            }
        });
    }

    /**
     * 绑定输入框监听器
     */
    private void bindInputWatchers() {
        //登录按钮文字变化
        TextWatcher loginBtnWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 输入框均有输入则启用登录按钮
                if (isFormFilled()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        };
        // One watcher is shared by all three inputs, so an edit to any of them re-evaluates the
        // whole form.
        binding.phoneInput.addTextChangedListener(loginBtnWatcher);
        binding.passwordInput.addTextChangedListener(loginBtnWatcher);
        binding.verifyCodeInput.addTextChangedListener(loginBtnWatcher);
    }

    /**
     * 输入框均有输入则返回true，否则false
     */
    private boolean isFormFilled() {
        // True only when phone, code and password are all non-empty; it does not check validity,
        // which validateLoginInput does on submit.
        return !binding.phoneInput.isEmpty() & !binding.verifyCodeInput.isEmpty() & !binding.passwordInput.isEmpty();
    }

    private void bindLoginButton() {
        binding.loginBtnBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastDDoubleClick()) {
                    return;
                }
                // The flag is true only while isFormFilled last returned true, or after
                // finishedLogin re-enabled the button.
                if (loginEnabled) {
                    // 如果验证输入未通过
                    if (!validateLoginInput()) {
                        return;
                    }
                    // 清理输入框焦点
                    resetInputFocus();

                    final PasswordResetRequest loginRequest = new PasswordResetRequest();
                    loginRequest.setUserAccount(binding.phoneInput.getPhoneNumber());
                    loginRequest.setPassword(binding.passwordInput.getTextString());
                    loginRequest.setSmsCaptcha(binding.verifyCodeInput.getTextString());
                    // The re-entered password comes from the same field as the password, so the
                    // two always match.
                    loginRequest.setRePassword(binding.passwordInput.getTextString());

                    // Changes only the button text; finishedLogin calls enableLoginButton, which
                    // restores it.
                    showLoggingInState();
                    submitPasswordReset(loginRequest);
                }
            }
        });
    }

    /**
     * Order: back button and title, clear old errors, set up and prefill the form, disable submit,
     * then focus the phone field with the keyboard shown.
     */
    public void init() {
        // 初始化返回按钮
        initBackBtn();
        initPageTitle();
        setPageTitle(AppResources.getString(R.string.unified_page_title_forgot_password));
        // 清空输入框错误提示
        clearInputErrors();
        // 初始化表单界面
        initFormFields();
        // 禁用登录按钮
        disableLoginButton();
        // 聚焦手机号码输入框
        focusPhoneInput();
    }

    /**
     * 初始化表单区域
     */
    private void initFormFields() {
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.passwordInput.setHint(AppResources.getString(R.string.unified_hint_register_password));
        binding.phoneInput.setVisibility(View.VISIBLE);
        binding.verifyCodeInput.setVisibility(View.VISIBLE);
        // A non-blank phone from the current session is prefilled, so the user can request a code
        // without typing.
        String account = UserSessionManager.getInstance().getPhone();
        if (!StringUtils2.isBlank(account)) {
            binding.phoneInput.setText(account);
            binding.phoneInput.requestEditFocus();

            // Needed because setText runs before watchPhoneInput registers its watcher, so nothing
            // else would enable sending.
            binding.verifyCodeInput.setSendCodeEnabled();
        }
    }

    /**
     * 清空输入控件的错误提示状态
     */
    private void clearInputErrors() {
        binding.phoneInput.clearError();
        binding.passwordInput.clearError();
        binding.verifyCodeInput.clearError();
    }

    /**
     * 启用登录按钮
     */
    private void enableLoginButton() {
        loginEnabled = true;
        binding.loginBtnBinding.loginButton.setBackground(AppResources.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.loginBtnBinding.loginButton.setTextColor(AppResources.getColor(R.color.unified_white));
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_do_login));
    }

    /**
     * 禁用登录按钮
     */
    private void disableLoginButton() {
        loginEnabled = false;
        binding.loginBtnBinding.loginButton.setBackground(AppResources.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.loginBtnBinding.loginButton.setTextColor(AppResources.getColor(R.color.unified_medium_gray));
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_do_login));
    }

    /**
     * 发起验证码请求
     */
    private void requestVerifyCode(final String phone) {
        // The phone is appended as a query parameter, then String.format fills any format
        // specifier in the configured URL with "changePassword"; the POST body is the JSON form of
        // null.
        String url = ApiUrls.getInstance().smsSendUrl + "?phone=" + phone;
        String smsSend = String.format(url, "changePassword");
        // On success the body is parsed into an ApiResponse and sent as what 3; onError only logs,
        // so no countdown starts and the send button stays usable.
        post(smsSend, JsonUtil.toJson(null), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtil.debug("ForgotPasswordActivity", "验证码发送：" + json);
                Message message = new Message();
                message.what = 3;
                message.obj = ApiResponse.of(json, ApiResponse.class);
                handler.sendMessage(message);
            }

            @Override
            public void onError(String json) {
                LogUtil.debug("ForgotPasswordActivity", "验证码发送错误：" + json);
            }
        });
    }

    /**
     * 修改密码
     */
    private void submitPasswordReset(PasswordResetRequest request) {
        String resetPwdUrl = ApiUrls.getInstance().resetPwdUrl;
        String userName = request.getUserAccount();

        // The request object is changed in place: the account and both passwords are replaced by
        // their encrypted forms, using the key from tjztLoginConfigure, and its secKey is
        // attached; getBytes() uses the platform default charset.
        request.setUserAccount(CryptoUtils.encrypt(userName.getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setSecKey(tjztLoginConfigure.getSecKey());

        request.setPassword(CryptoUtils.encrypt(request.getPassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setRePassword(CryptoUtils.encrypt(request.getRePassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        // Success parses the body into an ApiResponse of LoginResponse and sends what 4; failure
        // sends an empty what 4, so msg.obj is null and finishedLogin shows the error toast.
        put(resetPwdUrl, request.toJsonString(), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String json) {
                // 响应含登录会话数据，不写入日志
                LogUtil.debug("ForgotPasswordActivity", "修改密码：");
                Message message = new Message();
                message.what = 4;
                message.obj = ApiResponse.of(json, LoginResponse.class);
                handler.sendMessage(message);
            }

            @Override
            public void onError(String json) {
                LogUtil.debug("ForgotPasswordActivity", "修改密码错误：" + json);
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * 开始登录
     */
    private void showLoggingInState() {
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_logging));
    }

    /**
     * 登录请求结束
     */
    private void finishedLogin(LoginResponse response) {
        // A null response comes from the onError path of submitPasswordReset.
        if (response == null) {
            ToastUtils.errorToast().show();
        } else {
            // 如果登录成功
            if (response.isSuc()) {
                LoginInfo bizData = response.getBiz();
                // 登录成功，会话绑定
                if (UserSessionManager.getInstance().bindSession(bizData)) {
                    if (loginCallback != null) {
                        LogUtil.debug("LoginManager", "登录成功：loginCallBackListener");
                        // The callback receives the login data serialized back to JSON, not the
                        // LoginInfo object.
                        loginCallback.onLoginSuccess(JsonUtil.toJson(bizData));
                    }
                    closeActivity();
                } else {
                    ToastUtils.errorToast().show();
                }
            } else {// 如果登录失败
                // "102001" marks the phone field; "300006" and "300002" both mark the code field;
                // any other code shows a generic toast.
                switch (response.getCode()) {
                    case "102001":// 手机号错误
                        binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                        break;
                    case "300006":// 验证码错误
                        binding.verifyCodeInput.showError(AppResources.getString(R.string.unified_error_tip_verify_code));
                        break;
                    case "300002":// 验证码错误
                        binding.verifyCodeInput.showError(AppResources.getString(R.string.unified_error_tip_verify_code));
                        break;
                    default:// 其它未知异常
                        ToastUtils.errorToast().show();
                }
            }
        }

        // Runs on every path, including after closeActivity, so the button text set by
        // showLoggingInState is always restored and loginEnabled becomes true even if the form was
        // cleared meanwhile.
        enableLoginButton();
    }

    /**
     * 重置输入框焦点状态
     */
    private void resetInputFocus() {
        // Clears focus from all three inputs and hides the keyboard, so no field stays focused
        // while a request is running.
        binding.phoneInput.clearEditFocus();
        binding.passwordInput.clearEditFocus();
        binding.verifyCodeInput.clearEditFocus();
        KeyboardUtils.hideKeyboard(ForgotPasswordActivity.this);
    }

    /**
     * 输入框获取焦点后直接弹出键盘
     */
    private void focusPhoneInput() {
        binding.phoneInput.requestEditFocus();
        KeyboardUtils.showKeyboard(ForgotPasswordActivity.this, binding.phoneInput.getEditText());
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_forgot_password;
    }

    @Override
    public void closeActivity() {
        // The close transition is applied right after finish so it replaces the default exit
        // animation.
        finish();
        ActivityNavigator.applyCloseTransition(this);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends ProgressHandler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The base handler sees every message first; only what 3 and 4 are handled here, and
            // each cast relies on the sender having put the matching response type in obj.
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:// 发送验证码
                    onVerifyCodeResponse(((ApiResponse) msg.obj));
                    break;
                case 4:// 修改密码
                    finishedLogin(((LoginResponse) msg.obj));
                    break;
            }
        }
    }
}
