/*
 * Runs a screen where the user enters a spaced 13-character account entry, requests a verification
 * code and submits a new password through ForgetPasswordViewModel. It works in two modes: reset
 * mode, and a change mode with the account prefilled and locked, chosen when intentType is
 * "intent_type_change_password". initView injects intentType and wires the views and text
 * watchers. initData subscribes to the view model's LiveData results, which close the loading
 * dialog and map response codes to toasts; after a successful reset, change mode finishes and
 * reset mode checks protocol status before navigating to the main route. Text watchers keep the
 * login button enabled only while the required fields are filled, and one 60-second CountDownTimer
 * decides when the get-code view returns.
 */
package com.elsavia.login.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.customedittext.SimpleTextWatcher;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.KeyboardUtils2;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.TextFormatter;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.login.R;
import com.elsavia.basemodule.bean.LoginResponseEntity;
import com.elsavia.basemodule.bean.UserInfoEntity;
import com.elsavia.login.databinding.ForgetPasswordActivityBinding;
import com.elsavia.login.viewmodel.ForgetPasswordViewModel;

import java.util.Arrays;

/**
 * Registered with ARouter under this path; the generated syringe fills intentType from the launch
 * extras when initView calls inject.
 */
@Route(path = "/login/forget/password/activity")
public class ForgetPasswordActivity extends BaseActivity<BaseViewModel, ViewDataBinding> implements View.OnClickListener {

    /**
     * Mode selector taken from the launch extras: null or empty means reset mode, and
     * "intent_type_change_password" means change mode. It also decides whether the account field
     * gets its formatter and what happens after a successful reset.
     */
    @Autowired
    String intentType;

    /**
     * Says which transformation the open_password click applies next to phoneEditText; while true,
     * the next click shows the text and sets it false.
     */
    private boolean isPasswordHidden = true;

    /**
     * The single countdown shared by requestVerifyCode, the captcha observer, onFinish and
     * onDestroy; it is set back to null whenever it is stopped, so the next request builds a fresh
     * one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Last statuses received from protocolEntity; the userCheck observers read them again to tell
     * whether two checks are pending (both zero) or just one.
     */
    private int privacyProtocolStatus;
    private int softwareProtocolStatus;

    /**
     * Set by whichever of the paired checks navigates first when both statuses are zero, so the
     * other response skips a second navigateToMain; protocolPromptShown is set by the userCheck
     * pair, softwarePromptShown by the userCheckAlt pair.
     */
    private boolean protocolPromptShown = false;
    private boolean softwarePromptShown = false;

    /**
     * Hands BaseActivity the view model built by getForgetPasswordViewModel, and the rest of this
     * class casts viewModel back to ForgetPasswordViewModel.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return getForgetPasswordViewModel();
    }

    /**
     * ViewModelProvider scoped to this activity returns one ForgetPasswordViewModel per activity,
     * so repeated calls give the same instance, kept across configuration changes.
     */
    protected ForgetPasswordViewModel getForgetPasswordViewModel() {
        return new ViewModelProvider(this).get(ForgetPasswordViewModel.class);
    }

    /**
     * Closes the loading dialog opened by submitResetPassword and shows the server message,
     * falling back to net_error when the message is null or empty.
     */
    @Override
    protected void handleError(ErrorBean errorBean) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtil.showToast(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        // Change mode locks the account field and puts the session phone, formatted, into the view
        // model's account value. Reset mode caps that field at 13 characters (eleven plus the two
        // spaces the formatter adds), focuses it, and disables the get-code view until something
        // is typed.
        if (intentType != null && intentType.equals("intent_type_change_password")) {
            ((ForgetPasswordActivityBinding) binding).titleTextView.setText(R.string.change_password);
            ((ForgetPasswordActivityBinding) binding).codeEditText.setEnabled(false);
            String mPhone = TextFormatter.getInstance().formatPhoneNumber(UserSession.getInstance().getUserPhone().toString());

            ((ForgetPasswordViewModel) viewModel).account.setValue(mPhone);
            ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.color_4285F6));
        } else {
            ((ForgetPasswordActivityBinding) binding).titleTextView.setText(R.string.forget_password);
            ((ForgetPasswordActivityBinding) binding).codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            ((ForgetPasswordActivityBinding) binding).codeEditText.setFocusable(true);
            ((ForgetPasswordActivityBinding) binding).codeEditText.setFocusableInTouchMode(true);
            ((ForgetPasswordActivityBinding) binding).codeEditText.requestFocus();
            ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setEnabled(false);
        }
        ((ForgetPasswordActivityBinding) binding).phoneEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        ((ForgetPasswordActivityBinding) binding).setViewModel((ForgetPasswordViewModel) viewModel);
        ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setOnClickListener(this);
        ((ForgetPasswordActivityBinding) binding).phoneClearIcon.setOnClickListener(this);
        ((ForgetPasswordActivityBinding) binding).loginButton.setOnClickListener(this);
        ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setOnClickListener(this);
        ((ForgetPasswordActivityBinding) binding).passwordClearIcon.setOnClickListener(this);
        ((ForgetPasswordActivityBinding) binding).back.setOnClickListener(this);
        ((ForgetPasswordActivityBinding) binding).phoneCodeClearIcon.setOnClickListener(this);
        // Installs the watchers before the button is forced off on the next line, so the login
        // button starts disabled until a watcher re-enables it on later input.
        setupInputWatchers();
        ((ForgetPasswordActivityBinding) binding).loginButton.setEnabled(false);
    }

    @Override
    protected void initData() {
        ((ForgetPasswordViewModel) viewModel).captchaResult.observe(this, response -> {
            // Response codes are compared case-insensitively against fixed values and each match
            // shows its own message; a code not listed here produces no toast.
            if ("102001".equalsIgnoreCase(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.user_name_formatter_invalid), Toast.LENGTH_SHORT);
            }
            // For this code the get-code view comes back and the countdown is cancelled and
            // cleared, so the user can ask again at once and the next request starts a new timer.
            if ("100006".equalsIgnoreCase(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.phone_no_register), Toast.LENGTH_SHORT);
                ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setVisibility(View.VISIBLE);
                ((ForgetPasswordActivityBinding) binding).codeTimeTextView.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });

        ((ForgetPasswordViewModel) viewModel).resetFailure.observe(this, response -> {
            // Closes the dialog from submitResetPassword before mapping the failure code to a
            // toast; any code not matched falls through to reset_pwd_error.
            dismissLoadingDialog();
            if ("102001".equalsIgnoreCase(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.user_name_formatter_invalid), Toast.LENGTH_SHORT);
            } else if ("100009".equalsIgnoreCase(response.getCode()) || "102002".equalsIgnoreCase(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.error_password), Toast.LENGTH_SHORT);
            } else if ("300002".equalsIgnoreCase(response.getCode()) || "300006".equalsIgnoreCase(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.error_code), Toast.LENGTH_SHORT);
            } else if ("300004".equalsIgnoreCase(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.invalid_code), Toast.LENGTH_SHORT);
            } else if ("100006".equals(response.getCode())) {
                ToastUtil.showToast(this, getString(R.string.phone_no_register), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(this, getString(R.string.reset_pwd_error), Toast.LENGTH_SHORT);
            }
        });
        ((ForgetPasswordViewModel) viewModel).resetSuccess.observe(this, response -> {
            dismissLoadingDialog();
            // The biz payload is parsed as a LoginResponseEntity; the session is saved only when
            // it carries user info, with the numeric user id turned into a string.
            LoginResponseEntity loginResponseEntity = JsonUtils.parseObject(response.getBiz(), LoginResponseEntity.class);
            UserInfoEntity userInfoEntity = loginResponseEntity.getUserInfoEntity();
            if (userInfoEntity != null) {
                UserSession.getInstance().saveLoginInfo(String.valueOf(userInfoEntity.getUserId()),
                        loginResponseEntity.getSessionId(), userInfoEntity.getUserName(), userInfoEntity.getPhone());
            }
            // Reset mode goes on to the protocol status check, which ends in navigateToMain;
            // change mode just closes; any other non-empty intentType stays on this screen.
            if (StringUtils2.isEmpty(intentType)) {
                // 登录 查询隐私弹框状态
                ((ForgetPasswordViewModel) viewModel).fetchUserProtocolStatus();
            } else if (intentType != null && intentType.equals("intent_type_change_password")) {
                finish();
            }
            // Runs in every branch, including after finish(), because finish only schedules the
            // close and does not stop this lambda.
            ToastUtil.showToast(this, getString(R.string.reset_password), Toast.LENGTH_SHORT);
        });
        ((ForgetPasswordViewModel) viewModel).protocolEntity.observe(this, protocolEntity -> {
            // Zero statuses pick which checks to run: privacy only, software only, or both; each
            // branch first stores the matching protocol version and id in MMKV. Example: privacy 0
            // and software 1 calls only fetchUserById.
            if (protocolEntity != null) {
                privacyProtocolStatus = protocolEntity.getPrivacyProtocolStatus();
                softwareProtocolStatus = protocolEntity.getSoftwareProtocolStatus();
                if (privacyProtocolStatus == 0 && softwareProtocolStatus != 0) {
                    //隐私协议没有阅读
                    MmkvUtils.putInt("PRIVARY_VERSION", protocolEntity.getPrivacyProtocolVersion());
                    MmkvUtils.putLong("PRIVACYPROTOCOL_ID", protocolEntity.getPrivacyProtocolId());
                    ((ForgetPasswordViewModel) viewModel).fetchUserById(protocolEntity.getPrivacyProtocolId());
                } else if (softwareProtocolStatus == 0 && privacyProtocolStatus != 0) {
                    //软件协议没有阅读
                    MmkvUtils.putInt("SOFTWARE_VERSION", protocolEntity.getSoftwareProtocolVersion());
                    MmkvUtils.putLong("SOFTWAREPROTOCOL_ID", protocolEntity.getSoftwareProtocolId());
                    ((ForgetPasswordViewModel) viewModel).fetchUserByIdAlt(protocolEntity.getSoftwareProtocolId());
                } else if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                    MmkvUtils.putInt("PRIVARY_VERSION", protocolEntity.getPrivacyProtocolVersion());
                    MmkvUtils.putLong("PRIVACYPROTOCOL_ID", protocolEntity.getPrivacyProtocolId());
                    MmkvUtils.putInt("SOFTWARE_VERSION", protocolEntity.getSoftwareProtocolVersion());
                    MmkvUtils.putLong("SOFTWAREPROTOCOL_ID", protocolEntity.getSoftwareProtocolId());
                    ((ForgetPasswordViewModel) viewModel).fetchUserById(protocolEntity.getPrivacyProtocolId());
                    ((ForgetPasswordViewModel) viewModel).fetchUserByIdAlt(protocolEntity.getSoftwareProtocolId());
                } else {
                    // Both statuses nonzero leaves nothing to check, so the screen goes straight
                    // to main; a failed status request also navigates, through protocolFailure.
                    navigateToMain();
                }
            }
        });

        ((ForgetPasswordViewModel) viewModel).protocolFailure.observe(this, errorBean -> navigateToMain());

        ((ForgetPasswordViewModel) viewModel).userCheckSuccess.observe(this, errorBean -> {
            // With both statuses zero, this answer navigates only if the software check has not
            // already done so, and marks itself so a later software answer is skipped; with one
            // pending check it navigates directly. Trace: a software answer arriving first sets
            // softwarePromptShown, so this observer then does nothing.
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!softwarePromptShown) {
                    protocolPromptShown = true;
                    navigateToMain();
                }
            } else {
                navigateToMain();
            }
        });

        ((ForgetPasswordViewModel) viewModel).userCheckFailure.observe(this, errorBean -> {
            // A failed check is handled like a success: the flow still reaches the main screen,
            // and the flags keep it to one navigation.
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!softwarePromptShown) {
                    navigateToMain();
                    protocolPromptShown = true;
                }
            } else {
                navigateToMain();
            }
        });
        ((ForgetPasswordViewModel) viewModel).userCheckAltSuccess.observe(this, errorBean -> {
            // Mirror of the userCheck observer: with both statuses zero it navigates only if the
            // privacy answer has not, and sets softwarePromptShown so that answer is skipped
            // later.
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!protocolPromptShown) {
                    softwarePromptShown = true;
                    navigateToMain();
                }
            } else {
                navigateToMain();
            }
        });

        ((ForgetPasswordViewModel) viewModel).userCheckAltFailure.observe(this, errorBean -> {
            // Failure of the software check follows the same rule as its success.
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!protocolPromptShown) {
                    softwarePromptShown = true;
                    navigateToMain();
                }
            } else {
                navigateToMain();
            }
        });
    }

    /**
     * Keeps clear icons, underline colours and the login button in step with the three fields; the
     * account field's formatter and watchers are attached only when intentType is empty, so the
     * locked field in change mode has none.
     */
    private void setupInputWatchers() {
        if (StringUtils2.isEmpty(intentType)) {
            ((ForgetPasswordActivityBinding) binding).codeEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any text makes the get-code view clickable and blue; login is enabled only
                    // if passwordEditText is also filled, and emptying this field disables both.
                    if (s.length() > 0) {
                        //当前编辑框为手机号码，设置下划线和获取验证码为蓝色可点
                        ((ForgetPasswordActivityBinding) binding).phoneLine.setBackgroundColor(ContextCompat.getColor(activityRef.get(), R.color.color_4285F6));
                        ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setEnabled(true);
                        ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.color_4285F6));

                        if (((ForgetPasswordActivityBinding) binding).codeEditText.getText().toString().length() > 0 && ((ForgetPasswordActivityBinding) binding).passwordEditText.getText().toString().length() > 0) {
                            setEnable(true);
                        }
                    } else {
                        ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setEnabled(false);
                        ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.color_7d4285f6));
                        setEnable(false);
                    }

                    // Rebuilds the text in 3-4-4 groups: spaces are dropped except at indices 3
                    // and 8, and a space is inserted before the last character whenever the
                    // rebuilt text reaches 4 or 9 characters.
                    if (s == null || s.length() == 0) return;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(s.charAt(i));
                            // Trace for "13812345": the fourth character turns "1381" into "138
                            // 1", and the ninth does the same again, ending with "138 1234 5".
                            if (sb.length() == 4 || sb.length() == 9) {
                                char c = sb.charAt(sb.length() - 1);
                                if (c != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Only rewrites when formatting changed the text; setText re-enters this
                    // watcher, and the second pass finds the text already formatted, which ends
                    // the recursion.
                    if (!sb.toString().equals(s.toString())) {
                        // The cursor goes one past the edit; if a space now sits at start it jumps
                        // forward on insertion (before 0) or back on deletion, and a plain
                        // one-character deletion steps back one. It is then clamped to the new
                        // length. Example: typing the fourth digit gives start 3, before 0 and
                        // "138 1" with a space at 3, so the cursor lands at 5.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        ((ForgetPasswordActivityBinding) binding).codeEditText.setText(sb.toString());
                        ((ForgetPasswordActivityBinding) binding).codeEditText.setSelection(Math.min(index, sb.length()));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The account clear icon shows only while the field holds text.
                    if (TextUtils.isEmpty(s.toString())) {
                        ((ForgetPasswordActivityBinding) binding).phoneClearIcon.setVisibility(View.GONE);
                    } else {
                        ((ForgetPasswordActivityBinding) binding).phoneClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            });

            ((ForgetPasswordActivityBinding) binding).codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus on the account field recolours phoneLine; below, passwordEditText
                    // recolours codeLine and phoneEditText recolours passwordLine in the same way.
                    if (hasFocus) {
                        ((ForgetPasswordActivityBinding) binding).phoneLine.setBackgroundColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_4285F6));
                    } else {
                        ((ForgetPasswordActivityBinding) binding).phoneLine.setBackgroundColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_E8EAED));
                    }
                }
            });
        }

        ((ForgetPasswordActivityBinding) binding).passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login is enabled when this field and phoneEditText are both non-empty, and
                // emptying this field hides its clear icon and disables login; the account field
                // is not checked here.
                if (s.length() > 0) {
                    if (!TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).passwordEditText.getText().toString()) && !TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).passwordEditText.getText().toString()) &&
                            !TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).phoneEditText.getText().toString())) {
                        setEnable(true);
                    }
                    ((ForgetPasswordActivityBinding) binding).phoneCodeClearIcon.setVisibility(View.VISIBLE);
                } else {
                    ((ForgetPasswordActivityBinding) binding).phoneCodeClearIcon.setVisibility(View.GONE);
                    setEnable(false);
                }
            }
        });

        ((ForgetPasswordActivityBinding) binding).phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the password clear icon and hides the clear line and eye icon in
                // both modes; login then depends on this field and passwordEditText both being
                // filled.
                if (s.length() > 0) {
                    ((ForgetPasswordActivityBinding) binding).passwordClearIcon.setVisibility(View.VISIBLE);
                    if (intentType != null && intentType.equals("intent_type_change_password")) {
                        ((ForgetPasswordActivityBinding) binding).passwordClearLine.setVisibility(View.GONE);
                        ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setVisibility(View.GONE);
                    } else {
                        ((ForgetPasswordActivityBinding) binding).passwordClearLine.setVisibility(View.GONE);
                        ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).passwordEditText.getText().toString()) && !TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).passwordEditText.getText().toString()) &&
                            !TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).phoneEditText.getText().toString())) {
                        setEnable(true);
                    }
                } else {
                    ((ForgetPasswordActivityBinding) binding).passwordClearLine.setVisibility(View.GONE);
                    ((ForgetPasswordActivityBinding) binding).passwordClearIcon.setVisibility(View.GONE);
                    ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setVisibility(View.GONE);
                    setEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the text at 25 characters: pasting 30 characters keeps the first 25, and
                // the cursor is then clamped to 25.
                String content = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 25) {
                        String substring = s.toString().substring(0, 25);
                        content = substring;
                    }
                }
                //解决存在监听无限循环的问题。
                ((ForgetPasswordActivityBinding) binding).phoneEditText.removeTextChangedListener(this);
                // The cursor is read before the text is cleared and re-appended, because that
                // replacement moves it; clamping to 25 keeps setSelection inside the shortened
                // text.
                int selectionEnd = ((ForgetPasswordActivityBinding) binding).phoneEditText.getSelectionEnd();
                int left = selectionEnd > 25 ? 25 : selectionEnd;

                ((ForgetPasswordActivityBinding) binding).phoneEditText.getText().clear();
                ((ForgetPasswordActivityBinding) binding).phoneEditText.append(content);

                ((ForgetPasswordActivityBinding) binding).phoneEditText.setSelection(left);
                ((ForgetPasswordActivityBinding) binding).phoneEditText.addTextChangedListener(this);
            }
        });

        ((ForgetPasswordActivityBinding) binding).passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ((ForgetPasswordActivityBinding) binding).codeLine.setBackgroundColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_4285F6));
            } else {
                ((ForgetPasswordActivityBinding) binding).codeLine.setBackgroundColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_E8EAED));
            }
        });

        ((ForgetPasswordActivityBinding) binding).phoneEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ((ForgetPasswordActivityBinding) binding).passwordLine.setBackgroundColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_4285F6));
            } else {
                ((ForgetPasswordActivityBinding) binding).passwordLine.setBackgroundColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_E8EAED));
            }
        });
    }

    /**
     * Sets the enabled state and the background together, so the blue or gray drawable always
     * matches whether the login button takes clicks.
     */
    private void setEnable(boolean enable) {
        if (enable) {
            ((ForgetPasswordActivityBinding) binding).loginButton.setEnabled(true);
            ((ForgetPasswordActivityBinding) binding).loginButton.setBackgroundResource(R.drawable.bg_login_blue);
        } else {
            ((ForgetPasswordActivityBinding) binding).loginButton.setBackgroundResource(R.drawable.bg_login_gray);
            ((ForgetPasswordActivityBinding) binding).loginButton.setEnabled(false);
        }
    }

    private void createCountDownTimer() {
        // Counts 60 s in 1 s steps; each tick shows whole seconds left, for example 42,700 ms
        // remaining shows 42, then "S", then the again_get_code text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                ((ForgetPasswordActivityBinding) binding).codeTimeTextView.setText((millisUntilFinished / 1000) + "S" + ForgetPasswordActivity.this.getResources().getString(R.string.again_get_code));
            }

            @Override
            public void onFinish() {
                ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setVisibility(View.VISIBLE);
                ((ForgetPasswordActivityBinding) binding).codeTimeTextView.setVisibility(View.GONE);
                // Clears the field so the next requestVerifyCode builds a new timer instead of
                // reusing this one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    /**
     * Checks run in order (empty, not exactly 13 characters, no network) and the first failure
     * only shows a toast. On success the countdown replaces the get-code view and the view model
     * sends the captcha request; for example "138 1234 5678" is 13 characters and passes.
     */
    public void requestVerifyCode() {
        if (TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).codeEditText.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.hint_phone_number), Toast.LENGTH_SHORT);
        } else if (((ForgetPasswordActivityBinding) binding).codeEditText.getText().toString().length() != 13) {
            ToastUtil.showToast(this, getString(R.string.user_name_formatter_invalid), Toast.LENGTH_SHORT);
        } else if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
        } else {
            ((ForgetPasswordActivityBinding) binding).getVerificationTextView.setVisibility(View.GONE);
            ((ForgetPasswordActivityBinding) binding).codeTimeTextView.setVisibility(View.VISIBLE);
            // Reuses a timer that is still set; it is null on first use and after onFinish or a
            // captcha failure.
            if (countDownTimer == null) {
                createCountDownTimer();
            }
            countDownTimer.start();
            ((ForgetPasswordViewModel) viewModel).sendCaptcha();
        }
    }

    /**
     * Empties the account field and turns login off; in reset mode the field's watcher also runs
     * on the empty text and disables the get-code view.
     */
    public void clearPhoneInput() {
        ((ForgetPasswordActivityBinding) binding).codeEditText.setText("");
        setEnable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks stop updating this activity's views after
        // destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; every listener here was registered in initView.
        int id = v.getId();
        if (id == R.id.get_verification) {
            // Reports the event, focuses passwordEditText and toggles the keyboard before
            // requestVerifyCode, so focus moves even when validation then rejects the request.
            EventReporter.trackChannelEvent("Y030001");
            ((ForgetPasswordActivityBinding) binding).passwordEditText.setFocusable(true);
            ((ForgetPasswordActivityBinding) binding).passwordEditText.setFocusableInTouchMode(true);
            ((ForgetPasswordActivityBinding) binding).passwordEditText.requestFocus();
            //显示键盘
            KeyboardUtils2.toggleKeyboard(activityRef.get());
            // 获取验证码
            requestVerifyCode();
        } else if (id == R.id.phone_clear) {
            clearPhoneInput();
        } else if (id == R.id.btn_login) {
            submitResetPassword();
        } else if (id == R.id.open_password) {
            // Alternates phoneEditText between shown and masked text, swapping the icon and
            // flipping the flag; the cursor is put back at the end after each swap.
            if (isPasswordHidden) {
                ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setImageResource(R.mipmap.open_password);
                ((ForgetPasswordActivityBinding) binding).phoneEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ((ForgetPasswordActivityBinding) binding).phoneEditText.setSelection(((ForgetPasswordActivityBinding) binding).phoneEditText.getText().length());
                isPasswordHidden = false;
            } else {
                ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setImageResource(R.mipmap.close_password);
                ((ForgetPasswordActivityBinding) binding).phoneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ((ForgetPasswordActivityBinding) binding).phoneEditText.setSelection(((ForgetPasswordActivityBinding) binding).phoneEditText.getText().length());
                isPasswordHidden = true;
            }
        } else if (id == R.id.password_clear) {
            ((ForgetPasswordActivityBinding) binding).phoneEditText.setText("");
            ((ForgetPasswordActivityBinding) binding).passwordClearLine.setVisibility(View.GONE);
            ((ForgetPasswordActivityBinding) binding).passwordClearIcon.setVisibility(View.GONE);
            ((ForgetPasswordActivityBinding) binding).openPasswordIcon.setVisibility(View.GONE);
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.phone_code_clear) {
            ((ForgetPasswordActivityBinding) binding).passwordEditText.setText("");
            ((ForgetPasswordActivityBinding) binding).phoneCodeClearIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the keyboard for the account field and passwordEditText, then checks the network and
     * each field in turn, and the first failing check shows a long toast and stops. Only when
     * phoneEditText passes StringUtils2.isValidPassword does it show the loading dialog and call
     * resetPassword; the reset observers or handleError close that dialog.
     */
    private void submitResetPassword() {
        KeyboardUtils2.hideKeyboards(activityRef.get(), Arrays.asList(new View[]{((ForgetPasswordActivityBinding) binding).codeEditText, ((ForgetPasswordActivityBinding) binding).passwordEditText}));
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
        } else {
            if (TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).codeEditText.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_phone_empty), Toast.LENGTH_LONG);
            } else if (TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).passwordEditText.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.phone_error_code), Toast.LENGTH_LONG);
            } else if (TextUtils.isEmpty(((ForgetPasswordActivityBinding) binding).phoneEditText.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.hint_password), Toast.LENGTH_LONG);
            } else if (!StringUtils2.isValidPassword(((ForgetPasswordActivityBinding) binding).phoneEditText.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.please_enter_password_error), Toast.LENGTH_LONG);
            } else {
                showLoadingDialog("");
                ((ForgetPasswordViewModel) viewModel).resetPassword();
            }
        }
    }

    /**
     * Cancels any pending toast, runs ActivityStack.finishActivitiesExceptHome, opens the main
     * route with a fade transition, then closes this screen.
     */
    private void navigateToMain() {
        ToastUtil.cancelToast();
        ActivityStack.finishActivitiesExceptHome();
        ARouter.getInstance().build("/main_module/activity")
                .withTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
                .navigation(this);
        finish();
    }
}
