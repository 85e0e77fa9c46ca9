/*
 * Drives a phone-number and SMS-code login screen inside the hosting LoginActivity. Typing
 * reformats the phone number into 3-4-4 groups and enables the buttons, and requesting a code
 * starts a 60-second countdown whose deadline is kept in MMKV so it can resume after the screen is
 * rebuilt. Login calls the view model, whose LiveData results come back through the observers set
 * up in initData. A successful verify leads to a protocol-status query that may fire one or two
 * follow-up requests before navigating to the main module exactly once.
 */
package com.elsavia.login.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseFragment;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.c.TypeEvent;
import com.elsavia.basemodule.customedittext.SimpleTextWatcher;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.KeyboardUtils;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.ScreenUtils;
import com.elsavia.basemodule.util.TextFormatter;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.login.R;
import com.elsavia.login.activity.LoginActivity;
import com.elsavia.basemodule.bean.UserProtocolEntity;
import com.elsavia.login.databinding.VerificationLoginBinding;
import com.elsavia.login.viewmodel.VerificationViewModel;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录
 */

@Route(path = "/login/verification/fragment")
public class VerificationLoginFragment extends BaseFragment<VerificationViewModel, VerificationLoginBinding> {
    /**
     * Milliseconds left on a resumed countdown, computed fresh by restoreCountDown each time it
     * runs.
     */
    private long remainingMillis = 0L;
    /**
     * Full countdown length, 60 000 ms, used for fresh timers and as the upper clamp when
     * restoring.
     */
    private final long countdownDuration = 60 * 1000L;
    /**
     * Set by the agreement handlers when they navigate, so the privacy handlers skip a second
     * navigation when both requests were fired.
     */
    private boolean navigateGuardA = false;  // 标记是否已执行A导航
    /**
     * Counterpart of navigateGuardA, set by the privacy handlers and checked by the agreement
     * handlers.
     */
    private boolean navigateGuardB = false; // 标记是否已执行B导航

    /**
     * Lazily created and reused between code requests, and nulled in onFinish and onDestroy, so
     * every use checks for null first.
     */
    private CountDownTimer countDownTimer;  // 使用一个倒计时器

    /**
     * Wall-clock deadline in epoch milliseconds, mirrored to the "sms_limit" key. A value of 0
     * means no countdown is running.
     */
    public long smsLimitTime = 0;  // 验证码倒计时截止时间
    /**
     * Starts true, so login is refused until the checkbox row has been tapped once.
     */
    private boolean agreementUnchecked = true;
    private String phone;
    private LoginActivity activity;
    /**
     * Cached from the protocol-status response so the later agreement and privacy handlers can
     * tell whether both follow-up requests were fired.
     */
    private int privacyStatus;
    private int softwareStatus;
    /**
     * The same instance handles the four buttons and tells them apart by view id.
     */
    private final DebouncedClickListener clickListener = new InnerReClick(); // 所有按钮共用一个点击监听

    @Override
    protected VerificationViewModel createViewModel() {
        return new ViewModelProvider(this).get(VerificationViewModel.class);
    }

    @Override
    protected void handleError(ErrorBean errorBean) {
        // Any loading dialog from login is closed before the message is shown. When the error has
        // no text, the generic network-error string is used instead.
        dismissLoadingDialog();
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtil.showToast(activity, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(activity, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void initData() {
        // Each LiveData is observed with the fragment as owner, so callbacks arrive only while the
        // fragment is active and stop when it is destroyed.
        viewModel.verifySuccess.observe(this, this::handleVerifySuccess);
        viewModel.verifyFailure.observe(this, this::handleVerifyFailure);
        viewModel.userProtocolStatus.observe(this, this::handleUserProtocolStatus);
        viewModel.userProtocolStatusFailure.observe(this, this::handleUserProtocolFailure);
        viewModel.agreementSuccess.observe(this, this::handleAgreementSuccess);
        viewModel.agreementFailure.observe(this, this::handleAgreementFailure);
        viewModel.privacySuccess.observe(this, this::handlePrivacySuccess);
        viewModel.privacyFailure.observe(this, this::handlePrivacyFailure);
    }

    private void handleVerifySuccess(BaseResponse2 result) {
        ToastUtil.cancelToast();
        // The countdown deadline is cleared both in memory and in storage, so a later
        // restoreCountDown will not bring back a finished countdown.
        smsLimitTime = 0;
        MmkvUtils.putLong("sms_limit", 0L);
        dismissLoadingDialog();
        // Navigation is left to the protocol-status result, which is handled by
        // handleUserProtocolStatus or handleUserProtocolFailure.
        viewModel.loadUserProtocolStatus();
    }


    private void handleVerifyFailure(BaseResponse2 result) {
        dismissLoadingDialog();
        String toastText;
        // Server codes are compared as strings and each is mapped to a string resource. Any code
        // not listed falls back to login_verify_code_error, so toastText is always set from a
        // resource.
        if ("102001".equalsIgnoreCase(result.getCode())) { // 填写正确的手机号
            toastText = getResources().getString(R.string.user_name_formatter_invalid);
        } else if ("300002".equalsIgnoreCase(result.getCode())
                || "300006".equalsIgnoreCase(result.getCode())
                || "300003".equalsIgnoreCase(result.getCode())) {  // 300002，300003，300006 验证码错误
            toastText = getResources().getString(R.string.error_code);
        } else if ("300004".equalsIgnoreCase(result.getCode())) { // 无效的验证码
            toastText = getResources().getString(R.string.invalid_code);
        } else if ("999995".equals(result.getCode())) {
            toastText = getResources().getString(R.string.errcode_limittoken);
        } else {
            toastText = getResources().getString(R.string.login_verify_code_error);
        }
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToast(activity, toastText, Toast.LENGTH_SHORT);
            // The login button is enabled again so the user can retry with a corrected code.
            setEnable(true);

        }

    }

    private void handleUserProtocolStatus(UserProtocolEntity result) {
        // A null result does nothing, so no navigation happens on that path.
        if (result != null) {
            privacyStatus = result.getPrivacyProtocolStatus();
            softwareStatus = result.getSoftwareProtocolStatus();

            // With exactly one status equal to 0, one follow-up request is sent and its handler
            // navigates without checking guards. With neither status 0, navigation happens at
            // once.
            if (privacyStatus == 0 && softwareStatus != 0) {
                MmkvUtils.putInt("PRIVARY_VERSION", result.getPrivacyProtocolVersion());
                MmkvUtils.putLong("PRIVACYPROTOCOL_ID", result.getPrivacyProtocolId());
                viewModel.loadAgreement(result.getPrivacyProtocolId());
            } else if (softwareStatus == 0 && privacyStatus != 0) {
                MmkvUtils.putInt("SOFTWARE_VERSION", result.getSoftwareProtocolVersion());
                MmkvUtils.putLong("SOFTWAREPROTOCOL_ID", result.getSoftwareProtocolId());
                viewModel.loadPrivacy(result.getSoftwareProtocolId());
            } else if (privacyStatus == 0 && softwareStatus == 0) {

                MmkvUtils.putInt("PRIVARY_VERSION", result.getPrivacyProtocolVersion());
                MmkvUtils.putLong("PRIVACYPROTOCOL_ID", result.getPrivacyProtocolId());
                MmkvUtils.putInt("SOFTWARE_VERSION", result.getSoftwareProtocolVersion());
                MmkvUtils.putLong("SOFTWAREPROTOCOL_ID", result.getSoftwareProtocolId());
                viewModel.loadAgreement(result.getPrivacyProtocolId());
                viewModel.loadPrivacy(result.getSoftwareProtocolId());
            } else {
                goToMainActivity();
            }

        }
    }


    private void handleUserProtocolFailure(BaseResponse2 result) {
        // A failed status query does not block login; it goes straight to the main screen.
        goToMainActivity();
    }

    private void handleAgreementSuccess(BaseResponse2 result) {
        // The guard check only matters when both follow-up requests were fired; otherwise this is
        // the only response expected.
        if (privacyStatus == 0 && softwareStatus == 0) {
            if (!navigateGuardB) {
                navigateGuardA = true;
                goToMainActivity();
            }
        } else {
            goToMainActivity();
        }
    }

    private void handleAgreementFailure(BaseResponse2 result) {
        if (privacyStatus == 0 && softwareStatus == 0) {
            if (!navigateGuardB) {
                navigateGuardA = true;
                goToMainActivity();
            }
        } else {
            goToMainActivity();
        }
    }

    private void handlePrivacySuccess(BaseResponse2 result) {
        if (privacyStatus == 0 && softwareStatus == 0) {
            if (!navigateGuardA) {
                navigateGuardB = true;
                goToMainActivity();
            }
        } else {
            goToMainActivity();
        }
    }

    private void handlePrivacyFailure(BaseResponse2 result) {
        if (privacyStatus == 0 && softwareStatus == 0) {
            if (!navigateGuardA) {
                goToMainActivity();
                navigateGuardB = true;
            }
        } else {
            goToMainActivity();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.verification_login;
    }

    @Override
    public void initView() {
        // Precondition: the fragment must be hosted by LoginActivity, because the cast throws
        // otherwise and activity is used throughout.
        activity = (LoginActivity) getActivity();
        binding.setViewModel(viewModel);

        // Thirteen characters fit 11 digits plus the two separator spaces added by the phone
        // watcher.
        binding.phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        binding.getVerification.setOnClickListener(clickListener);
        binding.phoneCodeClear.setOnClickListener(clickListener);
        binding.btnLogin.setOnClickListener(clickListener);
        binding.phoneClear.setOnClickListener(clickListener);

        setupInputWatchers();
        activity.setAgreementSpan(binding.agreementButton);
        binding.phone.setFocusable(true);
        binding.phone.setFocusableInTouchMode(true);
        binding.phone.requestFocus();
        // Both buttons start disabled. The text watchers enable them once the fields have content,
        // including when the prefilled phone number below is set.
        binding.getVerification.setEnabled(false);
        binding.btnLogin.setEnabled(false);

        // The last typed number, saved by the phone watcher, takes priority. The session user's
        // phone is only used when nothing was saved.
        phone = MmkvUtils.getString("login_enter_phone", "");

        if (TextUtils.isEmpty(phone)) { //为空取账号的默认手机号
            phone = UserSession.getInstance().getUserPhone();
        }
        String formattedPhone = TextFormatter.getInstance().formatPhoneNumber(phone); //格式化手机号  带有空格的手机号
        viewModel.phoneInput.setValue(formattedPhone);

        // Runs before EventBus registration, so a sticky TypeEvent delivered on register finds the
        // views already set up.
        restoreCountDown();
        // Must be paired with the unregister in onDestroy. Registering twice on the same instance
        // would make EventBus throw.
        EventBus.getDefault().register(this);
        binding.llAgreementCheck.setOnClickListener(new View.OnClickListener() { //勾选框
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
    }


    private void setupInputWatchers() {
        binding.phone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    binding.phoneLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4285F6));
                    binding.getVerification.setEnabled(true);
                    binding.getVerification.setTextColor(ContextCompat.getColor(activity, R.color.color_4285F6));
                    if (binding.phone.getText().toString().length() > 0 && binding.code.getText().toString().length() > 0) {
                        setEnable(true);
                    }
                    // Keeps the cursor at the end after the enable logic. The formatting step
                    // below may move it again.
                    binding.phone.setSelection(binding.phone.getText().toString().length());
                } else {
                    binding.getVerification.setEnabled(false);
                    binding.getVerification.setTextColor(ContextCompat.getColor(activity, R.color.color_7d4285f6));
                    setEnable(false);
                }
                // Stops the formatting for empty text, so clearing the field does not update the
                // "login_enter_phone" key.
                if (s == null || s.length() == 0) return;
                // 按 3-4-4 的格式在手机号中插入空格
                StringBuilder sb = new StringBuilder();
                // Drops any space not at index 3 or 8 and inserts one whenever the rebuilt string
                // reaches length 4 or 9. For example, "13812345678" becomes "138 1234 5678", which
                // is 13 characters.
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // setText triggers this watcher again. On that second pass the text is already
                // formatted, so this check fails and the recursion stops.
                if (!sb.toString().equals(s.toString())) {
                    // Places the cursor after the edit and skips over a space. Typing the 4th
                    // digit into "138" gives start=3, the space at sb[3] with before=0 makes index
                    // 5, so the cursor lands after "138 1". Deleting moves it back instead.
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
                    binding.phone.setText(sb.toString());
                    binding.phone.setSelection(Math.min(index, sb.length()));
                }
                // Saves the displayed, space-formatted number, which initView later reformats when
                // it restores it.
                MmkvUtils.putString("login_enter_phone", binding.phone.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.phoneCodeClear.setVisibility(View.GONE);
                } else {
                    binding.phoneCodeClear.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.code.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button needs both fields filled. Emptying the code disables it no
                // matter what the phone field holds.
                if (s.length() > 0) {
                    if (binding.phone.getText().toString().length() > 0) {
                        setEnable(true);
                    }
                    binding.phoneClear.setVisibility(View.VISIBLE);
                } else {
                    binding.phoneClear.setVisibility(View.GONE);
                    setEnable(false);
                }
            }
        });

        binding.phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The two underline colours are always set as a pair, so the focused field shows
                // the highlight colour and the other shows the neutral one.
                if (hasFocus) {
                    binding.phoneLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4285F6));
                    binding.codeLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_E8EAED));
                } else {
                    binding.phoneLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_E8EAED));
                    binding.codeLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4285F6));
                }
            }
        });
        binding.code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.codeLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4285F6));
                    binding.phoneLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_E8EAED));
                } else {
                    binding.codeLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_E8EAED));
                    binding.phoneLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4285F6));
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }


    /**
     * The enabled state and the background drawable are always changed together so the button's
     * look matches whether it can be tapped.
     */
    private void setEnable(boolean enable) {
        if (enable) {
            binding.btnLogin.setEnabled(true);
            binding.btnLogin.setBackgroundResource(R.drawable.bg_login_blue);
        } else {
            binding.btnLogin.setBackgroundResource(R.drawable.bg_login_gray);
            binding.btnLogin.setEnabled(false);
        }
    }

    private void createCountDownTimer() {
        // Ticks every second. Integer division shows whole seconds, so 59 999 ms left is shown as
        // "59s".
        countDownTimer = new CountDownTimer(countdownDuration, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                binding.codeTime.setText(millisUntilFinished / 1000 + "s" + getResources().getString(R.string.again_get_code));
            }

            @Override
            public void onFinish() {
                binding.getVerification.setVisibility(View.VISIBLE);
                binding.codeTime.setVisibility(View.GONE);
                // Nulling the timer makes the next code request build a fresh 60-second timer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                smsLimitTime = 0;
                MmkvUtils.putLong("sms_limit", 0L);
            }
        };
    }

    //获取验证码
    public void requestVerificationCode() {
        if (TextUtils.isEmpty(binding.phone.getText().toString())) {
            ToastUtil.showToast(activity, getResources().getString(R.string.hint_phone_number), Toast.LENGTH_SHORT);
        } else if (binding.phone.getText().toString().length() != 13) {
            ToastUtil.showToast(activity, getResources().getString(R.string.user_name_formatter_invalid), Toast.LENGTH_SHORT);
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.showToast(activity, getResources().getString(R.string.net_error),Toast.LENGTH_LONG);
                return;
            }
            binding.getVerification.setVisibility(View.GONE);  //获取验证码按钮隐藏
            binding.codeTime.setVisibility(View.VISIBLE);  //显示倒计时

            // An existing timer is reused, and start() runs it again from the full duration.
            if (countDownTimer == null) {
                createCountDownTimer();
            }
            countDownTimer.start();

            // viewModel.login() runs only after the countdown has started. An invalid number or no
            // network returns earlier without starting it.
            viewModel.login();
        }
    }


    public void clearPhoneInput() {
        binding.phone.setText("");
        setEnable(false);
    }

    private class InnerReClick extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.get_verification) { //"获取验证码"

                // The analytics event is reported before any validation, so it counts taps rather
                // than successful requests.
                EventReporter.trackChannelEvent("Y030001");

                binding.code.setFocusable(true);
                binding.code.setFocusableInTouchMode(true);
                binding.code.requestFocus();
                // activityRef comes from BaseFragment. Focus is moved to the code field before the
                // keyboard is toggled, so the keyboard opens on that field.
                KeyboardUtils.toggleKeyboard(activityRef.get());


                // The deadline is written to memory and storage before requestVerificationCode
                // runs its own checks.
                smsLimitTime = System.currentTimeMillis() + countdownDuration;
                MmkvUtils.putLong("sms_limit", smsLimitTime);
                requestVerificationCode();
            } else if (id == R.id.phone_clear) {
                // phone_clear empties the code field, and phoneClear is the clear icon shown
                // next to it.
                binding.code.setText("");
                binding.phoneClear.setVisibility(View.GONE);
            } else if (id == R.id.btn_login) {
                EventReporter.trackChannelEvent("Y030002");
                login();
            } else if (id == R.id.phone_code_clear) {
                clearPhoneInput();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();  // 取消计时器
            countDownTimer = null;
        }
        // Clearing both guards resets navigation state for this instance.
        if (navigateGuardA || navigateGuardB) {
            navigateGuardA = false;
            navigateGuardB = false;
        }

        // Only the in-memory deadline is cleared. The stored "sms_limit" value stays, so a rebuilt
        // fragment can resume a running countdown.
        smsLimitTime = 0;
        EventBus.getDefault().unregister(this);
    }


    private void toggleAgreement() {
        if (agreementUnchecked) {
            binding.agreementCheckImage.setImageResource(R.mipmap.agreement_select);
            agreementUnchecked = false;
        } else {
            binding.agreementCheckImage.setImageResource(R.mipmap.agreement_unselect);
            agreementUnchecked = true;
        }
    }

    public void login() {
        // The checks run in a fixed order: agreement, network, phone, code. Only the first failing
        // one shows a toast, and the loading dialog appears only when all pass.
        if (!agreementUnchecked) {   //判断同意状态

            KeyboardUtils.hideKeyboards(activity, Arrays.asList(binding.phone, binding.code));

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.showToast(activity, getResources().getString(R.string.net_error),Toast.LENGTH_LONG);
                return;
            }

            if (TextUtils.isEmpty(binding.phone.getText().toString())) { //输入为空
                ToastUtil.showToast(activity, getResources().getString(R.string.input_phone_empty), Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(binding.code.getText().toString())) {
                ToastUtil.showToast(activity, getResources().getString(R.string.phone_error_code), Toast.LENGTH_SHORT);
                return;
            }
            showLoadingDialog("");
            // The outcome arrives through verifySuccess or verifyFailure, and both handlers
            // dismiss the loading dialog.
            viewModel.verifyAndRegister();
        } else {
            ToastUtil.showToast(activity, getResources().getString(R.string.agreement_unselect),Toast.LENGTH_LONG);
        }
    }

    private void restoreCountDown() {
        // Reset so that, when neither source has a deadline, no timer is created.
        remainingMillis = 0;

        // A non-zero in-memory deadline is used first. A past or too-distant value is replaced by
        // the full 60 000 ms.
        if (smsLimitTime != 0) {
            remainingMillis = smsLimitTime - System.currentTimeMillis();
            if (remainingMillis < 0 || remainingMillis > countdownDuration) {
                remainingMillis = countdownDuration;
            }
        } else {
            // Otherwise the stored deadline is used. For example, a deadline 25 000 ms ahead gives
            // a 25-second timer, values over 60 000 ms are clamped, and values at or below 0 clear
            // the stored key and start no timer.
            if (MmkvUtils.getLong("sms_limit", 0L) != 0) {
                remainingMillis = MmkvUtils.getLong("sms_limit", 0L) - System.currentTimeMillis();
                if (remainingMillis > countdownDuration) {
                    remainingMillis = countdownDuration;
                } else if (remainingMillis <= 0) {
                    remainingMillis = 0;
                    MmkvUtils.putLong("sms_limit", 0L);
                }
            }
        }

        if (remainingMillis != 0) {
            // Same tick and finish behaviour as createCountDownTimer, but it starts from the
            // remaining time instead of the full duration.
            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.codeTime.setText(millisUntilFinished / 1000 + "s"
                            + getResources().getString(R.string.again_get_code));
                }

                @Override
                public void onFinish() {
                    binding.getVerification.setVisibility(View.VISIBLE);
                    binding.codeTime.setVisibility(View.GONE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    smsLimitTime = 0;
                    MmkvUtils.putLong("sms_limit", 0L);
                }
            };
            countDownTimer.start();

            binding.getVerification.setVisibility(View.GONE);  //获取验证码按钮隐藏
            binding.codeTime.setVisibility(View.VISIBLE);  //显示倒计时
        }

    }

    private void goToMainActivity() {
        // Navigates by ARouter path with a fade transition to the main module. The host activity
        // is then finished so Back does not return to login.
        ARouter.getInstance()
                .build("/main_module/activity")
                .withTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
                .navigation(activity);
        activity.finish();
    }


    /**
     * 接收事件
     *
     * @param event 类型事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TypeEvent event) {
        // The event is sticky, so one posted before this fragment registered is still delivered
        // here on registration. Only type "1" starts the slide-in.
        if ("1".equals(event.getType())) {
            animatePhoneTranslation();
        }
    }

    /**
     * 验证码布局从左侧平移进入的动画
     */

    private void animatePhoneTranslation() {
        // The code layout starts one screen width to the left and slides to 0 over 200 ms, easing
        // in and out.
        int offset = ScreenUtils.getScreenWidth(activityRef.get());
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.llVerificationCode,
                "TranslationX", -offset, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }
}
