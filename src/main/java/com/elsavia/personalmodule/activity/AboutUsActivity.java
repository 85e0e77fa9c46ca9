/*
 * Shows an about screen: it sets the title and a version label, then sends every tappable row
 * through one shared click listener. That listener either closes the screen or routes to another
 * page with ARouter. Agreement rows go to the login module's web detail page with a title extra,
 * while the website and microblog texts go to this module's webview page with an intentType extra.
 */
package com.elsavia.personalmodule.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.databinding.ActivityAboutUsBinding;

/**
 * @Description: 关于我们
 */
@Route(path = "/personal/about_us/activity")
public class AboutUsActivity extends BaseNoModelActivity<ActivityAboutUsBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        binding.titleBack.titleText.setText(R.string.about);
        // The label joins the app name, a literal "V" and AppInfo.versionName with no spaces, so
        // an app name "App" with version "2.1" reads "AppV2.1".
        binding.appVersionText.setText(getString(R.string.app_name) + "V" + AppInfo.versionName);
        binding.titleBack.back.setOnClickListener(clickListener);
        binding.userAgreementLayout.setOnClickListener(clickListener);
        binding.privacyPolicyLayout.setOnClickListener(clickListener);
        binding.websiteText.setOnClickListener(clickListener);
        binding.microblogText.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Branches on the tapped view's id; any id not listed here falls through and does
            // nothing.
            int id = v.getId();
            if (id == R.id.back) {
                finish();
            } else if (id == R.id.linear_user_agreement) {
                // The user-agreement row passes "1" and the privacy-policy row passes "2" as the
                // title extra of the same detail page.
                openWebDetail("1");
            } else if (id == R.id.linear_privacy_policy) {
                openWebDetail("2");
            } else if (id == R.id.about_use_website) {
                openWebPage("intent_type_use_website");
            } else if (id == R.id.about_use_microblog) {
                openWebPage("intent_type_use_microblog");
            }
        }
    };
    private void openWebPage(String intentType) {
        ARouter.getInstance().build("/personal/webview/activity").withString("intentType", intentType).navigation();
    }

    private void openWebDetail(String title) {
        ARouter.getInstance().build("/login/web/detail/activity").withString("title", title).navigation();
    }
}
