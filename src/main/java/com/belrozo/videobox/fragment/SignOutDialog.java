/*
 * Shows a confirmation dialog whose positive button logs out and whose negative button may finish
 * the host activity. createInstance stores a message id, a title id of 0 and the finish flag in
 * the arguments, and onCreateDialog reads them back, preferring literal "message" and "title"
 * strings if any are present. Before logout starts, a static listener is registered; both the
 * LogoutHandler callback and that listener, on event type 66, run the same teardown: notify
 * ZmZRMgr, unregister the listener, finish every activity except ConfActivity, then route to the
 * login screen.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.ptapp.LogoutHandler;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.ZmZRMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Sign-out confirmation dialog. After logout it finishes every activity except ConfActivity
 * and opens the app's login screen.
 */
public class SignOutDialog extends ZMDialogFragment {

  /**
   * Static so the same object can be removed later from any path, including after this dialog is
   * gone.
   */
  @NonNull
  static PTUI.IPTUIListener ptuiListener = new PTUI.SimplePTUIListener() {
    @Override
    public void onPTAppEvent(int eventType, long lParam) {
      // Only event type 66 starts the teardown; every other event is ignored.
      if (eventType == 66) {
        ZmZRMgr.getInstance().onLogout();
        PTUI.getInstance().removePTUIListener(ptuiListener);
        int count = ZMActivity.getActivityCount();
        if (count > 0) {
          // Walks from the last index down so that, if finishing removes entries from the activity
          // list, indices not yet visited stay valid.
          for (int index = count - 1; index >= 0; --index) {
            ZMActivity activity = ZMActivity.getActivityAt(index);
            if (!(activity instanceof ConfActivity) && activity != null) {
              activity.finish();
            }
          }
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because navigation starts from the application context,
        // which is not an activity.
        ARouter.getInstance().build("/login/activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(ZmAppContext.getGlobalContext());
      }
    }
  };

  @NonNull
  public static SignOutDialog newInstance(int messageId, boolean finishActivityOnDismiss) {
    return createInstance(messageId, finishActivityOnDismiss);
  }

  @NonNull
  private static SignOutDialog createInstance(int messageId, boolean finishActivityOnDismiss) {
    SignOutDialog instance = new SignOutDialog();
    instance.setCancelable(true);
    Bundle args = new Bundle();
    args.putInt("messageId", messageId);
    // A title id of 0 means no title, since onCreateDialog only resolves ids greater than 0.
    args.putInt("titleId", 0);
    args.putBoolean("finishActivityOnDismiss", finishActivityOnDismiss);
    instance.setArguments(args);
    return instance;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();

    // Without arguments an empty dialog is returned instead of failing.
    if (args == null) {
      return createEmptyDialog();
    }

    String message = args.getString("message");
    String title = args.getString("title");
    final boolean finishActivityOnDismiss = args.getBoolean("finishActivityOnDismiss", false);

    // createInstance never sets "message" or "title", so for its instances these strings are null
    // and the resource ids are used.
    if (message == null) {
      int messageId = args.getInt("messageId");
      if (messageId > 0) {
        message = getActivity().getString(messageId);
      }
    }
    if (title == null) {
      int titleId = args.getInt("titleId");
      if (titleId > 0) {
        title = getString(titleId);
      }
    }

    ZMAlertDialog.ZMAlertDialogBuilder builder = new ZMAlertDialog.ZMAlertDialogBuilder(
        requireActivity());

    builder.setMessage(message);
    builder.setTitle(title);
    builder
        .setNegativeButton(R.string.zm_btn_ok, new OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            final Activity activity = getActivity();
            if (activity != null && finishActivityOnDismiss) {
              activity.finish();
            }
          }
        })
        .setPositiveButton(R.string.zm_btn_signout, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
              // Registered before logout begins so the logout event cannot arrive before anyone is
              // listening.
              PTUI.getInstance().addPTUIListener(ptuiListener);

              LogoutHandler.getInstance().startLogout(activity, new LogoutHandler.IListener() {
                @Override
                public void afterLogout() {
                  ZmZRMgr.getInstance().onLogout();
                  PTUI.getInstance().removePTUIListener(ptuiListener);
                  // Same teardown as the static listener, so whichever of the two fires still
                  // finishes activities and opens login.
                  int count = ZMActivity.getActivityCount();
                  if (count > 0) {
                    for (int index = count - 1; index >= 0; --index) {
                      ZMActivity activity = ZMActivity.getActivityAt(index);
                      if (!(activity instanceof ConfActivity) && activity != null) {
                        activity.finish();
                      }
                    }
                  }

                  ARouter.getInstance().build("/login/activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(ZmAppContext.getGlobalContext());
                }
              });
            }
          }
        });

    return builder.create();
  }
}
