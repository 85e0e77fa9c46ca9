/*
 * Hosts the login screen: one container swaps between a verification-code fragment and a password
 * fragment. The first onStart runs LoginManager.login, and its callback asks the view model for
 * the protocol record and opens the main screen. initData observes that record. For each protocol
 * whose status is 0, it stores the version and id in MmkvStore and queries that protocol. Each
 * path ends in navigateToMain. Tapping either mode label toggles the fragment and posts a
 * TypeEvent over EventBus. setAgreementSpan turns the two 《…》 titles in a hint into links to the
 * protocol web page.
 */
package com.elsavia.login.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.c.TypeEvent;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.Callback;
import com.elsavia.basemodule.util.LoginManager;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.RouteFragments;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.login.R;
import com.elsavia.login.databinding.ActivityLoginBinding;
import com.elsavia.login.viewmodel.LoginViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

@Route(path = "/login/activity")
public class LoginActivity extends BaseActivity<LoginViewModel, ActivityLoginBinding> implements View.OnClickListener {
    /**
     * Only the parity matters: odd means the verification fragment is shown. The value starts at
     * 1, and each toggle adds one. The parity still alternates after int overflow, because
     * MAX_VALUE is odd and MIN_VALUE is even.
     */
    private int loginMode = 1;
    /**
     * Shared by both agreement links, so one debounce window covers clicks on either link.
     */
    private long lastClickTime = 0;
    /**
     * Copied from the latest protocol record so the query callbacks can tell whether both
     * protocols were pending (both 0).
     */
    private int privacyProtocolStatus;
    private int softwareProtocolStatus;
    /**
     * When both protocols are pending, two queries run. The first result to arrive sets its flag
     * and navigates, and the other result then sees that flag and does nothing.
     */
    private boolean privacyShown = false;

    private boolean softwareShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginViewModel createViewModel() {
        return newViewModel();
    }

    @Override
    protected void initView() {
        // Starts in verification-code mode (loginMode 1); each label switches to the other mode.
        binding.verificationLoginTv.setOnClickListener(this);
        binding.passwordLoginTv.setOnClickListener(this);
        switchFragment(RouteFragments.verificationFragment());
    }
    /**
     * Separates the first onStart, which starts login, from later ones, such as returning from
     * another screen.
     */
    private boolean firstStart=true;
    @Override
    protected void onStart() {
        super.onStart();
        Logger.error("onStart",""+firstStart);
        // On later starts the activity closes itself only when the session reports no logged-in
        // user.
        if (!firstStart) {
            //不是首先启动
            if(!UserSession.getInstance().isLoggedIn()){
                finish();
            }
        }else {
            firstStart=false;
            // The callback stores the session phone in SdkConfig.PHONE before anything else reads
            // it.
            new LoginManager().login(activityRef, new Callback() {
                @Override
                public void onAction() {
                    SdkConfig.PHONE = UserSession.getInstance().getUserPhone();
                    viewModel.fetchProtocolRecord();
                    // Navigation is called straight after the record request, so the main screen
                    // opens without waiting for the observers in initData.
                    navigateToMain();
                }
            });
        }

    }

    @Override
    protected void initData() {
        // A null record is ignored. Example: privacy status 0 with software status 1 stores only
        // the privacy version and id, then calls queryById with that id.
        viewModel.protocolLiveData.observe(this, protocolRecordInfo -> {
            if (protocolRecordInfo != null) {
                privacyProtocolStatus = protocolRecordInfo.getPrivacyProtocolStatus();
                softwareProtocolStatus = protocolRecordInfo.getSoftwareProtocolStatus();
                if (privacyProtocolStatus == 0 && softwareProtocolStatus != 0) {
                    MmkvStore.putInt("PRIVARY_VERSION", protocolRecordInfo.getPrivacyProtocolVersion());
                    MmkvStore.putLong("PRIVACYPROTOCOL_ID", protocolRecordInfo.getPrivacyProtocolId());
                    viewModel.queryById(protocolRecordInfo.getPrivacyProtocolId());
                } else if (softwareProtocolStatus == 0 && privacyProtocolStatus != 0) {
                    MmkvStore.putInt("SOFTWARE_VERSION", protocolRecordInfo.getSoftwareProtocolVersion());
                    MmkvStore.putLong("SOFTWAREPROTOCOL_ID", protocolRecordInfo.getSoftwareProtocolId());
                    viewModel.fetchStatusById(protocolRecordInfo.getSoftwareProtocolId());
                } else if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                    MmkvStore.putInt("PRIVARY_VERSION", protocolRecordInfo.getPrivacyProtocolVersion());
                    MmkvStore.putLong("PRIVACYPROTOCOL_ID", protocolRecordInfo.getPrivacyProtocolId());
                    MmkvStore.putInt("SOFTWARE_VERSION", protocolRecordInfo.getSoftwareProtocolVersion());
                    MmkvStore.putLong("SOFTWAREPROTOCOL_ID", protocolRecordInfo.getSoftwareProtocolId());
                    viewModel.queryById(protocolRecordInfo.getPrivacyProtocolId());
                    viewModel.fetchStatusById(protocolRecordInfo.getSoftwareProtocolId());
                } else {
                    navigateToMain();
                }
            }
        });
        // If the record cannot be fetched, login still continues to the main screen.
        viewModel.protocolStatusFailure.observe(this, t -> {
            navigateToMain();
        });


        // Outcomes of the privacy query. Success and failure are handled the same way.
        viewModel.querySuccess.observe(this, protocolQueryResultBean -> {
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!softwareShown) {
                    privacyShown = true;
                    navigateToMain();
                }
            } else {
                navigateToMain();
            }
        });
        viewModel.queryFailure.observe(this, t -> {
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!softwareShown) {
                    privacyShown = true;
                    navigateToMain();
                }
            } else {
                navigateToMain();
            }
        });
        // Outcomes of the software query. They mirror the privacy handlers, with the roles of the
        // two flags swapped.
        viewModel.statusSuccess.observe(this, protocolQueryStatusBean -> {
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!privacyShown) {
                    softwareShown = true;
                    navigateToMain();
                }
            } else {
                navigateToMain();
            }
        });
        viewModel.statusFailure.observe(this, t -> {
            if (privacyProtocolStatus == 0 && softwareProtocolStatus == 0) {
                if (!privacyShown) {
                    navigateToMain();
                    softwareShown = true;
                }
            } else {
                navigateToMain();
            }
        });
        viewModel.protocolRecordSuccess.observe(this, response -> {
        });
        viewModel.protocolRecordFailure.observe(this, response -> {

        });
    }

    /**
     * Opens the main module with a fade transition, then finishes this activity so that Back does
     * not return to login.
     */
    private void navigateToMain() {
        ARouter.getInstance().build("/main_module/activity")
                .withTransition(R.anim.anim_fade_in, R.anim.anim_fade_out).navigation(LoginActivity.this);
        finish();
    }

    /**
     * Replaces whatever fragment is in fragmentContent. commit() runs later and throws if the
     * activity state has already been saved, so call this only while the activity is active.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentContent, fragment);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either label toggles the mode. Which one was tapped does not matter, because the labels
        // swap text on every toggle.
        if (id == R.id.verification_login_tv || id == R.id.password_login_tv) {
            toggleLoginMode();
        }
    }

    /**
     * Example: with loginMode 1 (odd), the labels swap, the password fragment is shown, "2" is
     * posted, and loginMode becomes 2. The next tap takes the else branch and returns to the
     * verification fragment.
     */
    private void toggleLoginMode() {
        if ((loginMode & 1) == 1) {
            binding.verificationLoginTv.setText(getResources().getText(R.string.password_login));
            binding.passwordLoginTv.setText(getResources().getText(R.string.verification_login));
            // A stats event is reported only when switching into password mode.
            StatsReporter.reportEventWithAppInfo("Y030004");
            switchFragment(RouteFragments.passwordFragment());
            EventBus.getDefault().post(new TypeEvent("2"));
        } else {
            binding.verificationLoginTv.setText(getResources().getText(R.string.verification_login));
            binding.passwordLoginTv.setText(getResources().getText(R.string.password_login));
            switchFragment(RouteFragments.verificationFragment());
            EventBus.getDefault().post(new TypeEvent("1"));
        }
        loginMode++;
    }


    /**
     * Links the first 《…》 and the last 《…》 in agreement_hint. The first link opens the protocol
     * page with title "1", and the last opens it with title "2".
     */
    public void setAgreementSpan(final TextView view) {
        final String agreement = getString(R.string.agreement_hint);
        // The hint must contain both 《 and 》. A missing bracket gives an index of -1, and setSpan
        // then throws.
        int startBooks = agreement.indexOf("《");
        int endBooks = agreement.indexOf("》");
        int startPolicy = agreement.lastIndexOf("《");
        int endPolicy = agreement.lastIndexOf("》");
        SpannableString ss = new SpannableString(agreement);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击动作，如打开新的Activity
                long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
                // Example: a click accepted at 5000 ms blocks a click at 5800 ms (the gap of 800
                // is not over 1000), while a click at 6001 ms opens the page.
                if (nowTimeMillis - lastClickTime > 1000) {
                    lastClickTime = nowTimeMillis;
                    openWebDetail("1");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.white)); // 设置文本颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        };
        // The end index is exclusive, so adding 1 keeps the closing 》 inside the link.
        ss.setSpan(clickableSpan, startBooks, endBooks + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击动作，如打开新的Activity
                long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (nowTimeMillis - lastClickTime > 1000) {
                    lastClickTime = nowTimeMillis;
                    openWebDetail("2");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.white)); // 设置文本颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        };
        ss.setSpan(clickableSpanPolicy, startPolicy, endPolicy + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_4285F6));
        ss.setSpan(foregroundColorSpan, startBooks, endBooks + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpanResource = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_4285F6));
        ss.setSpan(foregroundColorSpanResource, startPolicy, endPolicy + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(ss);
        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openWebDetail(String title) {
        ARouter.getInstance().build("/login/web/detail/activity").withString("title", title).navigation();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the phone number saved for the login form, so the next login screen starts empty.
        MmkvStore.remove("login_enter_phone");
    }

    /**
     * Because the view model is scoped to this activity, it survives configuration changes.
     */
    protected LoginViewModel newViewModel() {
        return new ViewModelProvider(this).get(LoginViewModel.class);
    }


    @Override
    protected void onError2(ErrorBean errorBean) {
        dismissLoadingDialog();
        // TextUtils.isEmpty also treats a null message as empty, so the toast falls back to the
        // generic network error text.
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtils.show(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

}
