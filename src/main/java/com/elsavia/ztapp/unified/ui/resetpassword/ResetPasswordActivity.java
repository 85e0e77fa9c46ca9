/*
 * Runs a screen where the user gets an SMS code and sets a new password, either typing the phone
 * number (type "1") or using a number passed in the intent and shown masked. initScreen reads the
 * intent extras first, then sets up the region row, the views, the focus listeners and the text
 * watchers, because the later steps read type and userName. The get-code click sends the SMS
 * request and starts a 60-second countdown. Submit validates the fields and builds a request whose
 * account and passwords are encrypted before it is sent with put. Both network callbacks pass
 * their parsed responses through the handler to handleSmsResponse or handleResetResponse. On
 * success the reset handler binds the session, reports to the static callback and finishes;
 * otherwise it maps the server code to an error text.
 */
package com.elsavia.ztapp.unified.ui.resetpassword;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityChangePasswordBinding;
import com.elsavia.ztapp.unified.ui.dialog.RegionSelectBottomFragment;

import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.common.util2.statusbar.StatusBarHelper;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.utils.crypto.CryptoUtils;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.login.model.LoginInfo;
import com.elsavia.ztapp.unified.login.model.UserInfo;
import com.elsavia.ztapp.unified.login.request.PasswordResetRequest;
import com.elsavia.ztapp.unified.login.response.LoginResponse;

import model.RegionItem;

import sdk.AccountSdk;

import util.RegionUtils;

/**
 * Serves as the click listener for both the get-code and submit buttons, and its empty
 * onFocusChange is installed on the code field when type is "2".
 */
public class ResetPasswordActivity extends BaseDataBindingActivity<UnifiedActivityChangePasswordBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = "ResetPasswordActivity";
    /**
     * Created only when startCountdown needs one and set back to null by onFinish, by the "100006"
     * SMS branch and by onDestroy, so null means no countdown is pending.
     */
    public CountDownTimer countDownTimer;
    public static final String USER_NAME_KEY = "USER_NAME";
    public static final String REGION_CODE_KEY = "REGION_CODE";
    public static final String TYPE_KEY = "TYPE";
    /**
     * Static, so it is shared by every instance of this page and outlives a finished one; a
     * successful reset passes it the whole response as JSON.
     */
    public static AccountSdk.CancelListener callback;
    /**
     * Network callbacks send their parsed responses here as messages, and MessageHandler routes
     * them by message code to the two response handlers.
     */
    public Handler handler = new MessageHandler();

    /**
     * Read from the TYPE extra: "1" selects the typed-phone layout, any other value (null
     * included) shows the masked number, and "2" also makes the confirm-password field required.
     */
    public String type;
    /**
     * Account used for both the SMS and the reset request; it comes from the USER_NAME extra, or
     * from the phone field via readTypedPhone when type is "1".
     */
    public String userName;
    /**
     * Kept after first use so the selection listener is attached once; showRegionPicker may also
     * recover it from the fragment manager by its tag.
     */
    public RegionSelectBottomFragment regionFragment;

    @Override
    public int getLayout() {
        return R.layout.unified_activity_change_password;
    }


    /**
     * 打开地区选择弹窗
     */
    public final void setupRegionPickerClick() {
        // A tap anywhere on the region row opens the sheet, and showRegionPicker returns at once
        // when no component config exists.
        binding.regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionPicker();
            }
        });
    }

    /**
     * 提交重置密码动作
     */
    public final void submitReset() {
        // For type "1" this copies the typed phone into userName, so validation and the request
        // both use what is on screen.
        readTypedPhone();
        // validateInput returns true after showing an error, so true aborts the submit before
        // anything is sent.
        if (validateInput()) return;

        // 发起重置
        final PasswordResetRequest request = buildResetRequest();
        // requestReset encrypts the fields of this request object in place before sending it.
        requestReset(request);

        // 网络异常不修改按钮
        if (isNetWorking()) {
            // The button stays off until handleResetResponse turns it back on, which happens on
            // success, on a server error and on a network error (null response).
            setSubmitEnabled(false);
        }
    }

    /**
     * 根据输入状态更新按钮可用性
     */
    public final void updateSubmitButton() {
        // Only these three fields gate the button; the confirm field is compared only in
        // validateInput, and only for type "2".
        if (binding.passwordEdit.getText().length() > 0
                && binding.phoneEdit.getText().length() > 0
                && binding.verifyCodeEdit.getText().length() > 0) {
            binding.changePwdBtn.setEnabled(true);
            binding.changePwdBtn.setSelected(true);
        } else {
            binding.changePwdBtn.setEnabled(false);
            binding.changePwdBtn.setSelected(false);
        }
    }

    /**
     * 构建修改密码请求体
     */
    public final PasswordResetRequest buildResetRequest() {
        PasswordResetRequest request = new PasswordResetRequest();
        request.setUserAccount(userName);
        request.setSmsCaptcha(binding.verifyCodeEdit.getText().toString());
        request.setPassword(binding.passwordEdit.getText().toString());
        // Both password fields of the request take passwordEdit's text; rePasswordEdit is read
        // only by validateInput.
        request.setRePassword(binding.passwordEdit.getText().toString());
        // ccode is sent only when the config shows regions and the region label is non-empty;
        // otherwise the request carries no ccode.
        if (UnifiedComponent.getInstance() != null && UnifiedComponent.getInstance().getConfig() != null && UnifiedComponent.getInstance().getConfig().isShowRegion()) {
            if (!TextUtils.isEmpty(binding.regionCodeText.getText().toString())) {
                String ccode = binding.regionCodeText.getText().toString();
                // The plus sign is removed before sending, e.g. "+49" becomes "49"; a label
                // without a plus is sent unchanged.
                request.setCcode(ccode.contains("+") ? ccode.replace("+", "") : ccode);
            }
        }
        return request;
    }

    /**
     * 处理修改密码响应
     */
    public final void handleResetResponse(LoginResponse loginResponse) {
        // Runs before any check so the submit button returns for every outcome, including the null
        // object the error callback sends.
        setSubmitEnabled(true);
        if (loginResponse == null) {
            return;
        }
        final String code = loginResponse.getCode();
        final LoginInfo bizData = loginResponse.getBiz();
        // Success needs code "000000" and a non-null biz; a success code with a null biz falls
        // through to the mapping below and shows the generic reset error.
        if ("000000".equalsIgnoreCase(code) && bizData != null) {
            // Posted to the handler, so binding, toast, callback and finish run as a later message
            // on that handler rather than inside this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = bizData.getSessionId();
                    UserInfo userInfo = bizData.getUserInfo();
                    if (userInfo == null) {
                        // Without user info nothing more happens: no toast, no callback, and the
                        // page stays open with the button already re-enabled.
                        return;
                    }
                    String phoneNOs = userInfo.getPhone();
                    // The session is bound before the blank checks, so a response missing its
                    // session id or phone is still bound, yet it shows the verify-code error and
                    // keeps the page open.
                    UserSessionManager.getInstance().bindSession(bizData);

                    if (StringUtils2.isBlank(sessionId) || StringUtils2.isBlank(phoneNOs)) {
                        displayError(AppResources.getString(R.string.unified_error_tip_verify_code));
                        return;
                    }
                    // Type "1" gets one success text and every other type another; both toasts
                    // show before the page closes.
                    if ("1".equalsIgnoreCase(type)) {
                        Toast.makeText(ResetPasswordActivity.this, AppResources.getString(R.string.unified_resetpassword_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, AppResources.getString(R.string.unified_pwd_reset_success), Toast.LENGTH_LONG).show();
                    }
                    if (callback != null) {
                        // The listener receives the complete response serialized to JSON, not just
                        // the biz part.
                        callback.onResult(loginResponse.toJsonString());
                    }
                    closeActivity();
                }
            });
            return;
        }
        String error = "";

        // Each listed code maps to one message; any other code, null included, reaches the final
        // else, so error is set in every branch.
        if ("102001".equalsIgnoreCase(code)) {
            error = AppResources.getString(R.string.unified_user_name_formatter_invalid);
        } else if ("100009".equalsIgnoreCase(code) || "102002".equalsIgnoreCase(code)) {
            error = AppResources.getString(R.string.unified_error_password);
        } else if ("300001".equalsIgnoreCase(code) || "300002".equalsIgnoreCase(code) || "300006".equalsIgnoreCase(code)) {
            error = AppResources.getString(R.string.unified_error_tip_verify_code);
        } else if ("300004".equalsIgnoreCase(code)) {
            error = AppResources.getString(R.string.unified_invalid_code);
        } else if ("100006".equals(code)) {
            error = AppResources.getString(R.string.unified_phone_no_register);
        } else {
            error = AppResources.getString(R.string.unified_reset_pwd_error);
        }
        if (!StringUtils2.isBlank(error)) {
            displayError(error);
        }
    }

    /**
     * 处理发送验证码响应
     */
    public final void handleSmsResponse(ApiResponse response) {
        String error = "";
        // On success the focus moves to the code field with the keyboard shown, while the
        // countdown started by onGetCodeClick keeps running.
        if ("000000".equalsIgnoreCase(response.getCode())) {
            focusEditText(binding.verifyCodeEdit);
            return;
        }
        String code = response.getCode();
        // Only "102001" and "100006" produce a message; any other failure code shows nothing and
        // leaves the countdown running.
        if ("102001".equalsIgnoreCase(code)) {
            error = AppResources.getString(R.string.unified_user_name_formatter_invalid);
        }
        if ("100006".equalsIgnoreCase(code)) {
            error = AppResources.getString(R.string.unified_phone_no_register);
            // For "100006" the countdown is stopped at once and the get-code button comes back;
            // nulling the timer makes the next startCountdown build a new one.
            binding.changePwdGetCode.setVisibility(View.VISIBLE);
            binding.countdownText.setVisibility(View.GONE);
            setCodeButtonState(true);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        if (!StringUtils2.isBlank(error)) {
            displayError(error);
        }

    }

    /**
     * Ties one field to its clear icon: the icon empties the field, and after each edit the icon
     * shows only while text exists, the font turns bold with text and normal without, and the
     * submit button is re-evaluated.
     */
    public class ClearButtonWatcher implements TextWatcher {

        public EditText editText;
        public ImageView clearButton;

        public ClearButtonWatcher(EditText editText, ImageView clearButton) {
            this.editText = editText;
            this.clearButton = clearButton;
            // Clearing goes through setText, so afterTextChanged runs and hides the icon and
            // refreshes the submit button.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        editText.setText("");
                    }

                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (clearButton != null && editText.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                // 设置验证码变色
                if (editText == binding.phoneEdit) { // 输入完手机号码后，重新拿回获取验证码按键的点击权限
                    binding.changePwdGetCode.setEnabled(true);
                    setCodeButtonState(true);
                }
                setTypefaceBold(editText, true);
            } else {
                if (clearButton != null) {
                    clearButton.setVisibility(View.GONE);
                    if (editText == binding.phoneEdit) { //输入框没有内容时，关闭获取验证码按键的点击事件
                        binding.changePwdGetCode.setEnabled(false);
                        setCodeButtonState(false);
                    }
                    if (editText.getText().length() == 0) {
                        setTypefaceBold(editText, false);
                    }
                }
            }

            //修改按钮的状态
            updateSubmitButton();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space, so the form does not shift when errors
     * appear and disappear.
     */
    public final void clearError() {
        binding.errorTip.setVisibility(View.INVISIBLE);
        binding.errorTip.setText("");
    }

    public final void createCountdownTimer() {
        // Runs 60 000 ms with ticks every 1 000 ms; the label shows whole seconds left by integer
        // division, e.g. 42 700 ms shows "重发(42s)".
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                binding.countdownText.setText("重发(" + millisUntilFinished / 1000 + "s)");
            }

            // Restores the get-code button; nulling the field makes the next startCountdown create
            // a fresh timer.
            public void onFinish() {
                setCodeButtonState(true);
                binding.changePwdGetCode.setVisibility(View.VISIBLE);
                binding.countdownText.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    /**
     * Must run before initRegionCode and initViews, which both depend on type and userName being
     * set.
     */
    public final void readIntentExtras() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra(TYPE_KEY);
            userName = getIntent().getStringExtra(USER_NAME_KEY);
        }
        // Each hint gets a 15 dp size span, so the hint size is set apart from the size of the
        // typed text.
        setHintWithSize(binding.phoneEdit, AppResources.getString(R.string.unified_hint_phone_number_2), 15);
        setHintWithSize(binding.verifyCodeEdit, AppResources.getString(R.string.unified_hint_verify_code_2), 15);
        setHintWithSize(binding.passwordEdit, "新密码", 15);
        setHintWithSize(binding.rePasswordEdit, AppResources.getString(R.string.unified_input_pwd_again), 15);
    }

    public final void initRegionCode() {
        if (UnifiedComponent.getInstance() != null && UnifiedComponent.getInstance().getConfig() != null && UnifiedComponent.getInstance().getConfig().isShowRegion()) {
            // The region row shows only when the config enables regions and the intent has a
            // non-empty REGION_CODE; every other case hides it.
            if (getIntent().hasExtra(REGION_CODE_KEY)) {
                String regionCode = getIntent().getStringExtra(REGION_CODE_KEY);
                if (TextUtils.isEmpty(regionCode)) {
                    binding.regionLayout.setVisibility(View.GONE);
                } else {
                    // The label always carries a plus, e.g. "49" becomes "+49"; buildResetRequest
                    // and onGetCodeClick strip it again before sending.
                    if (!regionCode.startsWith("+")) {
                        regionCode = "+" + regionCode;
                    }
                    binding.regionCodeText.setText(regionCode);
                    // Phone input is capped at the length RegionUtils returns for this code;
                    // applyMaxLength ignores negative values.
                    applyMaxLength(binding.phoneEdit, RegionUtils.getPhoneLengthByCode(regionCode));
                    binding.regionLayout.setVisibility(View.VISIBLE);
                }

            } else {
                binding.regionLayout.setVisibility(View.GONE);
            }
        } else {
            binding.regionLayout.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        // Type "1" means an editable phone field with no confirm field, eye or tip; any other
        // type, null included, shows a fixed masked number with an eye to reveal it.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("1")) {
            binding.rePasswordLayout.setVisibility(View.GONE);
            binding.changePwdBtn.setText(AppResources.getString(R.string.unified_dialog_sure));
            binding.phoneEdit.setEnabled(true);
            binding.phoneEye.setVisibility(View.GONE);
            binding.phoneTipLayout.setVisibility(View.GONE);
        } else {
            binding.titleBar.setTitle(AppResources.getString(R.string.unified_user_center_reset));
            binding.rePasswordLayout.setVisibility(View.VISIBLE);
            binding.changePwdBtn.setText(AppResources.getString(R.string.unified_user_center_reset));
            // The field shows only the masked text; the real number stays in userName, which is
            // what the requests use.
            binding.phoneEdit.setText(maskPhone(this.userName));


            binding.phoneTipLayout.setVisibility(View.VISIBLE);
            // The number is already known here, so the get-code button is enabled and coloured up
            // front instead of waiting for input.
            binding.changePwdGetCode.setEnabled(true);
            binding.phoneEdit.setEnabled(false);
            binding.phoneEye.setSelected(false);
            binding.phoneEye.setVisibility(View.VISIBLE);

            setCodeButtonState(true);
        }
    }

    /**
     * The order matters: extras first, since the region, view and listener setup all read type or
     * userName.
     */
    public final void initScreen() {
        readIntentExtras();
        initRegionCode();
        initViews();
        setupFocusListeners();
        setupTextWatchers();
    }

    public final boolean isPasswordFormatInvalid(String password) {
        // Requires 8 to 18 letters, digits, symbols or underscores, and the lookaheads reject any
        // string using only two of the four classes, e.g. "Abcdefg1" passes but "abcdefg1" and
        // "Ab1!" fail; returns true when invalid.
        return !password.matches("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,18}$");
    }

    /**
     * Stops at the first failed check, shows its message and returns true; false means every check
     * passed.
     */
    public final boolean validateInput() {
        if (StringUtils2.isBlank(userName)) {
            displayError(AppResources.getString(R.string.unified_hint_phone_number));
            return true;
        }
        if (binding.verifyCodeEdit.getText().toString().isEmpty()) {
            displayError(AppResources.getString(R.string.unified_hint_verify_code_tip));
            return true;
        }

        String pass = binding.passwordEdit.getText().toString();
        String repass = binding.rePasswordEdit.getText().toString();
        // Only type "2" requires and compares the confirm field; every other type checks just the
        // new password.
        if ("2".equalsIgnoreCase(type)) {

            if (pass.isEmpty() || repass.isEmpty()) {
                displayError(AppResources.getString(R.string.unified_hint_password_tip));
                return true;
            }

            if (isPasswordFormatInvalid(pass)) {
                displayError(getString(R.string.unified_register_password_tps));
                return true;
            }

            if (!pass.equalsIgnoreCase(repass)) {

                displayError(AppResources.getString(R.string.unified_pwd_un_same));
                return true;
            }
        } else {
            if (pass.isEmpty()) {
                displayError(AppResources.getString(R.string.unified_hint_password_tip));
                return true;
            }
            if (isPasswordFormatInvalid(pass)) {
                displayError(getString(R.string.unified_register_password_tps));
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard() {
        // peekDecorView gives null before the window has a decor, in which case there is no
        // keyboard to hide and nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Null or empty input is returned as is; lengths that are not 11 and fall outside 8 to 16 are
     * also left unmasked.
     */
    public final String maskPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                int len = phone.length();
                if (len == 11) {
                    // Eleven digits keep three in front and four at the end, e.g. "13812345678"
                    // becomes "138****5678".
                    phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                } else if (len >= 8 && len <= 16) {
                    // The four masked digits sit in the middle, with any odd digit going to the
                    // suffix, e.g. length 9 gives prefix 2 and suffix 3, so "123456789" becomes
                    // "12****789".
                    int prefixLength = (len - 4) / 2;
                    int suffixLength = len - prefixLength - 4;
                    phone = phone.replaceAll(String.format("(\\d{%d})\\d{4}(\\d{%d})", prefixLength, suffixLength), "$1****$2");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phone;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 当整个activity为FLAG_SECURE时候，截屏和录屏都将黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);


        // Views and listeners are set up before the restored-sheet check, since the sheet's
        // listener writes into the region label and phone field.
        initScreen();
        // A region sheet open before the page was recreated is back without its listener; this
        // gives it one (an added sheet is not shown twice).
        if (getSupportFragmentManager().findFragmentByTag("chooseRegionBottomFragment") != null) {
            showRegionPicker();
        }
    }

    @Override
    public void closeActivity() {
        // Finishing the page is all that closing does here.
        finish();
    }

    public final void setupFocusListeners() {
        binding.verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.debug("222", hasFocus + "");
                if (hasFocus) {
                    // The code field's underline is highlighted and its clear icon can show only
                    // while focused; losing focus always hides the icon.
                    binding.verifyCodeLine.setBackgroundColor(AppResources.getColor(R.color.unified_color_66617091));
                    binding.verifyCodeClear.setVisibility(binding.verifyCodeEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.verifyCodeLine.setBackgroundColor(AppResources.getColor(R.color.unified_color_e4e2e9));
                    binding.verifyCodeClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        binding.passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.debug("222", hasFocus + "");
                if (hasFocus && binding.passwordEdit.getText().length() > 0) {
                    binding.passwordClear.setVisibility(View.VISIBLE);
                } else {
                    binding.passwordClear.setVisibility(View.GONE);
                }

                if (hasFocus) {
                    binding.passwordLine.setBackgroundColor(AppResources.getColor(R.color.unified_color_66617091));
                    binding.passwordClear.setVisibility(binding.passwordEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.passwordLine.setBackgroundColor(AppResources.getColor(R.color.unified_color_e4e2e9));
                    binding.passwordClear.setVisibility(View.GONE);
                    // The format is checked when the field loses focus: a non-empty invalid
                    // password shows the rule text, and anything else clears the error tip.
                    String password = binding.passwordEdit.getText().toString();
                    if (!TextUtils.isEmpty(password) && isPasswordFormatInvalid(password)) {
                        displayError(getString(R.string.unified_register_password_tps));
                    } else {
                        clearError();
                    }
                }
            }
        });

        // Both buttons go through onClick, which drops fast repeated taps before dispatching by
        // view id.
        binding.changePwdGetCode.setOnClickListener(this);
        binding.changePwdBtn.setOnClickListener(this);

        if ("2".equalsIgnoreCase(type)) {
            // A view keeps a single focus listener, so for type "2" this replaces the code-field
            // listener above with the activity's empty onFocusChange.
            binding.verifyCodeEdit.setOnFocusChangeListener(this);
        }

        binding.rePasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && binding.rePasswordEdit.getText().length() > 0) {
                    binding.rePasswordClear.setVisibility(View.VISIBLE);
                } else {
                    binding.rePasswordClear.setVisibility(View.GONE);
                }
                // Unlike the password field, this check runs both when focus arrives and when it
                // leaves.
                String password = binding.rePasswordEdit.getText().toString();
                if (!TextUtils.isEmpty(password) && isPasswordFormatInvalid(password)) {
                    displayError(getString(R.string.unified_register_password_tps));
                } else {
                    clearError();
                }
            }
        });

        binding.phoneEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.phoneEye.setSelected(!binding.phoneEye.isSelected());
                // Selected means revealed: the field switches between the full userName and its
                // masked form.
                binding.phoneEdit.setText(binding.phoneEye.isSelected() ? userName : maskPhone(userName));
            }
        });

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                // Tapping the background hides the keyboard, with fast repeated taps ignored.
                hideKeyboard();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTextWatchers() {
        binding.verifyCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch listener clears the error and returns false, so the field still
                // handles the touch itself for focus and cursor placement.
                clearError();
                return false;
            }
        });
        binding.verifyCodeEdit.addTextChangedListener(new ClearButtonWatcher(binding.verifyCodeEdit, binding.verifyCodeClear));
        binding.passwordEdit.applyBasicAndSpecialFilters();

        binding.rePasswordEdit.applyBasicAndSpecialFilters();
        binding.passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearError();
                return false;
            }
        });
        binding.passwordEdit.addTextChangedListener(new ClearButtonWatcher(binding.passwordEdit, binding.passwordClear));

        binding.rePasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearError();
                return false;
            }
        });

        binding.rePasswordEdit.addTextChangedListener(new ClearButtonWatcher(binding.rePasswordEdit, binding.rePasswordClear));
    }

    /**
     * 提交重置密码请求
     */
    public final void requestReset(PasswordResetRequest resetPassWordBody) {
        final String url = ApiUrls.getInstance().resetPwdUrl;
        // The plain password bytes are read before setPassword overwrites that field with
        // ciphertext.
        byte[] password = resetPassWordBody.getPassword().getBytes();
        // Account, password and confirm password are each encrypted with the configured encrypt
        // key and the sec key is added, all on the passed object; getBytes uses the platform's
        // default charset.
        resetPassWordBody.setUserAccount(CryptoUtils.encrypt(resetPassWordBody.getUserAccount().getBytes(), tjztLoginConfigure.getEncryptKey()));
        resetPassWordBody.setSecKey(tjztLoginConfigure.getSecKey());
        resetPassWordBody.setPassword(CryptoUtils.encrypt(password, tjztLoginConfigure.getEncryptKey()));
        resetPassWordBody.setRePassword(CryptoUtils.encrypt(resetPassWordBody.getRePassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        put(url, resetPassWordBody.toJsonString(), new HttpClient.StringCallback() {
            @Override
            public void onError(String error) {
                LogUtil.debug(TAG, "修改密码错误：" + error);
                // An error sends a message with no obj, so handleResetResponse gets null and only
                // re-enables the button.
                handler.sendEmptyMessage(MessageHandler.MSG_RESET_RESPONSE);
            }

            @Override
            public void onSuccess(String response) {
                // 响应中含有会话信息，不写入日志
                LogUtil.debug(TAG, "修改密码");
                Message message = new Message();
                message.what = MessageHandler.MSG_RESET_RESPONSE;
                // The body is parsed into a LoginResponse, which the handler casts back in
                // MSG_RESET_RESPONSE.
                message.obj = ApiResponse.of(response, LoginResponse.class);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 请求发送短信验证码
     */
    public final void requestSmsCode(final String ordinaryUserName, String ccode) {
        // phone and the optional ccode go into the query string; the ccode part is added only when
        // ccode is non-empty.
        final String url = ApiUrls.getInstance().smsSendUrl + "?phone=" + ordinaryUserName + (TextUtils.isEmpty(ccode) ? "" : "&ccode=" + ccode);
        String stringParam = JsonUtil.toJson(null);
        // String.format fills any format specifier in the URL with "changePassword"; a URL without
        // one comes back unchanged.
        String smsUrl = String.format(url, "changePassword");
        post(smsUrl, stringParam, new HttpClient.StringCallback() {
            @Override
            public void onError(String error) {
                // Send failures are only logged; the countdown keeps running, and the button
                // returns only when it finishes.
                LogUtil.debug(TAG, "验证码发送错误：" + error);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.debug(TAG, "验证码发送：" + response);
                Message message = new Message();
                message.what = MessageHandler.MSG_SMS_RESPONSE;
                message.obj = ApiResponse.of(response, ApiResponse.class);
                handler.sendMessage(message);
            }
        });
    }

    private void readTypedPhone() {
        // Only type "1" reads the field; other layouts show a masked number, while userName
        // already holds the real one.
        if ("1".equalsIgnoreCase(type)) {
            userName = binding.phoneEdit.getText().toString();
        }
    }

    public final void onGetCodeClick() {
        if (!isNetWorking()) {
            Toast.makeText(ResetPasswordActivity.this, AppResources.getString(R.string.unified_net_error), Toast.LENGTH_LONG).show();
            return;
        }
        readTypedPhone();
        // A blank number shows the hint and stops, so no request or countdown starts.
        if (StringUtils2.isBlank(this.userName)) {
            displayError(AppResources.getString(R.string.unified_hint_phone_number));
            return;
        }
        UnifiedComponent amManager = UnifiedComponent.getInstance();
        String ccode = "";
        // ccode is taken the same way as in buildResetRequest: only with regions enabled and a
        // non-empty label, plus sign removed.
        if (amManager != null && UnifiedComponent.getInstance().getConfig() != null && UnifiedComponent.getInstance().getConfig().isShowRegion()) {
            if (!TextUtils.isEmpty(binding.regionCodeText.getText().toString())) {
                ccode = binding.regionCodeText.getText().toString();
                ccode = ccode.contains("+") ? ccode.replace("+", "") : ccode;
            }
        }
        // The get-code button is hidden and the countdown label shown before the request, so it
        // cannot be tapped again while the countdown runs.
        binding.changePwdGetCode.setVisibility(View.GONE);
        binding.countdownText.setVisibility(View.VISIBLE);
        setCodeTextColor(binding.countdownText, false);
        requestSmsCode(userName, ccode);
        startCountdown();
    }

    public final void setCodeButtonState(boolean enabled) {
        // Besides the get-code colour, this also turns bold on or off for the phone field's text.
        if (enabled) {
            binding.changePwdGetCode.setTextColor(AppResources.getColor(R.color.unified_color_617091));
            setTypefaceBold(binding.phoneEdit, true);
        } else {
            binding.changePwdGetCode.setTextColor(AppResources.getColor(R.color.unified_color_4D617091));
            setTypefaceBold(binding.phoneEdit, false);
        }
    }

    public final void applyMaxLength(EditText editText, int max) {
        if (editText == null) return;
        if (max < 0) return;
        // setFilters replaces every filter already on the field with just this length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        // 设置后立即截断，避免已超出最大长度的内容未被裁剪
        truncateToMax(editText, max);
    }

    public final void setSubmitEnabled(boolean enabled) {
        binding.changePwdBtn.setEnabled(enabled);
        binding.changePwdBtn.setSelected(enabled);
    }

    /**
     * Cuts existing text to max characters, e.g. a 12-character number with max 11 keeps the first
     * 11; negative max or null field does nothing.
     */
    public final void truncateToMax(EditText editText, int max) {
        if (editText == null) return;
        if (max < 0) return;
        String current = editText.getText().toString();
        if (current.length() > max) {
            editText.setText(current.substring(0, max));
        }
    }


    public final void setTypefaceBold(EditText editText, boolean flag) {
        if (flag) {
            // 设置字体加粗
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // 设置字体不加粗
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public final void setHintWithSize(ResetPwCustomEditText targetEt, String originalHint, int hintTextSize) {
        SpannableString spannableString = new SpannableString(originalHint);
        // The true flag makes the size count in dp, and the span covers the whole hint from 0 to
        // its length.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(hintTextSize, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString tempSpannable = new SpannableString(spannableString);
        targetEt.setHint(tempSpannable);
    }

    /**
     * Only changePwdGetCode's colour changes: true gives the full colour and false the faded one.
     */
    public final void setCodeTextColor(TextView textView, boolean flag) {
        if (flag) {
            binding.changePwdGetCode.setTextColor(AppResources.getColor(R.color.unified_color_617091));
        } else {
            binding.changePwdGetCode.setTextColor(AppResources.getColor(R.color.unified_color_4D617091));
        }

    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before the id is checked, so a double tap sends at most
        // one request.
        if (isFastDDoubleClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.change_pwd_get_code) {
            onGetCodeClick();
        } else if (id == R.id.change_pwd_btn) {
            submitReset();
        }

    }

    public final void displayError(String text) {
        // Shown as VISIBLE over the reserved space that clearError leaves INVISIBLE.
        binding.errorTip.setVisibility(View.VISIBLE);
        binding.errorTip.setText(text);
    }

    public void focusEditText(EditText editText) {
        // Makes the field focusable, focuses it and sets the window to keep the keyboard visible
        // before asking the input method to show it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * The body is empty, so installing it on a field removes any focus behaviour set there before.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish from writing to the views after the page is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void startCountdown() {
        // An existing timer is restarted; otherwise a new one is built, since the cancel paths
        // leave the field null.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountdownTimer();
            countDownTimer.start();
        }
    }

    /**
     * Codes 3 and 4 identify the SMS and reset responses; super handles each message first, then
     * the matching response handler runs.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends ProgressHandler {
        public static final int MSG_SMS_RESPONSE = 3;
        public static final int MSG_RESET_RESPONSE = 4;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages with other codes are left to super only.
            switch (msg.what) {
                case MSG_SMS_RESPONSE:
                    handleSmsResponse((ApiResponse) msg.obj);
                    break;
                case MSG_RESET_RESPONSE:
                    handleResetResponse((LoginResponse) msg.obj);
                    break;
            }
        }
    }

    /**
     * 显示地区选择弹窗
     */
    public final void showRegionPicker() {
        // Without a component or its config the sheet is never created or shown.
        if (UnifiedComponent.getInstance() == null || UnifiedComponent.getInstance().getConfig() == null) {
            return;
        }
        if (regionFragment == null) {
            // A sheet the system restored with the page is taken up again and gets the listener.
            regionFragment = (RegionSelectBottomFragment) getSupportFragmentManager().findFragmentByTag("chooseRegionBottomFragment");
            if (regionFragment == null) {
                regionFragment = new RegionSelectBottomFragment(RegionUtils.getRegionList());
            }
            regionFragment.setListener2(new RegionSelectBottomFragment.RegionSelectListener() {
                @Override
                public void onRegionSelected(RegionItem region) {
                    // A pick updates the dialing code label and caps the phone field at that
                    // region's length before closing the sheet.
                    binding.regionCodeText.setText(region.getDialingCode());
                    applyMaxLength(binding.phoneEdit, RegionUtils.getPhoneLength(region));
                    // dismissAllowingStateLoss closes the sheet even if the activity state has
                    // already been saved.
                    regionFragment.dismissAllowingStateLoss();
                }
            });
        }
        // The sheet is shown only when it is neither visible nor added, which keeps a restored
        // sheet from opening a second time.
        if (regionFragment != null && !regionFragment.isDialogShowing() && !regionFragment.isAdded()) {
            regionFragment.show(getSupportFragmentManager(), "chooseRegionBottomFragment");
        }
    }

    @Override
    public void setNormalTheme() {
        StatusBarHelper.setTranslucent(this, true);
        // The status bar becomes translucent, so the title bar is padded to stay below it.
        StatusBarHelper.setTitleBarPadding(this, binding.titleBar);
        if (!StatusBarHelper.isLightModeSupported(this, true)) {
            // Where light status-bar mode is not available, a partly transparent black is used so
            // the icons stay readable.
            StatusBarHelper.setStatusBarColor(this, 0x55000000);
        }
    }

    public static void setCallback(AccountSdk.CancelListener callback) {
        // Stored statically, so it applies to whichever instance finishes a reset next, until it
        // is replaced.
        ResetPasswordActivity.callback = callback;
    }
}
