/*
 * Handles lifecycle callbacks from the base listener to stop the user's video and later restart
 * it. checkAndStopMyVideo stops running video and records in ConfDataHelper whether the stop
 * succeeded. checkAndResumeMyVideo instead reads ConfDataHelper's video-started flag to decide
 * whether to restart, then writes the restart outcome back. A failed restart shows an alert, and
 * the dialog field keeps a second one from stacking while the first is still visible.
 */
package com.belrozo.videobox.conference.listener2;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoCapturer;
import com.belrozo.videobox.common.process.ConfProcessListenerBase;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.audio.ConfLeaveChecker;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.util.AlertDialogUtil;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * 进程状态变更的监听类
 */
public final class ConfProcessStateListener extends ConfProcessListenerBase {

  /**
   * Holds the last camera-failure dialog, so a new one is created only when none is showing.
   */
  @Nullable
  private ZMAlertDialog alertDialog;

  @Override
  public final void onActivityStarted(@NonNull Activity activity) {
    // The group session manager is told about the activity before the base class handles the
    // start.
    ContextGroupSessionManager.getInstance().onActivityMoveToFront(activity);
    super.onActivityStarted(activity);
  }

  /**
   * 停止我的视频
   */
  @Override
  public final void checkAndStopMyVideo() {
    ConfDataHelper confDataHelper = ConfDataHelper.getInstance();
    // Starts false, so the helper flag is cleared whenever video was not running or the stop call
    // returns false.
    boolean videoStoppedByMoveToBackground = false;
    ZMLog.error("ConfProcessStateListener", "checkAndStopMyVideo start");
    VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
    // Video counts as running if the session reports it started or the capturer is still
    // capturing; a null video object skips the stop entirely.
    if (videoObj != null && (videoObj.isVideoStarted() || VideoCapturer.getInstance().isCapturing())) {
        ZMLog.error("ConfProcessStateListener", "checkAndStopMyVideo stopMyVideo");
        // The stop call's boolean becomes the recorded flag, e.g. true only when running video was
        // stopped successfully.
        videoStoppedByMoveToBackground = videoObj.stopMyVideo(0L);
    }
    confDataHelper.setVideoStoppedByMoveToBackground(videoStoppedByMoveToBackground);
  }

  /**
   * 恢复我的视频
   * 只有ZMActivity或者其子类才继续考虑起视频
   */
  @Override
  public final void checkAndResumeMyVideo(@NonNull Activity activity) {
    ZMLog.error("ConfProcessStateListener", "checkAndResumeMyVideo activity is =" + activity);
    // The failure dialog below needs a ZMActivity, so any other activity returns early.
    if (!(activity instanceof ZMActivity)) {
      ZMLog.debug("ConfProcessStateListener", "checkAndResumeMyVideo activity is =" + activity);
      return;
    }
    VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
    if (videoMgr == null) {
      ZMLog.debug("ConfProcessStateListener", "checkAndResumeMyVideo : videoMgr is null");
      return;
    }
    // Video is not restarted once leaving the meeting is complete.
    if (ConfLeaveChecker.getInstance().isLeaveComplete()) {
      ZMLog.debug("ConfProcessStateListener", "checkAndResumeMyVideo : isLeaveComplete");
      return;
    }
    ZMLog.warn("ConfProcessStateListener", "checkAndResumeMyVideo: mIsVideoStarted=%b", ConfDataHelper.getInstance()
      .isMyVideoStarted());
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    // Without a conference context the silent mode check cannot run, so nothing restarts.
    if (confContext == null) {
      return;
    }
    // Restarts only when the helper says video was on, the session says it is off, and the user is
    // not in silent mode; e.g. on, off, not silent leads to startMyVideo.
    if (ConfDataHelper.getInstance().isMyVideoStarted() && !videoMgr.isVideoStarted()
      && !confContext.inSilentMode()) {
      boolean isStarted = videoMgr.startMyVideo(0L);
      if (!isStarted) {
        // When this check passes, the method returns before updating the started flag, so the flag
        // stays true and no dialog appears.
        if (MeetingUtils.checkStatus(4)) {
          return;
        }
        // Shows a dialog only if none exists or the previous one is no longer showing; a visible
        // dialog is left as is.
        if (alertDialog == null || !alertDialog.isShowing()) {
          alertDialog = null;
          alertDialog = AlertDialogUtil.showAlertDialog((ZMActivity) activity,
            R.string.zm_alert_start_camera_failed_title,
            R.string.zm_alert_start_camera_failed_msg, R.string.zm_btn_ok);
        }
      }
      // Stores the outcome, so after a failure the flag is false and the next call does not try to
      // restart.
      ConfDataHelper.getInstance().setMyVideoStarted(isStarted);
    }
  }
}
