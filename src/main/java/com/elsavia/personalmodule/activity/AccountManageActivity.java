/*
 * Account management screen whose rows share one click listener. The change-password row reuses
 * the login module's forgot-password page, the delete and unbind rows hand activityRef to a fresh
 * LoginManager, and back closes the screen.
 */
package com.elsavia.personalmodule.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.util.LoginManager;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.databinding.ActivityAccountManageBinding;

/**
 * 账号管理的activity
 */
@Route(path = "/personal/account_manage/activity")
public class AccountManageActivity extends BaseNoModelActivity<ActivityAccountManageBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void initView() {
        binding.titleBack.titleText.setText(R.string.account_manage);
        binding.titleBack.back.setOnClickListener(clickListener);
        binding.changePwdLayout.setOnClickListener(clickListener);
        binding.deleteAccountLayout.setOnClickListener(clickListener);
        binding.unbindLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Ids other than these four are ignored.
            int id = v.getId();
            if (id == R.id.linear_change_pwd) {
                navigateToPath("/login/forget/password/activity");
            } else if (id == R.id.linear_delete_account) {
                // The delete-account row goes through LoginManager.openUserCenter rather than the
                // DeleteAccountActivity route.
                new LoginManager().openUserCenter(activityRef);
            } else if (id == R.id.back) {
                finish();
            } else if (id == R.id.linear_unbind) {
                new LoginManager().bindThirdAccount(activityRef);
            }
        }
    };

    private void navigateToPath(String path) {
        // Whatever path is passed, the same intentType value is attached, so any other caller of
        // this helper also gets the change-password type.
        ARouter.getInstance().build(path).withString("intentType", "intent_type_change_password").navigation();
    }

}
