/*
 * Shows the signed-in account's id and registration date, and lets the user copy both to the
 * clipboard or request an export sent to an address picked in FileExportDialog. initData registers
 * its LiveData observers before it may call loadEnterpriseInfo, so the reply reaches the
 * registration-date observer. The export request is sent from the dialog callback, and its result
 * or error closes the loading dialog that callback opened. The email field links these steps: the
 * callback writes it and the result observer reads it into the confirmation text.
 */
package com.elsavia.personalmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elsavia.basemodule.toast.ToastUtils;

import com.elsavia.personalmodule.util.ClipboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.databinding.ActivityExportPersonalInfoBinding;
import com.elsavia.personalmodule.viewmodel.ExportInfoViewModel;

import com.elsavia.basemodule.util.UserSession;
import com.elsavia.basemodule.util.SafeClickListener;

import com.elsavia.personalmodule.bean.AccountInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.elsavia.basemodule.log.Logger;

import com.elsavia.basemodule.base.BaseResponse2;

import com.elsavia.personalmodule.view.FileExportDialog;

@Route(path = "/personal/export_info/activity")
public class ExportPersonalInfoActivity extends BaseActivity<ExportInfoViewModel, ActivityExportPersonalInfoBinding> {
    /**
     * Created on the first showExportDialog call and reused afterwards, so its listener is
     * attached only once.
     */
    public FileExportDialog exportDialog;
    /**
     * Holds the last value returned by the export dialog, stored even when empty; the
     * export-result observer appends it to the confirmation message.
     */
    public String email;

    public SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // These ids are the views wired in initView: rl_copy_info, rl_export_info and iv_back
            // are bound to copyInfoLayout, exportInfoLayout and backButton.
            int id = v.getId();
            if (id == R.id.rl_copy_info) {
                copyPersonalInfo();
            } else if (id == R.id.rl_export_info) {
                showExportDialog();
            } else if (id == R.id.iv_back) {
                finish();
            }
        }

    };

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone, with a new
     * formatter on each call; for example, 86400000 gives 1970-01-02 when that zone is UTC.
     */
    public static String formatDate(long curr) {
        Date date = new Date(curr);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_personal_info;
    }

    @Override
    public void initData() {
        viewModel.enterpriseInfoLiveData.observe(this, new Observer<EnterpriseInfoBean>() {
            @Override
            public void onChanged(EnterpriseInfoBean infoBean) {
                // The emitted bean is ignored and the date is reread from
                // AccountInfo.registerTime, so if that is still 0 the epoch date is shown.
                binding.registerTimeText.setText(formatDate(AccountInfo.registerTime));
            }
        });

        viewModel.exportInfoResult.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(BaseResponse2 baseResponse) {
                // Any emitted response counts as success, since its contents are not checked
                // before the confirmation is shown.
                dismissLoadingDialog();
                String msg = "个人信息将会在72小时内发送至你的邮箱" + email;
                showConfirmDialog(activityRef, "", msg, "");
            }
        });

        viewModel.observeError(this, new Observer<ErrorBean>() {
            @Override
            public void onChanged(ErrorBean errorBean) {
                // Errors also close the loading dialog, so a failed request does not leave it
                // showing.
                dismissLoadingDialog();
                if (errorBean != null && !TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtils.show(activityRef.get(), errorBean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(activityRef.get(), "", Toast.LENGTH_SHORT);
                }
            }
        });

        binding.accountIdText.setText(UserSession.getInstance().getUserId());
        long registerTime = AccountInfo.registerTime;
        // A positive registerTime is used directly; 0 or a negative value calls
        // loadEnterpriseInfo, whose LiveData update fills the date through the first observer.
        if (registerTime > 0) {
            binding.registerTimeText.setText(formatDate(registerTime));
        } else {
            viewModel.loadEnterpriseInfo();
        }
    }

    @Override
    public void initView() {
        binding.copyInfoLayout.setOnClickListener(clickListener);
        binding.exportInfoLayout.setOnClickListener(clickListener);
        binding.backButton.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies the text currently on screen rather than fresh data, so before the date loads the
     * second line holds whatever registerTimeText displays.
     */
    public final void copyPersonalInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("蓝鲸速记账号 ")
                .append(binding.accountIdText.getText().toString())
                .append("\n账号注册时间 ")
                .append(binding.registerTimeText.getText().toString());
        ClipboardUtil.copy(activityRef.get(), builder.toString());
        ToastUtils.show(activityRef.get(), "", Toast.LENGTH_SHORT);
    }

    @Override
    public ExportInfoViewModel createViewModel() {
        return new ViewModelProvider(this).get(ExportInfoViewModel.class);
    }

    @Override
    public void onError(ErrorBean error) {

    }

    /**
     * Both dialog actions do nothing, so the dialog only informs. The message is shown only if the
     * weakly held activity is still present and neither finishing nor destroyed.
     */
    public final void showConfirmDialog(WeakReference<Activity> weakActivity, String title, String content, String content2) {
        BaseDialog dialog = new BaseDialog(weakActivity, new BaseDialog.DialogActionListener() {
            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
            }
        });
        dialog.setTitle(title);
        if (weakActivity.get() != null
                && !weakActivity.get().isDestroyed()
                && !weakActivity.get().isFinishing()) {
            dialog.showMessage(content, content2);
        }
    }

    public final void showExportDialog() {
        if (exportDialog == null) {
            exportDialog = new FileExportDialog(this);
            exportDialog.setOnFileSelectedListener(new FileExportDialog.OnFileSelectedListener() {
                @Override
                public void onFileSelected(String path) {
                    Logger.debug(TAG, "exportInfo to " + path);
                    // email is overwritten before the emptiness check, so an empty choice replaces
                    // the previous address; only a non-empty path starts the loading dialog and
                    // the request.
                    email = path;
                    if (!TextUtils.isEmpty(path)) {
                        showLoadingDialog("");
                        viewModel.sendExportInfo(path);
                    }
                }
            });
        }
        exportDialog.show();
    }
}
