/*
 * Runs a phone-number login screen with two modes, SMS code and password, plus entry points for
 * one-key login, registration, forgot password and a Wx bind page. onCreate wires the listeners,
 * and init applies tjztLoginConfigure to choose the default mode and which entries are visible.
 * Text watchers keep loginEnabled in step with the form. The login button validates the form,
 * builds a LoginRequest, encrypts it with keys from the config and posts it. Network callbacks
 * pass their outcome to handler as message 3 (code sent) or 4 (login result), and LoginHandler
 * runs onVerifyCodeSent or finishedLogin. finishedLogin may set captchaRequired, after which
 * password attempts must carry a graphic code and captchaToken.
 */
package com.elsavia.ztapp.unified.ui.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.cpn.graphiccode.ClickGraphicCodeHost;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.common.utils.crypto.CryptoUtils;
import com.elsavia.ztapp.unified.common.util2.ui.ActivityNavigator;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.ui.KeyboardUtils;
import com.elsavia.ztapp.unified.common.util.ui.PopupDialog;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.response.LoginResponse;
import com.elsavia.ztapp.unified.login.request.LoginRequest;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityNormalLoginNewBinding;
import com.elsavia.ztapp.unified.error.ErrorMessages;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.LoginCallbacks;
import com.elsavia.ztapp.unified.login.LoginParams;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;
import com.elsavia.ztapp.unified.ui.forgotpassword.ForgotPasswordActivity;
import com.elsavia.ztapp.unified.ui.register.RegisterActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

/**
 * binding is typed as UnifiedActivityNormalLoginNewBinding and reaches every view used below;
 * getLayout returns the matching layout resource.
 */
public class NormalLoginNewActivity extends BaseDataBindingActivity<UnifiedActivityNormalLoginNewBinding> {

    /**
     * Static, so it is shared by every instance and outlives each one; it is also handed on to the
     * forgot-password, one-key and register pages. When it is null, every event report and the
     * success report are skipped.
     */
    private static LoginCallbacks.LoginCallback loginCallback;

    /**
     * Chooses which inputs isFormValid, validateInput and the login click use; it changes only in
     * switchToSmsLogin and switchToPasswordLogin.
     */
    private boolean smsLoginMode = true; // true: 验证码登录, false: 密码登录
    /**
     * Mirrors the button style set by enableLoginButton and disableLoginButton; the login click
     * does nothing while it is false.
     */
    private boolean loginEnabled = false; // 登录按钮是否可用
    /**
     * Set to true only in finishedLogin, and nothing in this class sets it back to false.
     */
    private volatile boolean captchaRequired = false;

    /**
     * Each handler reads the static field at the moment its event happens, so a callback set later
     * is still used for later events.
     */
    public static LoginCallbacks.LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallbacks.LoginCallback loginCallback) {
        NormalLoginNewActivity.loginCallback = loginCallback;
    }

    /**
     * Written asynchronously by refreshGraphicCode's callback, and each refresh replaces the
     * previous token. It is sent only in password mode once captchaRequired is set, and stays null
     * until the first callback arrives.
     */
    private String captchaToken;

    /**
     * Created in init; finishedLogin shows it for code "304003", and its click switches back to
     * SMS mode without animation.
     */
    PopupDialog popupDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview
        // while the phone, password and codes are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The receiver is registered before handler is assigned, so its onReceive checks handler
        // for null.
        registerWxReceiver();
        // Must exist before any request is posted, since every network callback reports through
        // it.
        handler = new LoginHandler();
        // Runs before the watchers are bound, so the stored phone that applyLoginConfig puts in
        // the field does not pass through them; that is why applyLoginConfig enables send-code
        // itself and the login button stays disabled until the user edits a field.
        init();
        bindLoginButton();
        bindModeButtons();
        bindPhoneWatcher();
        bindSendCodeButton();
        bindGraphicCode();
        bindTextWatchers();
        // The event is reported and the callback handed on only when one is set, but
        // ForgotPasswordActivity is opened in every case.
        binding.passwordInput.addClickForgotPasswordListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler on this page starts with this check and ignores the tap when
                // isFastDDoubleClick returns true.
                if (isFastDDoubleClick()) {
                    return;
                }
                if (null != loginCallback) {
                    HashMap<String, String> callBackMap = new HashMap<>();
                    callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                    callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                    loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_FORGOT_PASSWORD, callBackMap);
                    ForgotPasswordActivity.setLoginCallback(loginCallback);
                }
                Intent it = new Intent(NormalLoginNewActivity.this, ForgotPasswordActivity.class);
                startActivity(it);
                ActivityNavigator.applyOpenTransition(NormalLoginNewActivity.this);
            }
        });
    }

    /**
     * One watcher is shared by all four inputs, so any edit re-checks the whole form for the
     * current mode and restyles the button. Its restyle also resets the button text, which undoes
     * the text set by showLoggingInState.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isFormValid()) {
                enableLoginButton();
            } else {
                disableLoginButton();
            }
        }
    };

    private void bindTextWatchers() {
        binding.phoneInput.addTextChangedListener(inputWatcher);
        binding.passwordInput.addTextChangedListener(inputWatcher);
        binding.graphicCodeInput.addTextChangedListener(inputWatcher);
        binding.verifyCodeInput.addTextChangedListener(inputWatcher);
    }

    /**
     * These checks run at submit time and are stricter than isFormValid, which only tests for
     * empty fields: the phone must pass isCurrentInputValid and, in password mode, the password
     * must pass isCurrentInputComplete. Checks run in order (phone, then password, then the
     * agreement box), and only the first failure shows its error. The SMS code's content is not
     * checked here.
     */
    private boolean validateInput() {
        // Hides the keyboard before any error is shown, whether or not validation passes.
        KeyboardUtils.hideKeyboard(this);

        if (!binding.phoneInput.isCurrentInputValid()) {
            binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
            return false;
        }

        if (!smsLoginMode) {
            if (!binding.passwordInput.isCurrentInputComplete()) {
                binding.passwordInput.showError(AppResources.getString(R.string.unified_hint_register_password));
                return false;
            }
        }

        if (!binding.privacyBinding.agreeCheckbox.isChecked()) {
            ToastUtils.agreementToast().show();
            return false;
        }
        return true;
    }

    private boolean isFormValid() {
        if (smsLoginMode) {
            return isSmsFormValid();
        } else {
            return isPasswordFormValid();
        }
    }

    private boolean isSmsFormValid() {
        return isPhoneValid() && !binding.verifyCodeInput.isEmpty();
    }

    private boolean isPasswordFormValid() {
        return isPhoneValid() && !binding.passwordInput.isEmpty();
    }

    /**
     * Besides a non-empty phone, password mode requires the graphic code once captchaRequired is
     * set. For example, with captchaRequired true, password mode, the phone filled and the graphic
     * code empty, this returns false, so inputWatcher keeps the button disabled. Both operands of
     * & are plain booleans, so the result matches &&.
     */
    private boolean isPhoneValid() {
        boolean checkPhone = !binding.phoneInput.isEmpty();

        if (captchaRequired && !smsLoginMode) {
            return checkPhone & !binding.graphicCodeInput.isEmpty();
        }

        return checkPhone;
    }

    /**
     * Order matters here: resetSendCode disables send-code first, and applyLoginConfig then
     * re-enables it only when a stored phone is prefilled.
     */
    private void init() {
        initLogo();
        initCloseBtn();
        initWechatLogin();
        initThirdPartLogin();
        // The other-login title is always hidden on this page, whatever the config says.
        binding.itemsOtherLoginBinding.otherLoginTitle.setVisibility(View.GONE);

        // 初始化输入框和按钮状态
        clearErrors();
        resetSendCode();
        applyLoginConfig();
        disableLoginButton(); // 初始状态禁用登录按钮
        // The dialog receives this activity wrapped in a WeakReference.
        popupDialog = PopupDialog.create(new WeakReference<>(this));
        popupDialog.setClickListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onClick() {
                if (isFastDDoubleClick()) {
                    return;
                }
                switchToSmsLogin(false);
            }
        });
    }

    /**
     * Picks the default mode by comparing the two priorities in the config: a first priority above
     * the second means password by default. For example, priorities 2 and 1 give password, and 1
     * and 1 or 1 and 2 give SMS. A null config keeps SMS.
     */
    private void applyLoginConfig() {
        // true 默认验证码，false 默认密码
        boolean smsDefault = true;
        if (null != tjztLoginConfigure) {
            if (tjztLoginConfigure.getPriorityConfig().getFirst().getPriority() > tjztLoginConfigure.getPriorityConfig().getSecond().getPriority()) {
                // 默认密码
                smsDefault = false;
            }
        }
        // A stored phone is prefilled, focused and makes send-code usable at once; a blank one
        // leaves the field and button as init set them.
        String phone = UserSessionManager.getInstance().getPhone();
        if (!StringUtils2.isBlank(phone)) {
            binding.phoneInput.setText(phone);
            binding.phoneInput.requestEditFocus();
            binding.verifyCodeInput.setSendCodeEnabled();
        }

        if (smsDefault) {
            switchToSmsLogin(false);
        } else {
            switchToPasswordLogin(false);
        }
        // Hidden after the mode switch because switchToPasswordLogin can show it when
        // captchaRequired is set.
        binding.graphicCodeInput.setVisibility(View.GONE);

        // The one-key entry is visible when there is no config or when the config reports
        // isLoginEnabled.
        boolean oneKeyVisible = null == tjztLoginConfigure || tjztLoginConfigure.isLoginEnabled();
        binding.simpleItemsOtherBinding.oneKeyItem.setVisibility(oneKeyVisible ? View.VISIBLE : View.GONE);
    }

    private void bindLoginButton() {
        binding.loginBtnBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                // When loginEnabled is false the tap is ignored silently, with no error shown.
                if (loginEnabled) {
                    if (!validateInput()) {
                        return;
                    }

                    resetInputStates();
                    LoginRequest loginRequest = new LoginRequest();
                    // The request is built with the plain phone number; loginWithSmsCode and
                    // loginWithPassword encrypt it in place before posting.
                    loginRequest.setUserAccount(binding.phoneInput.getPhoneNumber());

                    if (smsLoginMode) {
                        loginRequest.setSmsCaptcha(binding.verifyCodeInput.getTextString());
                        loginWithSmsCode(loginRequest);
                    } else {
                        loginRequest.setPassword(binding.passwordInput.getTextString());

                        // The graphic code and token are attached only after a failure has set
                        // captchaRequired; captchaToken may still be null if the refresh callback
                        // has not arrived yet.
                        if (captchaRequired) {
                            loginRequest.setCaptchaString(binding.graphicCodeInput.getTextString());
                            loginRequest.setToken(captchaToken);
                        }
                        loginWithPassword(loginRequest);
                    }
                    // Only the text changes; loginEnabled stays as it was until finishedLogin
                    // restyles the button.
                    showLoggingInState();
                }
            }
        });
    }

    private void bindSendCodeButton() {
        CustomEditTextNew verifyCodeInput = binding.verifyCodeInput;
        verifyCodeInput.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                // Send-code works only while the input reports it enabled, which the phone watcher
                // and the countdown control. The phone must pass the full validity check, not just
                // be non-empty.
                if (verifyCodeInput.isSendCodeEnabled()) {
                    if (!binding.phoneInput.isCurrentInputValid()) {
                        binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                        return;
                    }
                    if (null != loginCallback) {
                        HashMap<String, String> callBackMap = new HashMap<>();
                        callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                        callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                        loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_SEND_VERIFY_CODE, callBackMap);
                    }
                    String phone = binding.phoneInput.getPhoneNumber();
                    sendVerifyCode(phone);
                    // The focus reset runs before requestEditFocus; in the reverse order the
                    // verify-code focus would be cleared at once.
                    resetInputStates();
                    binding.verifyCodeInput.requestEditFocus();
                }
            }
        });
    }

    private void bindGraphicCode() {
        binding.graphicCodeInput.setClickGraphicCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                refreshGraphicCode();
            }
        });
    }

    /**
     * The graphic refresh runs asynchronously, and the token arrives later through the listener.
     * Until it does, captchaToken keeps the previous value.
     */
    private void refreshGraphicCode() {
        binding.graphicCodeInput.refreshGraphicCodeWithCallback(new ClickGraphicCodeHost.GraphicCodeClickListener() {
            @Override
            public void onGraphicCodeClick(String token) {
                captchaToken = token;
            }
        });
    }

    /**
     * Send-code is enabled as soon as the phone field is non-empty; the full phone check waits
     * until the send-code click.
     */
    private void bindPhoneWatcher() {
        final CustomEditTextNew phoneInput = binding.phoneInput;
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!phoneInput.isEmpty()) {
                    binding.verifyCodeInput.setSendCodeEnabled();
                } else {
                    binding.verifyCodeInput.setSendCodeDisabled();
                }
            }
        });
    }

    private void clearErrors() {
        binding.phoneInput.clearError();
        binding.passwordInput.clearError();
        binding.graphicCodeInput.clearError();
        binding.verifyCodeInput.clearError();
    }

    private void resetSendCode() {
        // Shows the send-code button in its disabled state. It is used only at startup, while the
        // countdown's onFinish shows the button again without changing whether it is enabled.
        binding.verifyCodeInput.showSendCodeButton();
        binding.verifyCodeInput.setSendCodeDisabled();
    }

    private void showLoggingInState() {
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_logging));
    }

    /**
     * Runs on handler for message 4. A null response comes from the sendEmptyMessage(4) paths, for
     * a network error or an exception while preparing the request. needEnableLogin starts true, so
     * the button is re-enabled unless the password branch below turns that off.
     */
    private void finishedLogin(LoginResponse response) {
        if (null == response) {
            ToastUtils.errorToast().show();
            enableLoginButton();
            return;
        }

        boolean needEnableLogin = true;
        if (response.isSuc()) {
            LoginInfo info = response.getBiz();

            // Objects.equals boxes the 2 as an Integer, so the branch is taken only when
            // getBindStatus returns an Integer equal to 2. The page then opens the Wx bind page
            // with wxUserMark and closes without binding a session.
            if (Objects.equals(2, info.getBindStatus())) { // 2: 未绑定，跳转绑定页
                Intent it = new Intent(this, WxBindActivity.class);
                it.putExtra("wxUserMark", info.getWxUserMark());
                startActivity(it);
                closeActivity();
            } else {
                // A failed bindSession leaves the page open with an error toast and the button
                // re-enabled, and onLoginSuccess is not called.
                boolean success = UserSessionManager.getInstance().bindSession(info);
                if (success) {
                    if (null != loginCallback) {
                        loginCallback.onLoginSuccess(JsonUtil.toJson(info));
                    }
                    closeActivity();
                } else {
                    ToastUtils.errorToast().show();
                }
            }
        } else {
            String errorMsg = ErrorMessages.getErrorMessage(response.getCode());
            if (smsLoginMode) {// 验证码登录
                // In SMS mode, "102001" marks the phone field. Any other code marks the
                // verify-code field with the mapped server message, or with the default text when
                // that message is blank.
                switch (response.getCode()) {
                    case "102001": {
                        binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                        break;
                    }
                    default: {
                        String verifyCodeError = AppResources.getString(R.string.unified_error_tip_verify_code);
                        String loginError = (!StringUtils2.isBlank(errorMsg)) ? errorMsg : verifyCodeError;
                        binding.verifyCodeInput.showError(loginError);
                        break;
                    }
                }
            } else {// 密码登录
                String loginFailed = AppResources.getString(R.string.unified_error_tip_password_login);
                // When the captcha was already required, every failure fetches a fresh graphic
                // code. Only "300001" marks the graphic field, and the button stays enabled.
                if (captchaRequired) {
                    refreshGraphicCode();
                    if (Objects.equals("300001", response.getCode())) {// 图形验证码错误
                        binding.graphicCodeInput.showError(AppResources.getString(R.string.unified_error_tip_verify_code));
                    } else {
                        binding.passwordInput.showError(loginFailed);
                    }
                } else {
                    // Before the captcha is required: "101001" turns it on without showing any
                    // field error; other codes show the password error, and "304002" or "304003"
                    // also turn the captcha on. Every path in this branch disables the button, so
                    // the user must edit a field, and now fill the graphic code, before trying
                    // again.
                    if (Objects.equals("101001", response.getCode())) {
                        // 下次登录需输入图形验证码
                        captchaRequired = true;
                        refreshGraphicCode();
                    } else {
                        binding.passwordInput.showError(loginFailed);
                        if (Objects.equals("304002", response.getCode()) || Objects.equals("304003", response.getCode())) {
                            captchaRequired = true;
                            refreshGraphicCode();
                        }
                    }
                    needEnableLogin = false;
                }
                // The popup is shown for "304003" whether or not the captcha was required
                // beforehand. For example, a first "304003" shows the password error, turns on the
                // captcha, disables the button and shows the popup, whose click moves the page to
                // SMS mode.
                switch (response.getCode()) {
                    case "304003":
                        if (null != popupDialog) {
                            popupDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        if (needEnableLogin) {
            enableLoginButton();
        } else {
            disableLoginButton();
        }
    }

    /**
     * In SMS mode the password entry is shown unless the config marks its second priority
     * unsupported. The register entry is shown only when a config exists and enables registration,
     * whereas switchToPasswordLogin also shows it when the config is null. The Wx entry needs the
     * password entry visible and the first priority supported.
     */
    private void switchToSmsLogin(boolean withAnim) {
        smsLoginMode = true;

        binding.simpleItemsOtherBinding.smsLoginItem.setVisibility(View.GONE);
        boolean pwdLoginItemVisible = true;
        if (null != tjztLoginConfigure) {
            if (!tjztLoginConfigure.getPriorityConfig().getSecond().isSupport()) {
                pwdLoginItemVisible = false;
            }
        }
        binding.simpleItemsOtherBinding.passwordLoginItem.setVisibility(pwdLoginItemVisible ? View.VISIBLE : View.GONE);

        boolean registerVisible = null != tjztLoginConfigure && tjztLoginConfigure.isRegisterEnabled();
        if (registerVisible) {
            binding.simpleItemsOtherBinding.registerItem.setVisibility(View.VISIBLE);
        } else {
            binding.simpleItemsOtherBinding.registerItem.setVisibility(View.GONE);
        }
        boolean wxLoginItemVisible = true;
        if (!pwdLoginItemVisible || (null != tjztLoginConfigure && !tjztLoginConfigure.getPriorityConfig().getFirst().isSupport())) {
            wxLoginItemVisible = false;
        }
        binding.simpleItemsOtherBinding.wxLoginItem.setVisibility(wxLoginItemVisible ? View.VISIBLE : View.GONE);

        // The animations only move the views; visibility is set just below whether or not they
        // run.
        if (withAnim) {
            Animation outRightToLeft = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_out_left_to_right);
            binding.passwordInput.startAnimation(outRightToLeft);

            Animation inLeftToRight = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_in_left_to_right);
            binding.verifyCodeInput.startAnimation(inLeftToRight);
        }

        binding.verifyCodeInput.setVisibility(View.VISIBLE);
        binding.passwordInput.setVisibility(View.GONE);
        // The graphic code is always hidden in SMS mode, even after captchaRequired is set.
        binding.graphicCodeInput.setVisibility(View.GONE);
    }

    /**
     * Mirror of switchToSmsLogin: here the SMS entry depends on the first priority, and the Wx
     * entry needs the SMS entry visible and the second priority supported. A null config shows
     * every entry.
     */
    private void switchToPasswordLogin(boolean withAnim) {
        smsLoginMode = false;

        binding.simpleItemsOtherBinding.passwordLoginItem.setVisibility(View.GONE);
        boolean smsLoginItemVisible = true;
        if (null != tjztLoginConfigure) {
            if (!tjztLoginConfigure.getPriorityConfig().getFirst().isSupport()) {
                smsLoginItemVisible = false;
            }
        }
        binding.simpleItemsOtherBinding.smsLoginItem.setVisibility(smsLoginItemVisible ? View.VISIBLE : View.GONE);
        boolean registerVisible = true;
        if (null != tjztLoginConfigure) {
            if (!tjztLoginConfigure.isRegisterEnabled()) {
                registerVisible = false;
            }
        }
        if (registerVisible) {
            binding.simpleItemsOtherBinding.registerItem.setVisibility(View.VISIBLE);
        } else {
            binding.simpleItemsOtherBinding.registerItem.setVisibility(View.GONE);
        }
        boolean wxLoginItemVisible = true;
        if (!smsLoginItemVisible || (null != tjztLoginConfigure && !tjztLoginConfigure.getPriorityConfig().getSecond().isSupport())) {
            wxLoginItemVisible = false;
        }
        binding.simpleItemsOtherBinding.wxLoginItem.setVisibility(wxLoginItemVisible ? View.VISIBLE : View.GONE);

        if (withAnim) {
            Animation outLeftToRight = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_out_right_to_left);
            binding.verifyCodeInput.startAnimation(outLeftToRight);

            Animation inRightToLeft = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_in_right_to_left);
            binding.passwordInput.startAnimation(inRightToLeft);
        }

        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.verifyCodeInput.setVisibility(View.GONE);

        // The captcha field is shown here and when a failure first requires it, and is never
        // hidden in password mode. Once captchaRequired is set it stays true for the life of
        // this activity.
        if (captchaRequired) {
            binding.graphicCodeInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The one-key and register entries get listeners only when the config is null or enables them;
     * otherwise they are hidden and keep no listener. The password and SMS entries always get
     * listeners.
     */
    private void bindModeButtons() {
        if (null == tjztLoginConfigure || tjztLoginConfigure.isLoginEnabled()) {
            binding.simpleItemsOtherBinding.oneKeyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    if (null != loginCallback) {
                        OneKeyLoginActivity.setLoginCallback(loginCallback);
                        HashMap<String, String> callBackMap = new HashMap<>();
                        callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                        callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                        loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_ONE_KEY_LOGIN, callBackMap);
                    }
                    // The one-key flow starts whether or not a callback is set; the callback only
                    // adds the event and the hand-off.
                    NormalLoginNewActivity.this.oneKeyLogin();
                }
            });
        } else {
            binding.simpleItemsOtherBinding.oneKeyItem.setVisibility(View.GONE);
        }

        binding.simpleItemsOtherBinding.passwordLoginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                if (null != loginCallback) {
                    HashMap<String, String> callBackMap = new HashMap<>();
                    callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                    callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                    loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_PASSWORD_LOGIN_TAB, callBackMap);
                }
                switchToPasswordLogin(true);
            }
        });
        binding.simpleItemsOtherBinding.smsLoginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                switchToSmsLogin(true);
                if (null != loginCallback) {
                    HashMap<String, String> callBackMap = new HashMap<>();
                    callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                    callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                    loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_SMS_LOGIN_TAB, callBackMap);
                }
            }
        });
        if (null == tjztLoginConfigure || tjztLoginConfigure.isRegisterEnabled()) {
            binding.simpleItemsOtherBinding.registerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    if (null != loginCallback) {
                        HashMap<String, String> callBackMap = new HashMap<>();
                        callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                        callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                        loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_REGISTER, callBackMap);
                    }

                    RegisterActivity.setLoginCallback(loginCallback);
                    // Request code 1 is the value onActivityResult matches to read the registered
                    // phone number.
                    ActivityNavigator.startForResult(NormalLoginNewActivity.this, RegisterActivity.class, 1);
                }
            });
        } else {
            binding.simpleItemsOtherBinding.registerItem.setVisibility(View.GONE);
        }
    }

    /**
     * Written by the first callback in oneKeyLogin and read right after in the same callback; each
     * oneKeyLogin call resets it to true.
     */
    boolean oneKeyAllowed = true;

    /**
     * A null config gives a failure toast at once and no SDK call. Otherwise the first callback
     * must report code 1022 before the second call is made, and that call's callback must also
     * report 1022 before handleOneKeyLoginSuccess runs and the page closes. Any other code in
     * either callback ends with the same failure toast.
     */
    private void oneKeyLogin() {
        oneKeyAllowed = true;

        if (null == tjztLoginConfigure) {
            ToastUtils.makeToast(AppResources.getString(R.string.unified_toast_one_key_login_failed), Toast.LENGTH_SHORT,
                            UnifiedComponent.getInstance().getContext().getResources().getDimension(R.dimen.unified_login_failed_auto_change_offset))
                    .show();
            return;
        }

        // 初始化闪验
        com.chuanglan.shanyan_sdk.a_2.dH().a(UnifiedComponent.getInstance().getContext(), tjztLoginConfigure.getAppId(), new com.chuanglan.shanyan_sdk.e.e_2() {
            @Override
            public void h(int i, String s) {
                LogUtil.debug("NormalLoginNewActivity", "闪验init回调, code: " + i + ", result: " + s);

                if (i != 1022) {
                    oneKeyAllowed = false;
                }
                if (oneKeyAllowed) {
                    com.chuanglan.shanyan_sdk.a_2.dH().a(new com.chuanglan.shanyan_sdk.e.d_2() {
                        @Override
                        public void g(int code, String result) {
                            if (code == 1022) {
                                ActivityNavigator.handleOneKeyLoginSuccess(NormalLoginNewActivity.this);
                                closeActivity();
                            } else {
                                // 切回UI线程提示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.makeToast(AppResources.getString(R.string.unified_toast_one_key_login_failed), Toast.LENGTH_SHORT,
                                                        UnifiedComponent.getInstance().getContext().getResources().getDimension(R.dimen.unified_login_failed_auto_change_offset))
                                                .show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // 切回UI线程提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 进行failed通知
                            ToastUtils.makeToast(AppResources.getString(R.string.unified_toast_one_key_login_failed), Toast.LENGTH_SHORT,
                                            UnifiedComponent.getInstance().getContext().getResources().getDimension(R.dimen.unified_login_failed_auto_change_offset))
                                    .show();
                        }
                    });
                }
            }
        });
    }

    /**
     * The phone is added as a query parameter first, and String.format then fills a format
     * placeholder in smsSendUrl with "login". The body is JsonUtil.toJson(null). Only success
     * sends message 3 and starts the countdown; an error is just logged, and the send-code button
     * stays as it was.
     */
    private void sendVerifyCode(String phone) {
        String url = ApiUrls.getInstance().smsSendUrl + "?phone=" + phone;
        url = String.format(url, "login");
        post(url, JsonUtil.toJson(null), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtil.debug("NormalLoginNewActivity", "验证码发送：" + content);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(String msg) {
                LogUtil.debug("NormalLoginNewActivity", "验证码发送错误：" + msg);
            }
        });
    }

    /**
     * method=1 selects SMS login. The account sent is the phone bytes encrypted with the config's
     * encrypt key, and secKey travels with it. getBytes uses the platform default charset, which
     * is UTF-8 on Android.
     */
    private void loginWithSmsCode(LoginRequest loginRequest) {
        String url = ApiUrls.getInstance().loginUrl + "?method=" + "1";
        try {
            String phone = loginRequest.getUserAccount();
            // This needs tjztLoginConfigure. Any exception here is caught below, and then nothing
            // is posted and an empty message 4 follows.
            loginRequest.setUserAccount(CryptoUtils.encrypt(phone.getBytes(), tjztLoginConfigure.getEncryptKey()));
            loginRequest.setSecKey(tjztLoginConfigure.getSecKey());

            LogUtil.debug("NormalLoginNewActivity", "phone " + phone + " 加密：" + loginRequest.getUserAccount());
            post(url, loginRequest.toJsonString(), new HttpClient.StringCallback() {
                @Override
                public void onSuccess(String content) {
                    // In this path the event is reported before the response is parsed and message
                    // 4 is queued; the password path reports after queueing.
                    if (null != loginCallback) {
                        HashMap<String, String> callBackMap = new HashMap<>();
                        callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                        callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                        loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_SMS_LOGIN_RESULT, callBackMap);
                    }
                    LogUtil.debug("NormalLoginNewActivity", "验证码登录：" + content);
                    LoginResponse response = ApiResponse.of(content, LoginResponse.class);
                    Message message = new Message();
                    message.what = 4;
                    message.obj = response;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(String msg) {
                    LogUtil.debug("NormalLoginNewActivity", "验证码登录错误：" + msg);
                    handler.sendEmptyMessage(4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * method=2 selects password login. The phone and password are both encrypted with the same
     * encrypt key before posting, and only the encrypted password is put in the request body. As
     * in the SMS path, any exception here skips the post and queues an empty message 4.
     */
    private void loginWithPassword(LoginRequest loginRequest) {
        String url = ApiUrls.getInstance().loginUrl + "?method=" + "2";
        try {

            // 手机号加密
            String phone = loginRequest.getUserAccount();
            loginRequest.setUserAccount(CryptoUtils.encrypt(phone.getBytes(), tjztLoginConfigure.getEncryptKey()));
            loginRequest.setSecKey(tjztLoginConfigure.getSecKey());

            // 密码加密
            String password = loginRequest.getPassword();
            loginRequest.setPassword(CryptoUtils.encrypt(password.getBytes(), tjztLoginConfigure.getEncryptKey()));

            LogUtil.debug("NormalLoginNewActivity", "phone " + phone + " 加密：" + loginRequest.getUserAccount());
            LogUtil.debug("NormalLoginNewActivity", "password 已加密");

            post(url, loginRequest.toJsonString(), new HttpClient.StringCallback() {
                @Override
                public void onSuccess(String content) {
                    LogUtil.debug("NormalLoginNewActivity", "密码登录：" + content);

                    LoginResponse response = ApiResponse.of(content, LoginResponse.class);
                    Message message = new Message();
                    message.what = 4;
                    message.obj = response;
                    handler.sendMessage(message);

                    // 打点
                    if (null != loginCallback) {
                        HashMap<String, String> callBackMap = new HashMap<>();
                        callBackMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                        callBackMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                        loginCallback.onLoginResult(LoginParams.LOGIN_PAGE, LoginParams.EVENT_PASSWORD_LOGIN_RESULT, callBackMap);
                    }
                }

                @Override
                public void onError(String msg) {
                    LogUtil.debug("NormalLoginNewActivity", "密码登录错误：" + msg);
                    handler.sendEmptyMessage(4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Both styling methods set the same "do login" text, so either one replaces the logging-in
     * text.
     */
    private void enableLoginButton() {
        loginEnabled = true;
        binding.loginBtnBinding.loginButton.setBackground(AppResources.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.loginBtnBinding.loginButton.setTextColor(AppResources.getColor(R.color.unified_white));
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_do_login));
    }

    private void disableLoginButton() {
        loginEnabled = false;
        binding.loginBtnBinding.loginButton.setBackground(AppResources.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.loginBtnBinding.loginButton.setTextColor(AppResources.getColor(R.color.unified_medium_gray));
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_do_login));
    }

    /**
     * Called from LoginHandler for message 3, only after the server accepted the send request.
     */
    private void onVerifyCodeSent() {
        // 修改UI状态为重新发送验证码
        binding.verifyCodeInput.showResendButton();
        // 60秒倒计时
        startResendCountdown();
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The seconds come from integer division: a
     * millisUntilFinished of 59998 shows 59, so the label reads resend text followed by "（59s）".
     * onFinish shows the send-code button again.
     */
    private void startResendCountdown() {
        // 简单实现60秒倒计时
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = millisUntilFinished / 1000 + "";
                String resend = AppResources.getString(R.string.unified_text_resend_verify_code);
                binding.verifyCodeInput.setResendText(String.format("%s（%ss）", resend, time));
            }

            @Override
            public void onFinish() {
                binding.verifyCodeInput.showSendCodeButton();
            }
        };
        countDownTimer.start();
    }

    /**
     * Clearing focus from all four inputs and hiding the keyboard leaves no field editing while a
     * request is in flight.
     */
    private void resetInputStates() {
        // 将焦点从所有EditText中移除
        binding.phoneInput.clearEditFocus();
        binding.passwordInput.clearEditFocus();
        binding.graphicCodeInput.clearEditFocus();
        binding.verifyCodeInput.clearEditFocus();

        // 关闭软键盘
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * If a valid session already exists when the page comes back to the front, for example after
     * another login page bound one, it closes right away. The check runs before super.onResume.
     */
    @Override
    protected void onResume() {
        if (com.elsavia.ztapp.unified.login.UserSessionManager.getInstance().hasValidSession()) {
            closeActivity();
        }
        super.onResume();
    }

    /**
     * Only request code 1 with RESULT_OK is used. A non-blank phoneNumber extra is reformatted
     * with a space separator before it fills the phone field, which triggers the watchers so
     * send-code and the login button are re-evaluated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.debug("NormalLoginNewActivity", "resultCode: " + requestCode);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String phone = (null == data) ? null : data.getStringExtra("phoneNumber");
            if (!StringUtils2.isBlank(phone)) {
                binding.phoneInput.setText(StringUtils2.formatWithSeparator(phone, " "));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_normal_login_new;
    }

    /**
     * Every message goes to ProgressHandler first. Here only what 3 and 4 are handled; any other
     * value, such as the 1 sent by the Wx receiver, is left to the superclass.
     */
    @SuppressLint("HandlerLeak")
    private class LoginHandler extends ProgressHandler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: // 验证码已发送
                    onVerifyCodeSent();
                    break;
                case 4: // 登录结果
                    // A message without obj gives null here, which finishedLogin handles as a
                    // failure.
                    finishedLogin((LoginResponse) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unregisters only when registerWxReceiver has registered, and ignores any exception from
     * unregisterReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            try {
                unregisterReceiver(wxLoginReceiver);
            } catch (Exception e) {}
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Used by every exit on this page: it finishes the activity and then applies the close
     * transition.
     */
    @Override
    public void closeActivity() {
        finish();
        ActivityNavigator.applyCloseTransition(this);
    }


    /**
     * Set by registerWxReceiver and checked both there and in onDestroy.
     */
    private boolean receiverRegistered = false;
    /**
     * Every delivered broadcast first sends message 1 to handler, if it exists. The filter lists
     * only wx_login_action, and that action closes the page.
     */
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }

            if ("wx_login_action".equals(intent.getAction())) {
                closeActivity();
            }

        }
    };

    /**
     * The flag keeps a second call from registering the receiver twice. It is set just before
     * registerReceiver, so onDestroy will try to unregister even if registration threw, and that
     * attempt's exception is ignored.
     */
    private void registerWxReceiver() {
        if (!receiverRegistered) {
            // 创建IntentFilter并添加要匹配的action
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("wx_login_action");
            receiverRegistered = true;
            registerReceiver(wxLoginReceiver, intentFilter);
        }
    }
}
