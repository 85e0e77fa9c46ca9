package com.elsavia.personalmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import tips.ToastUtil;

import clipboard.ClipboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.TipDialog;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.databinding.ActivityExportPersonalInfoBinding;
import com.elsavia.personalmodule.viewmodel.ExportInfoViewModel;

import common.AccountManager;
import common.OnViewClickListener;

import config.AccountInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.Logger;

import response.BaseResponse2;

import widget.FileExportDialog;

@Route(path = "/personal/export_info/activity")
public class ExportPersonalInfoActivity extends BaseActivity<ExportInfoViewModel, ActivityExportPersonalInfoBinding> {
    public FileExportDialog exportDialog;
    public String email;

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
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

    public static String formatDate(long curr) {
        Date date = new Date(curr);
        return new SimpleDateFormat("").format(date);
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
                binding.registerTimeText.setText(formatDate(AccountInfo.registerTime));
            }
        });

        viewModel.exportInfoResult.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(BaseResponse2 baseResponse) {
                dismissLoading();
                String msg = "个人信息将会在72小时内发送至你的邮箱" + email;
                showConfirmDialog(activityRef, "", msg, "");
            }
        });

        viewModel.errorLiveData.observe(this, new Observer<ErrorBean>() {
            @Override
            public void onChanged(ErrorBean errorBean) {
                dismissLoading();
                if (errorBean != null && !TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtil.show(activityRef.get(), errorBean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(activityRef.get(), "", Toast.LENGTH_SHORT);
                }
            }
        });

        binding.accountIdText.setText(AccountManager.getInstance().getAccountId());
        long registerTime = AccountInfo.registerTime;
        if (registerTime > 0) {
            binding.registerTimeText.setText(formatDate(registerTime));
        } else {
            viewModel.loadEnterpriseInfo();
        }
    }

    @Override
    public void bindClickListeners() {
        binding.copyInfoLayout.setOnClickListener(clickListener);
        binding.exportInfoLayout.setOnClickListener(clickListener);
        binding.backButton.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void copyPersonalInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("蓝鲸速记账号 ")
                .append(binding.accountIdText.getText().toString())
                .append("\n账号注册时间 ")
                .append(binding.registerTimeText.getText().toString());
        ClipboardUtil.copy(activityRef.get(), builder.toString());
        ToastUtil.show(activityRef.get(), "", Toast.LENGTH_SHORT);
    }

    @Override
    public ExportInfoViewModel createViewModel() {
        return new ViewModelProvider(this).get(ExportInfoViewModel.class);
    }

    @Override
    public void onError(ErrorBean error) {

    }

    public final void showConfirmDialog(WeakReference<Activity> weakActivity, String title, String content, String content2) {
        TipDialog dialog = new TipDialog(weakActivity, new TipDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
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
                    Logger.log(tag, "exportInfo to " + path);
                    email = path;
                    if (!TextUtils.isEmpty(path)) {
                        showLoading("");
                        viewModel.sendExportInfo(path);
                    }
                }
            });
        }
        exportDialog.show();
    }
}
