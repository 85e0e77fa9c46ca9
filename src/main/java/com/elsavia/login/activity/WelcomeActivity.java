/*
 * Decides where the app goes at launch and makes that depend on the user agreeing to the privacy
 * and software protocols. initView posts a sticky invite event and calls routeToNextPage. That
 * method sends a first launch to the guide, a guest to login, and a logged-in user into a
 * protocol-record request on WelcomeViewModel. The LiveData observers set up in initData react to
 * the request results by either showing PrivacyGrantedDialog or leaving through navigateOnce, so
 * this page routes onward and finishes at most once. Protocol versions, ids, URLs and the
 * AGREN_PROTOCOL flag persist in MmkvStore between launches.
 */
package com.elsavia.login.activity;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.selection.SelectionHolder;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.EntepriseInviteMessage;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.PrivacyGrantedDialog;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.login.LoginConfig;
import com.elsavia.login.R;
import com.elsavia.login.bean.ProcotolRecordEntity;
import com.elsavia.basemodule.bean.UserProtocolEntity;
import com.elsavia.login.viewmodel.WelcomeViewModel;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/login/welcome/activity")
public class WelcomeActivity extends BaseActivity<BaseViewModel, ViewDataBinding> {

    /**
     * Tie-break flags for when both protocols need re-signing: the first confirm or revoke result
     * to arrive sets its own flag and navigates, and the other kind of result then does nothing.
     */
    private boolean privacyNavPending = false;
    private boolean softwareNavPending = false;

    /**
     * Set to "0" in handleProtocolInfo when the server version differs from the stored one.
     * Nothing in this class sets any other value, so it stays null when the versions match.
     */
    private String privacyStatus;
    private String softwareStatus;

    private int privacyProtocolVersion;
    private int softwareProtocolVersion;


    private UserProtocolEntity userProtocol;

    /**
     * Kept so showProtocolDialog can refuse to open a second dialog and navigateOnce can dismiss
     * this one before leaving.
     */
    private PrivacyGrantedDialog protocolDialog;
    /**
     * Guard for navigateOnce. Once it is true, later results from any observer no longer route or
     * finish the activity.
     */
    private boolean navigated = false;

    @Override
    protected BaseViewModel createViewModel() {
        // ViewModelProvider returns the activity-scoped WelcomeViewModel, and every cast of
        // viewModel in this class relies on that type.
        return createViewModel2();
    }

    protected WelcomeViewModel createViewModel2() {
        return new ViewModelProvider(this).get(WelcomeViewModel.class);
    }

    @Override
    protected void onError2(ErrorBean errorBean) {
        // Falls back to the generic network-error text when the error has no message, then still
        // leaves the page, so a failed request does not keep the user on the welcome screen.
        dismissLoadingDialog();
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtils.show(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
        navigateOnce();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Same index 1 that every exit path in this class sets before routing.
        SelectionHolder.getInstance().setSelectedIndex(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    protected void initView() {
        // Posted sticky before routing: the home page registers only after it starts.
        EventBus.getDefault().postSticky(new EntepriseInviteMessage());
        routeToNextPage();
    }

    @Override
    protected void initData() {
        ((WelcomeViewModel) viewModel).userProtocol.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleProtocolInfo((UserProtocolEntity)o);
            }
            public void handleProtocolInfo(UserProtocolEntity response) {
                userProtocol = response;
                privacyProtocolVersion = response.getPrivacyProtocolVersion();
                softwareProtocolVersion = response.getSoftwareProtocolVersion();
                int privacyVersion = MmkvStore.getInt("PRIVARY_VERSION",0);
                int softwareVersion = MmkvStore.getInt("SOFTWARE_VERSION",0);
                boolean updateCheck = false;
                // The stored default is 0, so with nothing saved any nonzero server version counts
                // as changed. Example: server privacy version 3 against stored 2 sets
                // privacyStatus to "0" and forces the dialog.
                if (privacyProtocolVersion != privacyVersion) {
                    privacyStatus = "0";//需要重新签约
                    MmkvStore.putString("PRIVACYPROTOCOLSTATIS",privacyStatus);
                    updateCheck = true;
                }
                if (softwareProtocolVersion != softwareVersion) {
                    softwareStatus = "0";//需要重新签约
                    MmkvStore.putString("SOFTWAREPROTOCOLSTATUS",softwareStatus);
                    updateCheck = true;
                }
                // Server versions and ids are saved before the user answers the dialog. An answer
                // still owed is kept by the AGREN_PROTOCOL flag below.
                MmkvStore.putInt("PRIVARY_VERSION",privacyProtocolVersion);
                MmkvStore.putInt("SOFTWARE_VERSION",softwareProtocolVersion);
                MmkvStore.putLong("PRIVACYPROTOCOL_ID",response.getPrivacyProtocolId());
                MmkvStore.putLong("SOFTWAREPROTOCOL_ID",response.getSoftwareProtocolId());
                MmkvStore.putString("PRIVACYPROTOCOL_URL",response.getPrivacyProtocolCnUrl());
                MmkvStore.putString("SOFTWAREPROTOCOL_URL",response.getSoftwareProtocolCnUrl());
                // The flag is set to true as soon as the dialog opens and is reset to false only
                // in onAgree. While it stays true, each launch asks again, though the versions
                // stored above now match.
                boolean protocl = MmkvStore.getBoolean("AGREN_PROTOCOL",false);
                // The else branch needs both versions unchanged and no answer owed. Showing the
                // dialog and setting the flag always happen together.
                if(updateCheck || protocl){
                    showProtocolDialog();
                    MmkvStore.putBoolean("AGREN_PROTOCOL",true);
                }else{
                    navigateOnce();
                    // On this path LoginConfig is set up right after routing; on the dialog path
                    // that waits for onAgree.
                    LoginConfig.init(getApplication());
                }
            }
        });

        ((WelcomeViewModel) viewModel).agreementResult.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleFailure((BaseResponse2) o);
            }
            public void handleFailure(BaseResponse2 response) {
                // Either outcome of the agreement request ends the same way: leave the page and
                // initialise LoginConfig.
                navigateOnce();
                LoginConfig.init(getApplication());
            }
        });

        ((WelcomeViewModel) viewModel).protocolRecordData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleProtocolRecord((ProcotolRecordEntity) o);
            }
            public void handleProtocolRecord(ProcotolRecordEntity response) {
                // Answer to loadProtocolRecord from routeToNextPage. An agreed record lets a
                // logged-in user through; otherwise the dialog asks again.
                if (response.isAgreed()) {
                    navigateOnce();
                    LoginConfig.init(getApplication());
                } else {
                    showProtocolDialog();
                }
            }
        });

        ((WelcomeViewModel) viewModel).protocolRecordFailure.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleProtocolRecordFailure((BaseResponse2) o);
            }
            public void handleProtocolRecordFailure(BaseResponse2 response) {
                // If the record cannot be loaded, the user is let through rather than blocked.
                navigateOnce();
                LoginConfig.init(getApplication());
            }
        });

        ((WelcomeViewModel) viewModel).protocolCheckSuccess.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleProtocolCheckSuccess((BaseResponse2) o);
            }
            public void handleProtocolCheckSuccess(BaseResponse2 response) {
                // Result of checkProtocolRecord, sent from onAgree. Success and failure both just
                // leave the page.
                navigateOnce();
            }
        });

        ((WelcomeViewModel) viewModel).protocolCheckFailure.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleProtocolCheckFailure((BaseResponse2) o);
            }
            public void handleProtocolCheckFailure(BaseResponse2 response) {
                navigateOnce();
            }
        });

        ((WelcomeViewModel) viewModel).confirmSuccess.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleConfirmSuccess((BaseResponse2) o);
            }

            public void handleConfirmSuccess(BaseResponse2 response) {
                // When one protocol was marked, or neither, any result navigates. When both are
                // marked, a confirm result navigates only if no revoke result got there first.
                if ("0".equals(privacyStatus) && "0".equals(softwareStatus)) {
                    if (!softwareNavPending) {
                        privacyNavPending = true;
                        navigateOnce();
                    }
                } else {
                    navigateOnce();
                }
            }
        });

        ((WelcomeViewModel) viewModel).confirmFailure.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handlePrivacyStatus((BaseResponse2) o);
            }

            public void handlePrivacyStatus(BaseResponse2 response) {
                // Failure takes the same path as success, so a failed confirm still lets the user
                // on.
                if ("0".equals(privacyStatus) && "0".equals(softwareStatus)) {
                    if (!softwareNavPending) {
                        privacyNavPending = true;
                        navigateOnce();
                    }
                } else {
                    navigateOnce();
                }
            }
        });

        ((WelcomeViewModel) viewModel).revokeSuccess.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleRevokeSuccess((BaseResponse2) o);
            }

            public void handleRevokeSuccess(BaseResponse2 response) {
                // Mirror of the confirm handlers with the flags swapped: navigates only if no
                // confirm result has already set privacyNavPending.
                if ("0".equals(privacyStatus) && "0".equals(softwareStatus)) {
                    if (!privacyNavPending) {
                        softwareNavPending = true;
                        navigateOnce();
                    }
                } else {
                    navigateOnce();
                }
            }
        });

        ((WelcomeViewModel) viewModel).revokeFailure.observe(this, new Observer(){
            @Override
            public void onChanged(Object o) {
                handleRevokeFailure((BaseResponse2) o);
            }

            public void handleRevokeFailure(BaseResponse2 response) {
                // Revoke failure is handled exactly like revoke success.
                if ("0".equals(privacyStatus) && "0".equals(softwareStatus)) {
                    if (!privacyNavPending) {
                        softwareNavPending = true;
                        navigateOnce();
                    }
                } else {
                    navigateOnce();
                }
            }
        });
    }

    public void routeToNextPage() {
        // FIRST_OPEN defaults to true and is cleared only by the guide page once its last page is
        // shown, so every launch before that reaches the guide.
        boolean isFirstOpen = MmkvStore.getBoolean("FIRST_OPEN", true);
        if (isFirstOpen) {
            SelectionHolder.getInstance().setSelectedIndex(1);
            ARouter.getInstance().build("/login/welcome/guide/activity").navigation();
            finish();
        } else if (UserSession.getInstance().isLoggedIn()) {
            ((WelcomeViewModel) viewModel).loadProtocolRecord();
        } else {
            // Guests skip the protocol checks here and go straight to login. LoginConfig is
            // initialised after finish has been requested.
            SelectionHolder.getInstance().setSelectedIndex(1);
            ARouter.getInstance().build("/login/activity").navigation();
            finish();
            LoginConfig.init(getApplication());
        }
    }

    private void showProtocolDialog() {
        // Returns early while a dialog is showing, so repeated triggers, such as the version check
        // followed by the record check, do not stack dialogs.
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

                // Refusing exits every activity and keeps the flag set, so the next launch asks
                // again until the user agrees.
                MmkvStore.putBoolean("AGREN_PROTOCOL", true);
                ActivityStack.exit();
            }

            @Override
            public void onAgree() {

                // When offline, agreeing lets the user in without recording the answer on the
                // server.
                if (!NetworkUtils.isNetworkConnected(WelcomeActivity.this)) {
                    navigateOnce();

                } else {
                    MmkvStore.getLong("PRIVACYPROTOCOL_ID", 0L);
                    MmkvStore.getLong("SOFTWAREPROTOCOL_ID", 0L);
                    MmkvStore.getString("PRIVACYPROTOCOLSTATIS", "");
                    MmkvStore.getString("SOFTWAREPROTOCOLSTATUS", "");

                    // Logged-in users wait for checkProtocolRecord, whose observers then navigate.
                    // Guests are sent to login here, outside navigateOnce, so the navigated flag
                    // stays false.
                    if (UserSession.getInstance().isLoggedIn()) {
                        ((WelcomeViewModel) viewModel).checkProtocolRecord();
                    } else {
                        if (protocolDialog != null) {
                            protocolDialog.dismiss();
                        }

                        SelectionHolder.getInstance().setSelectedIndex(1);
                        ARouter.getInstance().build("/login/activity").navigation();
                        finish();
                    }
                }

                // Reached on every branch, including offline. The owed answer is cleared and
                // LoginConfig is initialised even when the activity has already been asked to
                // finish.
                MmkvStore.putBoolean("AGREN_PROTOCOL", false);
                LoginConfig.init(getApplication());
            }
        });
        protocolDialog.show();
    }

    private void navigateOnce() {
        // Runs on every call, even after navigation has already happened.
        SelectionHolder.getInstance().setSelectedIndex(1);

        if (!navigated) {
            navigated = true;

            if (protocolDialog != null) {
                protocolDialog.dismiss();
            }

            // Login state is read at routing time: a session goes to the main module with a fade,
            // and anyone else goes to the login page.
            if (UserSession.getInstance().isLoggedIn()) {
                ARouter.getInstance().build("/main_module/activity")
                        .withTransition(R.anim.anim_fade_in, R.anim.anim_fade_out).navigation(this);
            } else {
                ARouter.getInstance().build("/login/activity").navigation();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the tie-break flags along with the instance; navigated is left as it is.
        privacyNavPending = false;
        softwareNavPending = false;
    }
}
