/*
 * Shows the settings screen, where every clickable row shares one click listener that picks an
 * action by view id: routing to another ARouter path, opening a web detail page, logging out or
 * checking for updates. initData subscribes to two LiveData streams of the view model and then
 * starts one automatic check. The isClick flag is set only by tapping the check-update row, and it
 * decides whether a dialog or toast appears; the version label and new-version tip update either
 * way. Agreeing in the update dialog opens a download page in the browser, and for a forced update
 * it also closes this screen.
 */
package com.elsavia.personalmodule.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.UpdateBean;
import com.elsavia.personalmodule.databinding.ActivitySettingsBinding;
import com.elsavia.personalmodule.viewmodel.SettingsViewModel;

/**
 * 设置页面
 */
@Route(path = "/personal/settings/activity")
public class SettingsActivity extends BaseActivity<SettingsViewModel, ActivitySettingsBinding> implements GrantedDialog.GrantedDialogListener {

    /**
     * Shared by every clickable row; the id chain in onSafeClick picks the action.
     */
    private SafeClickListener clickListener;
    /*更新机制，是否强制升级*/
    private final int typeNormal = 1;  //普通升级
    private final int typeForced = 2;  //强制升级
    /**
     * Holds typeNormal or typeForced from the last dialog shown; onAgree reads it to decide
     * whether this screen also finishes.
     */
    private int updateType;  //自动更新版本机制类型
    /**
     * Set only when an update dialog is shown, and used only for the debug log in
     * showUpdateDialog.
     */
    private String updateId = ""; //下载更新版本丁单号

    /**
     * False during the automatic check from initData, so that check only updates labels. It
     * becomes true on the first tap of the check-update row and is never reset, so every later
     * result also shows a dialog or toast.
     */
    private boolean isClick = false; // 是否点击

    /**
     * Replaced each time a dialog is shown; showUpdateDialog dismisses the previous one first.
     */
    private GrantedDialog updateDialog;

    public SettingsActivity() {
        clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int i = v.getId();
                if (i == R.id.linear_account_manage) {
                    navigateTo("/personal/account_manage/activity");
                } else if (i == R.id.linear_about_us) {
                    navigateTo("/personal/about_us/activity");
                } else if (i == R.id.as_l_setting) {
                    navigateTo("/personal/sysytem_setting/activity");
                } else if (i == R.id.back) {
                    finish();
                } else if (i == R.id.logout) {
                    // The view model is asked to log out and the screen closes at once, without
                    // waiting for a result.
                    viewModel.logout();
                    finish();
                } else if (i == R.id.linear_check_update) {
                    // Set before the request so the response observers treat this as a
                    // user-started check and show feedback.
                    isClick = true;
                    viewModel.checkUpdate();
                } else if (i == R.id.linear_user_agreement) {
                    // The string is passed as the title extra to one shared web detail route; each
                    // agreement or policy row passes its own value.
                    openWebPage("1");
                } else if (i == R.id.linear_privacy_policy) {
                    openWebPage("2");
                } else if (i == R.id.ll_privacy_collect_list) {
                    openWebPage("3");
                } else if (i == R.id.ll_privacy_third_party_share_list) {
                    openWebPage("4");
                } else if (i == R.id.ll_privacy_policy_abstract) {
                    openWebPage("5");
                } else if (i == R.id.linear_privacy_policy_account) {
                    openWebPage("6");
                } else if (i == R.id.linear_privacy_policy_child) {
                    openWebPage("7");
                }
            }
        };
    }

    @Override
    protected SettingsViewModel createViewModel() {
        return new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        // The version label starts visible and the new-version tip hidden until an update response
        // says otherwise.
        binding.tvVersion.setText("V" + AppInfo.versionName);
        binding.titleBack.titleText.setText(getString(R.string.settings));
        binding.titleBack.back.setOnClickListener(clickListener);
        binding.linearAccountManage.setOnClickListener(clickListener);
        binding.linearAboutUs.setOnClickListener(clickListener);
        binding.asLSetting.setOnClickListener(clickListener);
        binding.logout.setOnClickListener(clickListener);
        binding.linearCheckUpdate.setOnClickListener(clickListener);
        binding.newVersionTip.setVisibility(View.GONE);
        binding.linearUserAgreement.setOnClickListener(clickListener);
        binding.linearPrivacyPolicy.setOnClickListener(clickListener);
        binding.llPrivacyCollectList.setOnClickListener(clickListener);
        binding.llPrivacyThirdPartyShareList.setOnClickListener(clickListener);
        binding.llPrivacyPolicyAbstract.setOnClickListener(clickListener);
        binding.linearPrivacyPolicyAccount.setOnClickListener(clickListener);
        binding.linearPrivacyPolicyChild.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // Every update response goes to showUpdateDialog, which handles the dialogs, toasts and
        // version labels.
        viewModel.updateBeanLiveData.observe(this, updateBean -> showUpdateDialog(updateBean));
        viewModel.noNewVersionLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                showNoNewVersionToast(message);
            }

            public void showNoNewVersionToast(String message) {
                // The toast appears only for a user-started check, so the automatic check in
                // initData stays silent.
                if (isClick) {
                    ToastUtil.showCustomToast(SettingsActivity.this, getString(R.string.toast_no_new_version), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after both observers are registered, with isClick still false, so its result only
        // updates the labels.
        viewModel.checkUpdate(); // 检查更新
    }

    @Override
    protected void onError(ErrorBean errorBean) {
    }

    /**
     * 更新dialog
     *
     * @param bean
     */
    private void showUpdateDialog(UpdateBean bean) {
        // Closes any earlier dialog so repeated checks never stack dialogs.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (bean != null) {
            if (isClick) {
                // An update value of 1 maps to typeNormal and dialog mode 1, and 2 maps to
                // typeForced and mode 2. Any other value shows no dialog but still reaches the
                // version comparison below.
                if (bean.getUpdate() == 1) {
                    updateId = bean.getId();
                    updateType = typeNormal;
                    // The mode argument matches the branch: 1 here, and 2 in the forced branch,
                    // which sets the version through setSubTitle instead of setNoticeText.
                    updateDialog = new GrantedDialog(activityRef.get(), R.style.granted_dialog, 1);
                    if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                        updateDialog.setNoticeText("V" + bean.getLatestVersion());
                    }
                    if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                        updateDialog.setContent(bean.getLatestVersionInfo());
                    }
                    updateDialog.setListener(this);
                    updateDialog.show();

                } else if (bean.getUpdate() == 2) {
                    updateId = bean.getId();
                    updateType = typeForced;
                    updateDialog = new GrantedDialog(activityRef.get(), R.style.granted_dialog, 2);
                    if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                        updateDialog.setSubTitle("V" + bean.getLatestVersion());
                    }
                    if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                        updateDialog.setContent(bean.getLatestVersionInfo());
                    }
                    updateDialog.setListener(this);
                    updateDialog.show();
                }
            }
            // Exact string comparison with the local version. For example, local 2.1.0 against
            // latest 2.1.0 keeps the plain label, while latest 2.1.1, or a null latest version,
            // hides it and shows the new-version tip.
            if (AppInfo.versionName.equals(bean.getLatestVersion())) {
                if (isClick) {
                    ToastUtil.showCustomToast(this, getString(R.string.toast_no_new_version), Toast.LENGTH_SHORT).show();
                }
                binding.tvVersion.setVisibility(View.VISIBLE);
                binding.newVersionTip.setVisibility(View.GONE);
            } else {
                binding.tvVersion.setVisibility(View.GONE);
                binding.newVersionTip.setVisibility(View.VISIBLE);
            }
            // Logged only once a shown dialog has stored an id.
            if (!StringUtils2.isEmpty(updateId)) {
                Logger.debug(TAG, "updateUrl:https://lmeeting.example/" + String.format("/UpdateService/v1/packages/%s", updateId));
            }
        }
    }

    /*打开网页*/
    private void openWebPage(String title) {
        // All agreement and policy pages use this one route, which tells them apart by the title
        // extra.
        ARouter.getInstance().build("/login/web/detail/activity").withString("title", title).navigation();
    }

    private void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * 拒绝更新版本回调
     */
    @Override
    public void onDisagree() {
        // Skips the dismiss while the activity is finishing, or when there is no dialog or it is
        // no longer showing.
        if (updateDialog != null && !isFinishing() && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * 同意更新版本回调
     */
    @Override
    public void onAgree() {
        // The browser opens first for both update types. Then the dialog closes, and for a forced
        // update the screen also finishes, but only if the dialog was still showing.
        openDownloadPage();
        if (updateType == typeNormal) {
            if (updateDialog != null && !isFinishing() && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
        } else if (updateType == typeForced) {
            if (updateDialog != null && !isFinishing() && updateDialog.isShowing()) {
                updateDialog.dismiss();
                finish();
            }
        }
    }

    /**
     * 打开下载页面
     */
    private void openDownloadPage() {
        // A failure to start the view intent, such as no app able to open the link, is caught and
        // printed so the agree callback still goes on.
        try {
            Uri uri = Uri.parse("https://meeting.example/download.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
