/*
 * Drives a password sign-in screen where the user enters an account number, a masked password and,
 * after certain failures, an image captcha, and must tick an agreement row before logging in. Text
 * watchers format the account number into 3-4-4 groups and keep the login button enabled only
 * while the account and password fields both hold text. Captcha images come from a token requested
 * through PassWordViewModel and are then loaded with Glide. Login results return through LiveData
 * observers registered in initData: success triggers a protocol-status request, which can start
 * one or two more requests before navigateToMain opens the main screen and finishes LoginActivity.
 * The protocol status fields and the two user-check flags carry state between these observers, and
 * loginActivity and weakReference, set in initView, are used by nearly every handler.
 */
package com.elsavia.login.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elsavia.basemodule.base.BaseFragment;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.c.TypeEvent;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.DensityUtils;
import com.elsavia.basemodule.util.KeyboardUtils2;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.ScreenUtils;
import com.elsavia.basemodule.util.TextFormatter;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.login.R;
import com.elsavia.login.activity.LoginActivity;
import com.elsavia.login.bean.TjTokenBean;
import com.elsavia.basemodule.bean.UserProtocolEntity;
import com.elsavia.basemodule.customedittext.SimpleTextWatcher;
import com.elsavia.login.databinding.PasswordLoginBinding;
import com.elsavia.login.viewmodel.PassWordViewModel;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can build the fragment by route string
 * instead of by class.
 */
@Route(path = "/login/password/fragment")
public class PassWordFragment extends BaseFragment {
    private static int CODE_MAX_LENGTH;
    /**
     * Limit for the account field, which holds 11 digits plus the two spaces the 3-4-4 formatter
     * inserts; for example "138 1234 5678" is exactly 13 characters.
     */
    private static int PHONE_MAX_LENGTH;

    /**
     * One listener shared by the clickable views wired in initView. It branches on the clicked
     * view's id.
     */
    private DebouncedClickListener clickListener;
    /**
     * True while the password field shows masked text. It starts true because initView installs
     * PasswordTransformationMethod on that field.
     */
    private boolean passwordHidden = true;

    /**
     * Used only to fill the count into the dialog shown for one failure code; the fragment never
     * increments or compares it.
     */
    private int maxLoginAttempts = 6;
    /**
     * When both protocols need checking, two requests run at once. Each user-check observer sets
     * its own flag and skips navigation if the other flag is already set.
     */
    private boolean userCheckFlag = false;
    /**
     * Counterpart of userCheckFlag, set by the alt observers.
     */
    private boolean userCheckAltFlag = false;

    /** 未同意隐私政策和用户协议 */
    private boolean typeTwo = true;

    /**
     * Copied from the protocol response. A value of 0 here triggers the follow-up fetchUserByIdAlt
     * request.
     */
    private int softwareProtocolStatus;

    /**
     * Cast from getActivity in initView. It serves as the context for toasts, Glide and
     * navigation, and navigateToMain finishes it.
     */
    private LoginActivity loginActivity;
    /**
     * Account number used to prefill the form: the value saved in MMKV, or else the session user's
     * phone.
     */
    private String phone;
    /**
     * Copied from the protocol response. A value of 0 triggers the follow-up fetchUserById
     * request.
     */
    private int privacyProtocolStatus;

    /**
     * Weak handle on the host, passed to BaseDialog and used for the screen-width lookup in
     * startTranslationAnimation.
     */
    protected WeakReference<Activity> weakReference;

    static {
        CODE_MAX_LENGTH = 4;
        PHONE_MAX_LENGTH = 13;
    }

    /**
     * Builds the click listener at construction time, so it already exists when initView attaches
     * it to the views.
     */
    public PassWordFragment() {
        this.clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View view) {
                final int id = view.getId();
                // Login: records a channel event, then hands off to attemptLogin, which validates
                // the fields before anything is sent.
                if (id == R.id.btn_password_login) {
                    EventReporter.trackChannelEvent("Y030005");
                    attemptLogin();
                } else if (id == R.id.open_password) {
                    // Flips between masked and plain display and swaps the eye icon to match the
                    // new state.
                    if (PassWordFragment.this.passwordHidden) {
                        ((PasswordLoginBinding) PassWordFragment.this.binding).openPasswordIcon.setImageResource(R.mipmap.open_password);
                        ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        PassWordFragment.this.passwordHidden = false;
                    } else {
                        ((PasswordLoginBinding) PassWordFragment.this.binding).openPasswordIcon.setImageResource(R.mipmap.close_password);
                        ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        PassWordFragment.this.passwordHidden = true;
                    }
                    // Swapping the transformation redisplays the text, so the cursor is put back
                    // at the end whenever there is text to place it after.
                    if (!TextUtils.isEmpty(((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.getText().toString())) {
                        ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.setSelection(((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.getText().length());
                    }
                } else if (id == R.id.password_clear) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.setText("");
                    // Back to the masked default. The empty text also reaches the password
                    // watcher, which disables login and hides the clear controls.
                    PassWordFragment.this.passwordHidden = true;
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordClearLine.setVisibility(View.GONE);
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordClearIcon.setVisibility(View.GONE);
                    ((PasswordLoginBinding) PassWordFragment.this.binding).openPasswordIcon.setVisibility(View.VISIBLE);
                } else if (id == R.id.iv_captcha) {
                    // Only starts the token request; the image arrives later through the tjToken
                    // observer.
                    PassWordFragment.this.refreshCaptcha();
                } else if (id == R.id.forget_password) {
                    // Opens the password-recovery screen by route and leaves this fragment's state
                    // unchanged.
                    ARouter.getInstance().build("/login/forget/password/activity").navigation();
                } else if (id == R.id.password_phone_clear) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.setText("");
                    // The account field is now empty, so login stays off until both fields are
                    // filled again.
                    PassWordFragment.this.setLoginEnabled(false);
                }
            }
        };
    }

    /**
     * The base class receives whatever obtainViewModel returns. Every cast to PassWordViewModel in
     * this class relies on that type.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return obtainViewModel();
    }

    protected PassWordViewModel obtainViewModel() {
        // Scoped to this fragment, so repeated calls return the same instance and it survives
        // configuration changes for the fragment's lifetime.
        return new ViewModelProvider(this).get(PassWordViewModel.class);
    }

    @Override
    protected void handleError(final ErrorBean errorBean) {
        // Hides the spinner from attemptLogin first, then toasts the server message.
        // TextUtils.isEmpty covers both null and empty messages, and either case falls back to the
        // network-error text.
        dismissLoadingDialog();
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtil.showToast(this.loginActivity, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(this.loginActivity, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void initData() {
        ((PassWordViewModel) this.viewModel).loginSuccess.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 response) {
                // Login succeeded: clears the spinner and any pending toast, then asks for
                // protocol status. Navigation waits for the protocolEntityAlt or
                // protocolStatusFailure observer.
                PassWordFragment.this.dismissLoadingDialog();
                ToastUtil.cancelToast();
                ((PassWordViewModel) PassWordFragment.this.viewModel).fetchUserProtocolStatus();
            }
        });
        ((PassWordViewModel) this.viewModel).loginFailure.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 response) {
                // Each server code is mapped to a message string, and any code not listed falls
                // through to the generic login error. The response code is compared once per
                // branch.
                PassWordFragment.this.dismissLoadingDialog();
                String s;
                if ("102001".equalsIgnoreCase(response.getCode())) {
                    s = PassWordFragment.this.getResources().getString(R.string.user_name_formatter_invalid);
                } else if ("100008".equalsIgnoreCase(response.getCode()) || "304001".equalsIgnoreCase(response.getCode())) {
                    s = PassWordFragment.this.getResources().getString(R.string.login_error);
                } else if ("300001".equalsIgnoreCase(response.getCode()) || "300006".equalsIgnoreCase(response.getCode())) {
                    s = PassWordFragment.this.getResources().getString(R.string.error_code);
                } else if ("300009".equalsIgnoreCase(response.getCode()) || "300003".equalsIgnoreCase(response.getCode()) || "300004".equals(response.getCode())) {
                    s = PassWordFragment.this.getResources().getString(R.string.invalid_code);
                } else if ("304003".equals(response.getCode())) {
                    // This code shows a modal dialog with the attempt limit filled in. The empty
                    // string assigned below suppresses the toast.
                    new BaseDialog(PassWordFragment.this.weakReference, null).showMessage(PassWordFragment.this.getResources().getString(R.string.login_error_max_times, new Object[]{"" + PassWordFragment.this.maxLoginAttempts}), PassWordFragment.this.getResources().getString(R.string.ok));
                    s = "";
                } else if ("304002".equals(response.getCode()) || "101001".equals(response.getCode())) {
                    // These codes make the captcha row visible and fetch a fresh image, so
                    // attemptLogin will demand captcha text from now on.
                    PassWordFragment.this.setProtocolVisible(true);
                    PassWordFragment.this.refreshCaptcha();
                    s = PassWordFragment.this.getResources().getString(R.string.login_error);
                } else if ("999995".equals(response.getCode())) {
                    s = PassWordFragment.this.getResources().getString(R.string.errcode_limittoken);
                } else {
                    s = PassWordFragment.this.getResources().getString(R.string.login_error);
                }
                // Skipped only for the dialog case above, which already informed the user.
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(PassWordFragment.this.loginActivity, s, Toast.LENGTH_LONG);
                }
                // After a failure with the captcha row showing, refreshCaptcha requests a new
                // image and clears the typed captcha.
                if (((PasswordLoginBinding) PassWordFragment.this.binding).containerTwo.getVisibility() == View.VISIBLE) {
                    PassWordFragment.this.refreshCaptcha();
                }
            }
        });
        ((PassWordViewModel) this.viewModel).tjToken.observe(this, new Observer<TjTokenBean>() {
            @Override
            public void onChanged(final TjTokenBean tjTokenBean) {
                // Image address: the backend base from the backend.url system property or its
                // built-in default, then the captcha path, then the token just issued.
                final String string = System.getProperty("backend.url", "https://meeting.example/") + "/AccountService/v1/captcha/login/" + tjTokenBean.getToken();
                // Glide decodes the bitmap at 100 x 32 dp, converted to pixels for this screen,
                // and hands it to the target below.
                Glide.with(PassWordFragment.this.loginActivity).asBitmap().load(string).into(new SimpleTarget<Bitmap>(DensityUtils.dip2px(PassWordFragment.this.loginActivity, 100.0f), DensityUtils.dip2px(PassWordFragment.this.loginActivity, 32.0f)) {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable final Transition<? super Bitmap> transition) {
                        // The bitmap becomes the view's background and the foreground image is
                        // cleared, which removes the loading animation that refreshCaptcha set.
                        final BitmapDrawable backgroundDrawable = new BitmapDrawable(bitmap);
                        // setBackground needs API 16. Below that the loading image simply stays.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((PasswordLoginBinding) PassWordFragment.this.binding).clearIcon.setBackground(backgroundDrawable);
                            ((PasswordLoginBinding) PassWordFragment.this.binding).clearIcon.setImageResource(0);
                        }
                    }
                });
            }
        });
        ((PassWordViewModel) this.viewModel).tjTokenError.observe(this, new Observer<ErrorBean>() {
            // Token request failed: the captcha frame background stays and the failure icon
            // replaces the loading animation.
            @Override
            public void onChanged(final ErrorBean errorBean) {
                ((PasswordLoginBinding) PassWordFragment.this.binding).clearIcon.setBackground(PassWordFragment.this.loginActivity.getDrawable(R.drawable.image_captcha_bac));
                ((PasswordLoginBinding) PassWordFragment.this.binding).clearIcon.setImageResource(R.mipmap.image_captcha_fail);
            }
        });
        ((PassWordViewModel) this.viewModel).protocolEntityAlt.observe(this, new Observer<UserProtocolEntity>() {
            @Override
            public void onChanged(final UserProtocolEntity userProtocolEntity) {
                // A null entity does nothing here, and the user stays on this screen.
                if (userProtocolEntity != null) {
                    PassWordFragment.this.privacyProtocolStatus = userProtocolEntity.getPrivacyProtocolStatus();
                    PassWordFragment.this.softwareProtocolStatus = userProtocolEntity.getSoftwareProtocolStatus();
                    // A status of 0 on one side stores that protocol's version and id in MMKV and
                    // requests it. A nonzero status on both sides goes straight to the main
                    // screen.
                    if (PassWordFragment.this.privacyProtocolStatus == 0 && PassWordFragment.this.softwareProtocolStatus != 0) {
                        MmkvUtils.putInt("PRIVARY_VERSION", userProtocolEntity.getPrivacyProtocolVersion());
                        MmkvUtils.putLong("PRIVACYPROTOCOL_ID", userProtocolEntity.getPrivacyProtocolId());
                        ((PassWordViewModel) PassWordFragment.this.viewModel).fetchUserById(userProtocolEntity.getPrivacyProtocolId());
                    } else if (PassWordFragment.this.softwareProtocolStatus == 0 && PassWordFragment.this.privacyProtocolStatus != 0) {
                        MmkvUtils.putInt("SOFTWARE_VERSION", userProtocolEntity.getSoftwareProtocolVersion());
                        MmkvUtils.putLong("SOFTWAREPROTOCOL_ID", userProtocolEntity.getSoftwareProtocolId());
                        ((PassWordViewModel) PassWordFragment.this.viewModel).fetchUserByIdAlt(userProtocolEntity.getSoftwareProtocolId());
                    } else if (PassWordFragment.this.privacyProtocolStatus == 0 && PassWordFragment.this.softwareProtocolStatus == 0) {
                        MmkvUtils.putInt("PRIVARY_VERSION", userProtocolEntity.getPrivacyProtocolVersion());
                        MmkvUtils.putLong("PRIVACYPROTOCOL_ID", userProtocolEntity.getPrivacyProtocolId());
                        MmkvUtils.putInt("SOFTWARE_VERSION", userProtocolEntity.getSoftwareProtocolVersion());
                        MmkvUtils.putLong("SOFTWAREPROTOCOL_ID", userProtocolEntity.getSoftwareProtocolId());
                        ((PassWordViewModel) PassWordFragment.this.viewModel).fetchUserById(userProtocolEntity.getPrivacyProtocolId());
                        ((PassWordViewModel) PassWordFragment.this.viewModel).fetchUserByIdAlt(userProtocolEntity.getSoftwareProtocolId());
                    } else {
                        // Neither protocol needs a follow-up, so the login completes here.
                        PassWordFragment.this.navigateToMain();
                    }
                }
            }
        });
        ((PassWordViewModel) this.viewModel).protocolStatusFailure.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 baseResponse2) {
                // If protocol status cannot be fetched, the login still completes and moves on.
                PassWordFragment.this.navigateToMain();
            }
        });
        ((PassWordViewModel) this.viewModel).userCheckSuccess.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 baseResponse2) {
                // With both protocols pending, the first answer wins. Trace: userCheckSuccess
                // arrives first, userCheckAltFlag is false, so it sets userCheckFlag and
                // navigates. The later alt answer sees userCheckFlag set and does nothing.
                // Otherwise only one request was made, and its answer navigates directly.
                if (PassWordFragment.this.privacyProtocolStatus == 0 && PassWordFragment.this.softwareProtocolStatus == 0) {
                    if (!PassWordFragment.this.userCheckAltFlag) {
                        PassWordFragment.this.userCheckFlag = true;
                        PassWordFragment.this.navigateToMain();
                    }
                } else {
                    PassWordFragment.this.navigateToMain();
                }
            }
        });
        ((PassWordViewModel) this.viewModel).userCheckFailure.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 baseResponse2) {
                // A failed check is handled exactly like a success, including the
                // first-answer-wins guard, so the user still proceeds.
                if (PassWordFragment.this.privacyProtocolStatus == 0 && PassWordFragment.this.softwareProtocolStatus == 0) {
                    if (!PassWordFragment.this.userCheckAltFlag) {
                        PassWordFragment.this.userCheckFlag = true;
                        PassWordFragment.this.navigateToMain();
                    }
                } else {
                    PassWordFragment.this.navigateToMain();
                }
            }
        });
        ((PassWordViewModel) this.viewModel).userCheckAltSuccess.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 baseResponse2) {
                // Mirror of the guard above for the second request: it checks userCheckFlag and
                // sets userCheckAltFlag.
                if (PassWordFragment.this.privacyProtocolStatus == 0 && PassWordFragment.this.softwareProtocolStatus == 0) {
                    if (!PassWordFragment.this.userCheckFlag) {
                        PassWordFragment.this.userCheckAltFlag = true;
                        PassWordFragment.this.navigateToMain();
                    }
                } else {
                    PassWordFragment.this.navigateToMain();
                }
            }
        });
        ((PassWordViewModel) this.viewModel).userCheckAltFailure.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(final BaseResponse2 baseResponse2) {
                // Failure of the second request also proceeds, under the same guard.
                if (PassWordFragment.this.privacyProtocolStatus == 0 && PassWordFragment.this.softwareProtocolStatus == 0) {
                    if (!PassWordFragment.this.userCheckFlag) {
                        PassWordFragment.this.userCheckAltFlag = true;
                        PassWordFragment.this.navigateToMain();
                    }
                } else {
                    PassWordFragment.this.navigateToMain();
                }
            }
        });
    }

    /**
     * Reloads the captcha. It first re-enables login when both the account and password fields
     * hold text, then clears any typed captcha text.
     */
    private void refreshCaptcha() {
        if (!TextUtils.isEmpty(((PasswordLoginBinding) this.binding).codeEditText.getText().toString()) && !TextUtils.isEmpty(((PasswordLoginBinding) this.binding).phoneEditText.getText().toString())) {
            this.setLoginEnabled(true);
        }
        ((PasswordLoginBinding) this.binding).passwordEditText.setText("");
        // When offline it toasts and returns before the loading animation is set, so the previous
        // image stays in place and no token is requested.
        if (!NetworkUtils.isConnected(this.loginActivity)) {
            ToastUtil.showToast(this.loginActivity, this.getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        ((PasswordLoginBinding) this.binding).clearIcon.setImageResource(R.drawable.captcha_loading_anim);
        ((PasswordLoginBinding) this.binding).clearIcon.setBackground(this.loginActivity.getDrawable(R.drawable.image_captcha_bac));
        ((PassWordViewModel) this.viewModel).fetchTjToken();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated into PasswordLoginBinding, the type every cast of binding in this class
        // assumes.
        return R.layout.password_login;
    }

    @Override
    public void initView() {
        // A plain cast, so hosting this fragment in any activity other than LoginActivity throws
        // ClassCastException here.
        this.loginActivity = (LoginActivity) this.getActivity();
        this.weakReference = new WeakReference<>(this.loginActivity);
        ((PasswordLoginBinding) this.binding).setViewModel((PassWordViewModel) this.viewModel);
        // The captcha row and its divider start hidden. Only the failure codes handled in the
        // loginFailure observer reveal them.
        this.setProtocolVisible(false);
        ((PasswordLoginBinding) this.binding).codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PassWordFragment.PHONE_MAX_LENGTH)});
        ((PasswordLoginBinding) this.binding).openPasswordIcon.setOnClickListener(this.clickListener);
        ((PasswordLoginBinding) this.binding).loginButton.setOnClickListener(this.clickListener);
        ((PasswordLoginBinding) this.binding).passwordClearIcon.setOnClickListener(this.clickListener);
        ((PasswordLoginBinding) this.binding).clearIcon.setOnClickListener(this.clickListener);
        ((PasswordLoginBinding) this.binding).getVerificationTextView.setOnClickListener(this.clickListener);
        ((PasswordLoginBinding) this.binding).eyeIcon.setOnClickListener(this.clickListener);
        // Installs formatting, truncation, underline-colour and button-state listeners on the
        // three inputs.
        this.setupTextWatchers();
        this.loginActivity.setAgreementSpan(((PasswordLoginBinding) this.binding).topTextView);
        ((PasswordLoginBinding) this.binding).codeEditText.setFocusable(true);
        ((PasswordLoginBinding) this.binding).codeEditText.setFocusableInTouchMode(true);
        ((PasswordLoginBinding) this.binding).codeEditText.requestFocus();
        // The account watcher saves the number under this key on each non-empty edit. If nothing
        // is stored, the session user's phone is used.
        this.phone = MmkvUtils.getString("login_enter_phone", "");
        if (TextUtils.isEmpty(this.phone)) {
            this.phone = UserSession.getInstance().getUserPhone();
        }
        // Passed through TextFormatter before it is stored as the ViewModel's account value.
        final String formatPhoneNumber = TextFormatter.getInstance().formatPhoneNumber(this.phone);
        ((PassWordViewModel) this.viewModel).account.setValue(formatPhoneNumber);
        // The subscriber method is sticky, so a TypeEvent posted as sticky before this call is
        // delivered right away. onDestroy unregisters.
        EventBus.getDefault().register(this);
        ((PasswordLoginBinding) this.binding).phoneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ((PasswordLoginBinding) this.binding).containerOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Tapping the agreement row flips the tick that attemptLogin checks first.
                PassWordFragment.this.toggleAgreement();
            }
        });
    }

    /**
     * Listeners fall into four groups: account formatting and persistence, 25-character caps on
     * the password and captcha fields, blue or grey underlines on focus, and login-button state.
     */
    private void setupTextWatchers() {
        ((PasswordLoginBinding) this.binding).codeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // eyeIcon is visible exactly while the account field has text.
                if (TextUtils.isEmpty(editable.toString())) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).eyeIcon.setVisibility(View.GONE);
                } else {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).eyeIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, final int before, final int count) {
                // Non-empty input turns the underline blue and enables login only if the password
                // field is also filled. An empty field disables login.
                if (s.length() > 0) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).lineView.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_4285F6));
                    if (((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.getText().toString().length() > 0 && ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.getText().toString().length() > 0) {
                        PassWordFragment.this.setLoginEnabled(true);
                    }
                    ((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.setSelection(((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.getText().toString().length());
                } else {
                    PassWordFragment.this.setLoginEnabled(false);
                }
                // Empty text is not formatted, and this return also skips the save below, so
                // emptying the field leaves the last saved number in MMKV.
                if (s == null || s.length() == 0) {
                    return;
                }
                // 按 3-4-4 分组，用空格格式化手机号
                final String string = s.toString();
                final StringBuilder sb = new StringBuilder();
                // Rebuilds the text from scratch. Spaces are dropped except at indices 3 and 8,
                // and a space is inserted before any character that would otherwise land at length
                // 4 or 9. Trace "13812345678": after index 3 the builder holds "138 1", after
                // index 7 it holds "138 1234 5", and it ends as "138 1234 5678".
                for (int i = 0; i < string.length(); ++i) {
                    // Keeping existing spaces at indices 3 and 8 makes already formatted text
                    // rebuild to itself. That lets the equality check below stop the setText from
                    // re-entering this watcher endlessly.
                    if (i == 3 || i == 8 || string.charAt(i) != ' ') {
                        sb.append(string.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Rewrites only when formatting changed something. The rewrite re-enters this
                // method once, with text that now rebuilds unchanged.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes after the edited character and skips over an inserted space.
                    // Example: typing the fourth digit into "138" gives start 3, before 0 and sb
                    // "138 1". Index 3 is a space, so n becomes 5, just past the new digit.
                    int n = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            ++n;
                        } else {
                            --n;
                        }
                    } else if (before == 1) {
                        --n;
                    }
                    ((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.setText(sb.toString());
                    ((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.setSelection(Math.min(n, sb.length()));
                }
                // Saved trimmed on every non-empty change, which is where initView reads its
                // prefill value.
                MmkvUtils.putString("login_enter_phone", ((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.getText().toString().trim());
            }
        });
        ((PasswordLoginBinding) this.binding).phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // Caps the password at 25 characters by rewriting the whole text on every change,
                // even when nothing is cut.
                final String string = editable.toString();
                String substring = string;
                if (!TextUtils.isEmpty(editable) && editable.length() > 25) {
                    substring = editable.toString().substring(0, 25);
                }
                ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.removeTextChangedListener(this);
                // The watcher has removed itself so that the clear and append calls below do not
                // trigger it again; it is added back at the end.
                int selectionEnd;
                // The cursor is read before clearing and clamped to 25, so setSelection always
                // falls within the possibly truncated text.
                if ((selectionEnd = ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.getSelectionEnd()) > 25) {
                    selectionEnd = 25;
                }
                ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.getText().clear();
                ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.append(substring);
                ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.setSelection(selectionEnd);
                ((PasswordLoginBinding) PassWordFragment.this.binding).phoneEditText.addTextChangedListener(this);
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                // Login is enabled only when the account field is also filled. The clear icon and
                // its line appear exactly while the password has text.
                if (charSequence.length() > 0) {
                    if (((PasswordLoginBinding) PassWordFragment.this.binding).codeEditText.getText().toString().length() > 0) {
                        PassWordFragment.this.setLoginEnabled(true);
                    }
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordClearIcon.setVisibility(View.VISIBLE);
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordClearLine.setVisibility(View.VISIBLE);
                } else {
                    PassWordFragment.this.setLoginEnabled(false);
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordClearLine.setVisibility(View.GONE);
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordClearIcon.setVisibility(View.GONE);
                }
            }
        });
        ((PasswordLoginBinding) this.binding).codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // The account underline is blue while the field has focus and grey otherwise. The
                // password and captcha fields below do the same with their own lines.
                if (hasFocus) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).lineView.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_4285F6));
                } else {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).lineView.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_E8EAED));
                }
            }
        });
        ((PasswordLoginBinding) this.binding).phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordLine.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_4285F6));
                } else {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).passwordLine.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_E8EAED));
                }
            }
        });
        ((PasswordLoginBinding) this.binding).passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // dividerView is also shown and hidden along with the captcha row by
                // setProtocolVisible.
                if (hasFocus) {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).dividerView.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_4285F6));
                } else {
                    ((PasswordLoginBinding) PassWordFragment.this.binding).dividerView.setBackgroundColor(ContextCompat.getColor(PassWordFragment.this.loginActivity, R.color.color_E8EAED));
                }
            }
        });
        ((PasswordLoginBinding) this.binding).passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // Same 25-character cap for the captcha input, but here setText replaces the
                // content instead of clear and append.
                final String string = editable.toString();
                String substring = string;
                if (!TextUtils.isEmpty(editable) && editable.length() > 25) {
                    substring = editable.toString().substring(0, 25);
                }
                ((PasswordLoginBinding) PassWordFragment.this.binding).passwordEditText.removeTextChangedListener(this);
                int selectionEnd;
                if ((selectionEnd = ((PasswordLoginBinding) PassWordFragment.this.binding).passwordEditText.getSelectionEnd()) > 25) {
                    selectionEnd = 25;
                }
                ((PasswordLoginBinding) PassWordFragment.this.binding).passwordEditText.setText(substring);
                ((PasswordLoginBinding) PassWordFragment.this.binding).passwordEditText.setSelection(selectionEnd);
                ((PasswordLoginBinding) PassWordFragment.this.binding).passwordEditText.addTextChangedListener(this);
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                charSequence.length();
            }
        });
    }

    /**
     * typeTwo true means unticked. Each tap flips the flag and the tick image together.
     */
    private void toggleAgreement() {
        if (this.typeTwo) {
            ((PasswordLoginBinding) this.binding).iconImage.setImageResource(R.mipmap.agreement_select);
            this.typeTwo = false;
        } else {
            ((PasswordLoginBinding) this.binding).iconImage.setImageResource(R.mipmap.agreement_unselect);
            this.typeTwo = true;
        }
    }

    private void attemptLogin() {
        // Checks run in order: agreement, network, account, password and, only while the captcha
        // row shows, captcha. The first failing check shows its toast and no request is sent.
        if (!this.typeTwo) {
            // The keyboard for both main fields is hidden once the agreement check passes, even if
            // a later check then fails.
            KeyboardUtils2.hideKeyboards(loginActivity, Arrays.asList(new View[]{((PasswordLoginBinding) this.binding).codeEditText, ((PasswordLoginBinding) this.binding).phoneEditText}));
            if (!NetworkUtils.isConnected(this.loginActivity)) {
                ToastUtil.showToast(this.loginActivity, this.getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
                return;
            }
            if (TextUtils.isEmpty(((PasswordLoginBinding) this.binding).codeEditText.getText().toString())) {
                ToastUtil.showToast(this.loginActivity, this.getResources().getString(R.string.please_enter_phone_number), Toast.LENGTH_LONG);
            } else if (TextUtils.isEmpty(((PasswordLoginBinding) this.binding).phoneEditText.getText().toString())) {
                ToastUtil.showToast(this.loginActivity, this.getResources().getString(R.string.right_password), Toast.LENGTH_LONG);
            } else if (((PasswordLoginBinding) this.binding).containerTwo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(((PasswordLoginBinding) this.binding).passwordEditText.getText().toString())) {
                ToastUtil.showToast(this.loginActivity, this.getResources().getString(R.string.please_enter_image_captcha), Toast.LENGTH_LONG);
            } else {
                // dismissLoadingDialog is called by the success, failure and handleError paths.
                this.showLoadingDialog("");
                ((PassWordViewModel) this.viewModel).loginWithPassword();
            }
        } else {
            ToastUtil.showToast(this.loginActivity, this.getResources().getString(R.string.agreement_unselect), Toast.LENGTH_LONG);
        }
    }

    /**
     * Single place that pairs the enabled flag with the blue or grey background, so the button's
     * look and state change together.
     */
    private void setLoginEnabled(final boolean enabled) {
        if (enabled) {
            ((PasswordLoginBinding) this.binding).loginButton.setEnabled(true);
            ((PasswordLoginBinding) this.binding).loginButton.setBackgroundResource(R.drawable.bg_login_blue);
        } else {
            ((PasswordLoginBinding) this.binding).loginButton.setBackgroundResource(R.drawable.bg_login_gray);
            ((PasswordLoginBinding) this.binding).loginButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it, EventBus would keep a reference to
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows or hides the captcha row together with its divider.
     */
    private void setProtocolVisible(final boolean protocol) {
        if (protocol) {
            ((PasswordLoginBinding) this.binding).containerTwo.setVisibility(View.VISIBLE);
            ((PasswordLoginBinding) this.binding).dividerView.setVisibility(View.VISIBLE);
        } else {
            ((PasswordLoginBinding) this.binding).containerTwo.setVisibility(View.GONE);
            ((PasswordLoginBinding) this.binding).dividerView.setVisibility(View.GONE);
        }
    }

    private void navigateToMain() {
        // Opens the main module by route with a fade transition, then finishes LoginActivity so
        // Back does not return to the login screen.
        ARouter.getInstance().build("/main_module/activity").withTransition(R.anim.anim_fade_in, R.anim.anim_fade_out).navigation(this.loginActivity);
        this.loginActivity.finish();
    }

    /**
     * Delivered on the main thread, and because it is sticky an earlier post still arrives on
     * registration. Only type "2" starts the slide-in; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final TypeEvent typeEvent) {
        if ("2".equals(typeEvent.getType())) {
            this.startTranslationAnimation();
        }
    }

    private void startTranslationAnimation() {
        // containerThree starts one screen width to the right and slides to its laid-out position
        // over 200 ms, easing in and out.
        final int screenWidth = ScreenUtils.getScreenWidth(this.weakReference.get());
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(((PasswordLoginBinding) this.binding).containerThree, "TranslationX", new float[]{screenWidth, 0.0f});
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.setDuration(200L);
        ofFloat.start();
    }

    /**
     * Left empty: all loading happens in initView, initData and in response to user actions.
     */
    @Override
    protected void lazyLoad() {
    }
}
