/*
 * Defines an activity task that, when run, shows an update-required dialog on the given activity
 * using a title string and a message string. Its ActivityTask overrides reject four entry-point
 * activities as hosts, allow only one instance of the task, and report that other processes are
 * not supported.
 */
package com.belrozo.videobox.common;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.fragment.UpdateRequiredDialog;
import com.elsavia.login.activity.WelcomeActivity;
import com.elsavia.tjcloudmeeting.LauncherActivity;

import us.zoom.androidlib.app.ActivityTask;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public class UnknownSchemeHandler extends ActivityTask {
  public UnknownSchemeHandler(String name) {
    super(name);
  }

  @Override
  public boolean isValidActivity(String activityClassName) {
    // Compares the name against the launcher, integration, join-by-URL and welcome class names:
    // any match yields false and every other name yields true, so passing the launcher's class
    // name rejects it as a host.
    return LauncherActivity.class.getName().equals(activityClassName) ||
        IntegrationActivity.class.getName().equals(activityClassName) ||
        JoinByURLActivity.class.getName().equals(activityClassName) ||
        WelcomeActivity.class.getName().equals(activityClassName) ? false : true;
  }

  @Override
  public boolean isMultipleInstancesAllowed() {
    return false;
  }

  @Override
  public boolean isOtherProcessSupported() {
    return false;
  }

  @Override
  public void run(ZMActivity activity) {
    // The log tag is a fixed string unrelated to this class name, so search the logs by that tag.
    ZMLog.debug("ZMShowUnknowSchemeDialog", "run");
    UpdateRequiredDialog.show(
        activity.getSupportFragmentManager(),
        R.string.zm_title_update_required_62061,
        R.string.zm_alert_update_latest_version_156645
    );
  }
}
