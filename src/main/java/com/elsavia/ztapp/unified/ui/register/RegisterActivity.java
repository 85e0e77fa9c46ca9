/*
 * Runs a phone-number registration screen that sends an SMS code, submits an encrypted sign-up
 * request and reports the outcome to a shared static callback. Text watchers keep the submit
 * button and the send-code control in step with what the user has typed, and the canSubmit flag
 * records the button's state. Network callbacks do not touch the views directly: they wrap the
 * parsed response in a Message, and RegisterHandler dispatches what 3 to handleSendCodeResult and
 * what 4 to finishedLogin. A successful registration binds the session, notifies the callback and
 * closes the screen.
 */
package com.elsavia.ztapp.unified.ui.register;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.ui.ActivityNavigator;
import com.elsavia.ztapp.unified.common.util2.ui.KeyboardUtils;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.ui.ToastUtils;
import com.elsavia.ztapp.unified.common.utils.crypto.CryptoUtils;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityRegisterBinding;
import com.elsavia.ztapp.unified.login.LoginCallbacks;
import com.elsavia.ztapp.unified.login.LoginParams;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.login.request.RegisterRequest;
import com.elsavia.ztapp.unified.login.response.LoginResponse;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.bean.ApiResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RegisterActivity extends BaseDataBindingActivity<UnifiedActivityRegisterBinding> {
    /**
     * Static, so every instance shares it and it must be set through setLoginCallback before the
     * screen is used; while it is null, registration and send-code still run but no success or
     * result events are reported.
     */
    private static LoginCallbacks.LoginCallback loginCallback = null;
    /**
     * Receives parsed server responses from the HTTP callbacks; message what 3 carries an SMS-send
     * result and what 4 a registration result.
     */
    private Handler handler = new RegisterHandler();
    /**
     * Mirrors the submit button's enabled look and is changed only by enableLoginButton and
     * disableLoginButton; the click handler ignores taps while it is false.
     */
    private boolean canSubmit = false;

    public static void setLoginCallback(LoginCallbacks.LoginCallback loginCallback) {
        RegisterActivity.loginCallback = loginCallback;
        LogUtil.debug("LoginManager", "loginCallBackListener：" + loginCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays while passwords are typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        init();
        setupLoginButton();
        setupVerifyCodeToggle();
        setupSendCodeListener();
        addInputWatchers();
    }

    private void addInputWatchers() {
        binding.phoneInput.addTextChangedListener(inputWatcher);
        binding.passwordInput.addTextChangedListener(inputWatcher);
        binding.verifyCodeInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Adds a second watcher to the phone field, separate from inputWatcher, that enables the
     * send-code control whenever the phone field is non-empty and disables it when it is cleared.
     */
    private void setupVerifyCodeToggle() {
        CustomEditTextNew phoneField = binding.phoneInput;
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!phoneField.isEmpty()) {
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
                // The guards run in order: debounce, then the filled-fields flag, then format and
                // agreement checks, and the first one that fails ends the click silently.
                if (isFastDDoubleClick()) {
                    return;
                } else if (!canSubmit) {
                    return;
                } else if (!validateInput()) {
                    return;
                }
                // Clears focus and hides the keyboard before the field values are read into the
                // request.
                resetInputs();
                RegisterRequest request = new RegisterRequest();
                request.setUserAccount(binding.phoneInput.getPhoneNumber());
                request.setPassword(binding.passwordInput.getTextString());
                request.setSmsCaptcha(binding.verifyCodeInput.getTextString());
                // The confirmation password is filled from the same field as the password, so both
                // always hold the same plaintext before encryption.
                request.setRePassword(binding.passwordInput.getTextString());
                request.setInvitationCode(binding.secondaryInput.getTextString());
                request.setActivityType("2");
                // Only the button text changes to the in-progress label; canSubmit stays true
                // until finishedLogin runs enableLoginButton again.
                setLoggingState();
                submitRegister(request);
            }
        });
    }

    /**
     * Hides the keyboard, then checks phone format, password format and the agreement checkbox in
     * that order, showing only the first failure; the verify-code field gets no check here beyond
     * the non-empty test in isInputFilled.
     */
    private boolean validateInput() {
        KeyboardUtils.hideKeyboard(this);
        if (!binding.phoneInput.isCurrentInputValid()) {
            binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
            return false;
        } else if (!binding.passwordInput.isCurrentInputValid()) {
            binding.passwordInput.showError(AppResources.getString(R.string.unified_hint_register_password));
            return false;
        } else if (!binding.privacyBinding.agreeCheckbox.isChecked()) {
            ToastUtils.agreementToast().show();
            return false;
        }
        return true;
    }

    /**
     * Shared by the phone, password and verify-code fields, so an edit to any one of them
     * re-evaluates all three and toggles the submit button.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isInputFilled()) {
                enableLoginButton();
            } else {
                disableLoginButton();
            }
        }
    };

    private boolean isInputFilled() {
        // Uses the non-short-circuit & operator, so all three isEmpty calls always run; the result
        // is true only when none of the fields is empty.
        return !binding.phoneInput.isEmpty()
                & !binding.verifyCodeInput.isEmpty()
                & !binding.passwordInput.isEmpty();
    }

    private void setLoggingState() {
        binding.loginBtnBinding.loginButton.setText(AppResources.getString(R.string.unified_text_logging));
    }

    /**
     * A null response reaches this method when the registration request fails, because onError
     * sends an empty what-4 message, so it falls into the generic error toast.
     */
    private void finishedLogin(LoginResponse loginResponse) {
        if (loginResponse == null) {
            ToastUtils.errorToast().show();
        } else if (loginResponse.isSuc()) {
            LoginInfo loginInfo = loginResponse.getBiz();
            // The success callbacks fire only after bindSession reports true; if it returns false
            // the user sees an error toast and the screen stays open.
            if (UserSessionManager.getInstance().bindSession(loginInfo)) {
                if (loginCallback != null) {
                    // Marks the session info as a registration before it is serialized to JSON for
                    // onLoginSuccess.
                    loginInfo.setIsReg(1);
                    loginCallback.onLoginSuccess(JsonUtil.toJson(loginInfo));
                    Map<String, String> map = new HashMap<>();
                    map.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                    map.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                    loginCallback.onLoginResult(LoginParams.appCodeShort, LoginParams.appCode18, map);
                }
                closeActivity();
            } else {
                ToastUtils.errorToast().show();
            }

        } else {
            // Failure codes are mapped by exact string: "102001" marks the phone field, "300002"
            // and "300006" mark the verify-code field, and any other code, including a null one,
            // shows the generic toast.
            switch (loginResponse.getCode()) {
                case "102001":
                    binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                    break;
                case "300002":
                case "300006":
                    binding.verifyCodeInput.showError(AppResources.getString(R.string.unified_error_tip_verify_code));
                    break;
                default:
                    ToastUtils.errorToast().show();
                    break;
            }
        }
        // Runs on every path, including success and null, so the button label goes back from the
        // in-progress text and canSubmit is set to true even if a field has since been emptied.
        enableLoginButton();
    }

    private void enableLoginButton() {
        canSubmit = true;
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called once from onCreate before any listeners are attached: it starts with the button
     * disabled and moves focus to the phone field with the keyboard open.
     */
    public void init() {
        initBackBtn();
        setPageTitle(AppResources.getString(R.string.unified_page_title_register));
        clearAllErrors();
        initFieldVisibility();
        disableLoginButton();
        focusPhoneInput();
    }

    private void initFieldVisibility() {
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.passwordInput.setHint(AppResources.getString(R.string.unified_hint_register_password));

        binding.phoneInput.setVisibility(View.VISIBLE);
        binding.verifyCodeInput.setVisibility(View.VISIBLE);

        // The invitation-code field is shown only when the configuration exists and enables it;
        // its hint is replaced only when the configured hint is non-null, otherwise the layout's
        // hint stays.
        if (tjztLoginConfigure != null && tjztLoginConfigure.isInvitationCodeEnabled()) {
            binding.secondaryInput.setVisibility(View.VISIBLE);
            String hint = tjztLoginConfigure.getInvitationCodeHint();
            if (hint != null) {
                binding.secondaryInput.setHint(hint);
            }
        } else {
            binding.secondaryInput.setVisibility(View.GONE);
        }
    }

    private void clearAllErrors() {
        binding.phoneInput.clearError();
        binding.passwordInput.clearError();
        binding.verifyCodeInput.clearError();
        binding.secondaryInput.clearError();
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_register;
    }

    /**
     * Wires the send-code control: it debounces, requires the control to be enabled and a valid
     * phone number, reports the appCode17 event, requests the SMS, then moves focus to the code
     * field.
     */
    private void setupSendCodeListener() {
        CustomEditTextNew verifyCodeField = binding.verifyCodeInput;
        verifyCodeField.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                } else if (!verifyCodeField.isSendCodeEnabled()) {
                    return;
                } else if (!binding.phoneInput.isCurrentInputValid()) {
                    binding.phoneInput.showError(AppResources.getString(R.string.unified_error_tip_phone));
                    return;
                }
                if (loginCallback != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
                    map.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
                    loginCallback.onLoginResult(LoginParams.appCodeShort, LoginParams.appCode17, map);
                }
                String phoneNumber = binding.phoneInput.getPhoneNumber();
                sendVerifyCode(phoneNumber);
                // Clearing focus here hides the keyboard, and the next line then gives focus back
                // to the verify-code field.
                resetInputs();
                binding.verifyCodeInput.requestEditFocus();
            }
        });
    }

    private void handleSendCodeResult(ApiResponse sendResultResponse) {
        // Only the code "100005" shows an inline error with a link; every other code, including a
        // failure code, starts the resend countdown as if the send succeeded.
        if (Objects.equals("100005", sendResultResponse.getCode())) {
            binding.phoneInput.showErrorWithLink(
                    AppResources.getString(R.string.unified_text_phone_registered),
                    AppResources.getString(R.string.unified_text_direct_login),
                    new CustomEditTextNew.LinkSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (isFastDDoubleClick()) {
                                return;
                            }
                            // The link returns the phone field's raw text to the caller as the
                            // "phoneNumber" extra with RESULT_OK and closes this screen.
                            Intent intent = new Intent();
                            intent.putExtra("phoneNumber", binding.phoneInput.getTextString());
                            setResult(RESULT_OK, intent);
                            closeActivity();
                        }
                    });
        } else {
            binding.verifyCodeInput.showResendButton();
            startResendCountdown();
        }
    }

    private void startResendCountdown() {
        // Counts 60 seconds in 1-second ticks; with 59000 ms left the label reads the resend text
        // followed by "（59s）", and onFinish restores the send-code button.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String seconds = "" + millisUntilFinished / 1000;
                String resendText = String.format("%s（%ss）", AppResources.getString(R.string.unified_text_resend_verify_code), seconds);
                binding.verifyCodeInput.setResendText(resendText);
            }

            @Override
            public void onFinish() {
                binding.verifyCodeInput.showSendCodeButton();
            }
        }.start();
    }

    private void sendVerifyCode(String phoneNumber) {
        // the URL template takes the verification scene
        String smsUrl = String.format(ApiUrls.getInstance().smsSendUrl + "?" + "phone=" + phoneNumber, "regist");
        String reqBody = JsonUtil.toJson(null);
        post(smsUrl, reqBody, new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.debug("NormalLoginNewActivity", "验证码发送：" + s);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = ApiResponse.of(s, ApiResponse.class);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String s) {
                LogUtil.debug("NormalLoginNewActivity", "验证码发送错误：" + s);
            }
        });
    }

    /**
     * Encrypts the account, password and confirmation password with the configured encryption key
     * and adds the configured secKey; the SMS code, invitation code and activity type are sent as
     * set by the click handler.
     */
    private void submitRegister(RegisterRequest request) {
        String accountsUrl = ApiUrls.getInstance().accountsUrl;
        // Each value is read through its getter before it is overwritten, so calling this twice on
        // the same request would encrypt already-encrypted text.
        request.setUserAccount(CryptoUtils.encrypt(request.getUserAccount().getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setSecKey(tjztLoginConfigure.getSecKey());
        request.setPassword(CryptoUtils.encrypt(request.getPassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setRePassword(CryptoUtils.encrypt(request.getRePassword().getBytes(), tjztLoginConfigure.getEncryptKey()));

        post(accountsUrl, request.toJsonString(), new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.debug("NormalLoginNewActivity", "注册：" + s);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = ApiResponse.of(s, LoginResponse.class);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String s) {
                LogUtil.debug("NormalLoginNewActivity", "注册错误：" + s);
                // An empty message leaves msg.obj null, which finishedLogin handles with the
                // generic error toast before re-enabling the button.
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Clears focus from the three main inputs and hides the keyboard; the invitation-code field is
     * not included.
     */
    private void resetInputs() {
        binding.phoneInput.clearEditFocus();
        binding.passwordInput.clearEditFocus();
        binding.verifyCodeInput.clearEditFocus();
        KeyboardUtils.hideKeyboard(RegisterActivity.this);
    }

    private void focusPhoneInput() {
        binding.phoneInput.requestEditFocus();
        KeyboardUtils.showKeyboard(this, binding.phoneInput.getEditText());
    }

    @Override
    public void closeActivity() {
        this.finish();
        ActivityNavigator.applyCloseTransition(this);
    }

    @SuppressLint({"HandlerLeak"})
    private class RegisterHandler extends ProgressHandler {
        private RegisterHandler() {
            super();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The superclass handling runs before the what-based dispatch, and message codes other
            // than 3 and 4 are ignored.
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    handleSendCodeResult((ApiResponse) msg.obj);
                    break;
                case 4:
                    finishedLogin((LoginResponse) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
