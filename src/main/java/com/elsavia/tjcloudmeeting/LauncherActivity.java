/*
 * Entry activity that, when it starts a fresh task, clears the logged-in flag, routes to the login
 * welcome screen and closes itself.
 */
package com.elsavia.tjcloudmeeting;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.tjcloudmeeting.databinding.ActivityLauncherBinding;

public class LauncherActivity extends BaseNoModelActivity<ActivityLauncherBinding> {

  @Override
  protected void initView() {

    // If other activities already sit below it in the task, it only finishes and leaves that task
    // as it was.
    if (!isTaskRoot()) {
      finish();
      return;
    }
    SdkConfig.isLoggedIn = false;
    ARouter.getInstance().build("/login/welcome/activity").navigation();
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_launcher;
  }

  @Override
  protected void initData() {

  }


}
