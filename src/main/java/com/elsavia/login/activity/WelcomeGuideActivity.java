/*
 * Shows a three-page introduction on first launch with the protocol dialog over it, and marks the
 * introduction as seen once the last page is reached. initView opens PrivacyGrantedDialog at once,
 * inflates the pages and dot indicators, and wires up the pager and the start button. initData
 * stores whatever protocol data WelcomeGuideViewModel publishes. Disagreeing exits the app,
 * agreeing only closes the dialog, and the start button leads to the login page. WelcomeActivity
 * compares against these MmkvStore values on later launches.
 */
package com.elsavia.login.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.PrivacyGrantedDialog;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.login.LoginConfig;
import com.elsavia.login.R;
import com.elsavia.login.adapter.VpAdapter;
import com.elsavia.basemodule.bean.UserProtocolEntity;
import com.elsavia.login.customui.OnPageListener;
import com.elsavia.login.databinding.ActivityWelcomeBinding;
import com.elsavia.login.viewmodel.WelcomeGuideViewModel;

import java.util.ArrayList;

@Route(path = "/login/welcome/guide/activity")
public class WelcomeGuideActivity extends BaseActivity<BaseViewModel, ViewDataBinding> {

    private PrivacyGrantedDialog protocolDialog;
    private ArrayList<View> pageViews;
    private ImageView[] imageViews;
    //引导页引导点
    private int[] imageIdArch = {R.id.iv_one, R.id.iv_two, R.id.iv_three};

    /**
     * SafeClickListener passes clicks to onSafeClick, where only the start button is handled.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (view.getId() == R.id.welcome_btn_start) {
                navigateToLogin();
            }
        }
    };

    @Override
    protected BaseViewModel createViewModel() {
        return createViewModel3();
    }

    protected WelcomeGuideViewModel createViewModel3() {
        return new ViewModelProvider(this).get(WelcomeGuideViewModel.class);
    }

    @Override
    protected void onError2(ErrorBean errorBean) {
        // Only shows a toast. Unlike on the welcome page, an error here does not navigate away.
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtils.show(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

        // The dialog opens before the pages are built, so it covers the guide from the start.
        showProtocolDialog();
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews.add(inflater.inflate(R.layout.welcome_layout_one, null));
        pageViews.add(inflater.inflate(R.layout.welcome_layout_two, null));
        pageViews.add(inflater.inflate(R.layout.welcome_layout_three, null));
        bindIndicators();
        VpAdapter mVpAdapter = new VpAdapter(pageViews);
        ((ActivityWelcomeBinding) binding).welcomeViewPage.setAdapter(mVpAdapter);
        ((ActivityWelcomeBinding) binding).welcomeViewPage.addOnPageChangeListener(new OnPageListener() {
            @Override
            public void onPageSelected(int position) {

                // Position 2 is the last of the three pages. The dots give way to the start button
                // and FIRST_OPEN is cleared, so later launches skip the guide even if the button
                // is never pressed.
                if (position == 2) {
                    ((ActivityWelcomeBinding) binding).llPoint.setVisibility(View.GONE);
                    ((ActivityWelcomeBinding) binding).welcomeBtnStart.setVisibility(View.VISIBLE);
                    MmkvStore.putBoolean("FIRST_OPEN", false);
                } else {
                    ((ActivityWelcomeBinding) binding).llPoint.setVisibility(View.VISIBLE);
                    ((ActivityWelcomeBinding) binding).welcomeBtnStart.setVisibility(View.GONE);
                    // Highlights the dot whose index matches the page and clears the rest. For
                    // example, position 1 selects iv_two.
                    for (int i = 0; i < imageIdArch.length; i++) {
                        if (position == i) {
                            imageViews[i].setImageResource(R.drawable.point_select);
                        } else {
                            imageViews[i].setImageResource(R.drawable.point_unselect);
                        }
                    }
                }
            }
        });

        ((ActivityWelcomeBinding) binding).welcomeBtnStart.setOnClickListener(clickListener);
    }

    private void bindIndicators() {
        // Sized by page count and used to index imageIdArch, so the two must stay the same length;
        // a fourth page would overrun the three ids. The ids are looked up in the activity's own
        // layout, not in the inflated pages.
        imageViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            imageViews[i] = (ImageView) findViewById(imageIdArch[i]);
        }
    }

    @Override
    protected void initData() {

        ((WelcomeGuideViewModel) viewModel).userProtocol.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleProtocolInfo((UserProtocolEntity)o);
            }
            public void handleProtocolInfo(UserProtocolEntity response) {
                // Stores the server data with no version comparison, including the server's own
                // status values as strings. Once this runs, WelcomeActivity finds matching
                // versions on the next launch unless the server has raised them.
                int privacyProtocolVersion = response.getPrivacyProtocolVersion();
                int softwareProtocolVersion = response.getSoftwareProtocolVersion();
                MmkvStore.putInt("PRIVARY_VERSION",privacyProtocolVersion);
                MmkvStore.putInt("SOFTWARE_VERSION",softwareProtocolVersion);
                MmkvStore.putLong("PRIVACYPROTOCOL_ID",response.getPrivacyProtocolId());
                MmkvStore.putLong("SOFTWAREPROTOCOL_ID",response.getSoftwareProtocolId());
                MmkvStore.putString("PRIVACYPROTOCOLSTATIS",String.valueOf(response.getPrivacyProtocolStatus()));
                MmkvStore.putString("SOFTWAREPROTOCOLSTATUS",String.valueOf(response.getSoftwareProtocolStatus()));
                MmkvStore.putString("PRIVACYPROTOCOL_URL",response.getPrivacyProtocolCnUrl());
                MmkvStore.putString("SOFTWAREPROTOCOL_URL",response.getSoftwareProtocolCnUrl());
            }

        });

        ((WelcomeGuideViewModel) viewModel).agreementResult.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleAgreementResult((BaseResponse2) o);
            }
            public void handleAgreementResult(BaseResponse2 response) {
            }
        });
    }


    private void navigateToLogin() {
        // Unlike the welcome page, LoginConfig is not initialised here; that happens in onAgree.
        ARouter.getInstance().build("/login/activity").navigation();
        finish();

    }

    private void showProtocolDialog() {
        // Same guard as on the welcome page, so a second dialog is never stacked over a showing
        // one.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return;
        }
        protocolDialog = new PrivacyGrantedDialog(activityRef.get(), R.style.granted_dialog);
        protocolDialog.setListener(new PrivacyGrantedDialog.PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                if (protocolDialog != null) {
                    protocolDialog.dismiss();
                }
                // Refusing keeps the answer owed, so WelcomeActivity asks again on the next
                // launch. All activities are then closed.
                MmkvStore.putBoolean("AGREN_PROTOCOL", true);
                ActivityStack.exit();
            }

            @Override
            public void onAgree() {
                // Agreeing only closes the dialog and clears the owed answer; the user stays on
                // the guide and carries on through the pages.
                if (protocolDialog != null) {
                    protocolDialog.dismiss();
                }
                MmkvStore.putBoolean("AGREN_PROTOCOL", false);
                LoginConfig.init(getApplication());
            }
        });
        protocolDialog.show();
    }
}
