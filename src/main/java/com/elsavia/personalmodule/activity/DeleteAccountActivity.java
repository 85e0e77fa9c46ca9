/*
 * Delete-account screen that only sets its title and lets the back button close it; the activity
 * itself is the click listener.
 */
package com.elsavia.personalmodule.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.databinding.ActivityDeleteAccountBinding;

/**
 * @Description: 注销账号
 */
@Route(path = "/personal/delete_account/activity")
public class DeleteAccountActivity extends BaseNoModelActivity<ActivityDeleteAccountBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initView() {
        binding.titleBack.titleText.setText(R.string.delete_account);
        binding.titleBack.back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id is ignored.
        int i = v.getId();
        if (i == R.id.back) {
            finish();
        }
    }
}
