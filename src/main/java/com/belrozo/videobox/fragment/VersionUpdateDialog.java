/*
 * Shows either an update prompt or a download progress or failure dialog, chosen in onCreateDialog
 * from the download manager's state, and follows state changes while downloading. Static fields
 * track the one shown instance, reused by newInstance, and the last constructed one; onDestroy
 * clears both, detaches the download listener, and finishes a MinVersionForceUpdateActivity host
 * unless finishOnDestroy was cleared. Code that replaces the dialog clears finishOnDestroy, calls
 * dismiss, which runs pending transactions so onDestroy happens at once, and then shows a new
 * instance, whose show sets the flag back to true. The update callback survives recreation through
 * a retained CallbackRetainFragment found by tag.
 */
package com.belrozo.videobox.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MinVersionForceUpdateActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.update.UpdateDownloadManager;
import com.belrozo.videobox.util.UpgradeUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMActivityUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class VersionUpdateDialog extends ZMDialogFragment
    implements UpdateDownloadManager.DownloadStateListener {

  /**
   * Invoked by the update button instead of downloading when storage write permission is missing
   * on API 23 and up.
   */
  public interface UpdateCallback {

    void onUpdate();
  }

  /**
   * Set only by newInstance and cleared in onDestroy, so it is null between a destroy and the next
   * newInstance.
   */
  private static VersionUpdateDialog shownInstance;

  /**
   * Set by every constructor call, including recreation by the framework, and cleared in
   * onDestroy.
   */
  @Nullable
  private static VersionUpdateDialog createdInstance;

  /**
   * this flag is used to specify whether to finish the {@link Activity} that {@link
   * VersionUpdateDialog} is associated with when {@link VersionUpdateDialog#onDestroy()} is
   * called
   */
  static boolean finishOnDestroy = true;

  @Nullable
  private View dialogView = null;

  @NonNull
  private Handler handler = new Handler();

  /**
   * Null until the progress branch of onCreateDialog runs; onDownloadStateChanged treats null as
   * meaning the current dialog is the prompt.
   */
  private ProgressBar progressBar;

  @NonNull
  private OnClickListener retryListener = new OnClickListener() {

    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
      final ZMActivity zmActivity = (ZMActivity) getActivity();
      if (zmActivity == null) {
        return;
      }
      UpdateDownloadManager.getInstance(zmActivity).cancelDownload(zmActivity);
      if (!ZMActivityUtil.isNetworkConnected(zmActivity)) {
        FragmentActivity activity = VersionUpdateDialog.this.getActivity();
        if (activity != null){
          Toast.makeText(activity,R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
        }
        return;
      }
      UpgradeUtil.restartDownload(zmActivity);
      dialog.dismiss();
    }

  };

  @NonNull
  private OnClickListener cancelListener = new OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      FragmentActivity activity = getActivity();
      if (activity == null) {
        return;
      }
      UpdateDownloadManager.getInstance(activity).cancelDownload(activity);
    }
  };

  @NonNull
  private OnClickListener backgroundListener = new OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
  };

  public static VersionUpdateDialog getShownInstance() {
    return shownInstance;
  }

  @NonNull
  public static VersionUpdateDialog newInstance(String build, String desc, UpdateCallback callback) {
    if (shownInstance == null) {
      shownInstance = new VersionUpdateDialog();
    }
    shownInstance.updateCallback = callback;
    Bundle args = new Bundle();
    args.putString("version", build);
    args.putString("note", desc);
    shownInstance.setArguments(args);
    return shownInstance;
  }

  public static void showIfNeeded(@Nullable ZMActivity activity) {
    if (activity == null) {
      return;
    }
    int state = UpdateDownloadManager.getInstance(activity).getState();
    // Acts only for state 2, which onCreateDialog shows with progress, and state 3, which it shows
    // as a failed download.
    if (state == 2 || state == 3) {

      final FragmentManager fm = activity.getSupportFragmentManager();
      if (fm == null) {
        return;
      }

      // The old dialog is dismissed with finishOnDestroy false so the host survives; because
      // dismiss runs pending transactions, onDestroy clears shownInstance before newInstance
      // creates a fresh dialog.
      if (shownInstance != null) {
        finishOnDestroy = false;
        shownInstance.dismiss();
      }

      newInstance("", "", null).show(fm, VersionUpdateDialog.class.getName());
    }
  }

  @Nullable
  public static VersionUpdateDialog getCreatedInstance() {
    return createdInstance;
  }

  @Override
  public void show(@Nullable FragmentManager manager, String tag) {
    // Resets the flag so that a later destroy with no replacement finishes a force-update host.
    finishOnDestroy = true;
    super.show(manager, tag);
  }

  @Override
  public void dismiss() {
    // Captured before super.dismiss, while the fragment is still attached to its manager.
    FragmentManager fm = getFragmentManager();
    super.dismiss();
    // Destroyed at once: callers show the next dialog right after, and onDestroy must first see
    // their finishOnDestroy and clear shownInstance.
    if (fm != null) {
      fm.executePendingTransactions();
    }
  }

  public VersionUpdateDialog() {
    setCancelable(true);
    // Records the newest instance for getCreatedInstance; a later constructor call overwrites it.
    createdInstance = this;
  }

  @Nullable
  private CallbackRetainFragment callbackFragment;

  private UpdateCallback updateCallback;

  /**
   * The arguments are updated even when no view exists yet, so the next onCreateDialog shows the
   * new note; with a view, an empty description hides the whole note area.
   */
  public final void updateNote(String version, String desc) {
    Bundle args = getArguments();
    if (args != null) {
      args.putString("version", version);
      args.putString("note", desc);
    }

    if (dialogView == null) {
      return;
    }

    TextView txtNote = dialogView.findViewById(R.id.txtNote);
    if (txtNote != null) {
      txtNote.setText(desc);
    }
    dialogView
        .setVisibility(StringUtil.isEmptyOrNull(desc) ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps an existing reference, otherwise looks the fragment up by tag; the host context must
    // be a ZMActivity for these casts.
    callbackFragment =
        callbackFragment != null ? callbackFragment
            : (CallbackRetainFragment) ((ZMActivity) getContext()).getSupportFragmentManager()
                .findFragmentByTag(CallbackRetainFragment.class.getName());
    if (callbackFragment == null) {
      // this is the first time we attach VersionUpdateDialog to the Activity
      callbackFragment = new CallbackRetainFragment();
      // A new retain fragment stores the current callback. In the else branch a stored non-null
      // callback wins, for example after recreation, when this field starts out null.
      callbackFragment.setCallback(updateCallback);

      ((ZMActivity) getContext()).getSupportFragmentManager().beginTransaction()
          .add(callbackFragment, CallbackRetainFragment.class.getName()).commit();
    } else {
      UpdateCallback cachedCallback = callbackFragment.getCallback();
      if (cachedCallback != null) {
        updateCallback = cachedCallback;
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes posted state runnables so none of them run against a destroyed fragment.
    handler.removeCallbacksAndMessages(null);
    createdInstance = null;
    shownInstance = null;

    Activity activity = getActivity();
    // Falls back to the application instance when detached, so removing the listener is still
    // attempted.
    UpdateDownloadManager.getInstance(activity != null ? activity : ZmAppContext.getInstance())
        .removeListener(this);

    activity = getActivity();
    if (activity instanceof MinVersionForceUpdateActivity && finishOnDestroy) {
      activity.finish();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return createEmptyDialog();
    }

    Dialog dialog;

    // State 1 builds the prompt; any other state builds the progress or failure dialog.
    if (UpdateDownloadManager.getInstance(activity).getState() == 1) {
      // update dialog with new version, now prompt user if user want to download
      dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.zm_new_version, null, false);
      TextView txtNote = dialogView.findViewById(R.id.txtNote);
      String note = "";

      Bundle args = getArguments();
      if (args != null) {
        note = args.getString("note");
      }

      // getString returns null when the key is missing, so the note falls back to "".
      if (note == null) {
        note = "";
      }

      txtNote.setText(note);

      ZMAlertDialog.ZMAlertDialogBuilder dlgBuilder = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
          .setTitle(R.string.zm_title_new_version_ready)
          .setView(dialogView)
          .setNegativeButton(R.string.zm_btn_cancel, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
          })
          .setPositiveButton(R.string.zm_btn_update, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              final ZMActivity zmActivity = (ZMActivity) VersionUpdateDialog.this.getActivity();
              if (zmActivity == null) {
                return;
              }
              if (!ZMActivityUtil.isNetworkConnected(zmActivity)) {
                FragmentActivity activity = VersionUpdateDialog.this.getActivity();
                if (activity!= null) {
                  Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
                }
                return;
              }

              // Below API 23 no runtime permission is needed; otherwise, without the write
              // permission, the callback runs instead of the download, leaving the permission
              // request to the caller.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                  || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  == PackageManager.PERMISSION_GRANTED) {
                UpgradeUtil.startDownload(zmActivity);
              } else {
                if (updateCallback != null) {
                  updateCallback.onUpdate();
                }
              }
            }

          });

      if (StringUtil.isEmptyOrNull(note)) {
        dialogView.setVisibility(View.GONE);
      }

      dialog = dlgBuilder.create();
    } else {
      // show the downloading dialog
      View downloadView =
          LayoutInflater.from(activity).inflate(R.layout.zm_version_download, null, false);

      progressBar = downloadView.findViewById(R.id.down_pre);
      final long current = UpdateDownloadManager.getInstance(activity).getDownloadedSize();
      final long total = UpdateDownloadManager.getInstance(activity).getTotalSize();
      int title = R.string.zm_downloading;
      // The long multiplication comes before the int cast so large sizes cannot overflow. Example:
      // 30,000,000 of 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25 percent.
      if (UpdateDownloadManager.getInstance(activity).getState() == 2 && total > 0) {
        progressBar.setProgress((int) (current * 100 / total));
      } else {
        progressBar.setProgress(0);
      }

      ZMAlertDialog.ZMAlertDialogBuilder builder;
      // In the failed state the progress bar is set but its view is not attached, so only the
      // title and buttons show.
      if (UpdateDownloadManager.getInstance(getActivity()).getState() == 3) {
        title = R.string.zm_download_failed_82691;
        builder = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
            .setTitle(title)
            .setNegativeButton(R.string.zm_btn_cancel, cancelListener);
      } else {
        progressBar.setMax(100);
        builder = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
            .setTitle(title)
            .setView(downloadView)
            .setNegativeButton(R.string.zm_btn_cancel, cancelListener);
      }
      // The positive button follows the title: background download while downloading, redownload
      // after a failure.
      if (title == R.string.zm_downloading) {
        builder.setPositiveButton(R.string.zm_btn_download_in_background, backgroundListener);
      } else if (title == R.string.zm_download_failed_82691) {
        builder.setPositiveButton(R.string.zm_btn_redownload, retryListener);
      }

      // monitor the download progress
      UpdateDownloadManager.getInstance(activity).addListener(this);

      dialog = builder.create();
    }

    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(false);
    }

    // Fallback so onCreateDialog never returns null despite its NonNull contract.
    if (dialog == null) {
      dialog = createEmptyDialog();
    }
    return dialog;
  }

  @Override
  public final void onDownloadStateChanged(final int state) {
    // Posting moves the work onto the handler's thread and lets onDestroy cancel it before it
    // runs.
    handler.post(new Runnable() {
      @Override
      public void run() {
        // State 1 replaces this dialog with a new instance so onCreateDialog rebuilds it as the
        // prompt; the task receives the fragment back as the observable.
        if (state == 1) {
          getNonNullEventTaskManagerOrThrowException().push(
              new EventTaskRunnable() {

                @Override
                public void run(@NonNull EventTaskReceiver observable) {
                  VersionUpdateDialog fragment = (VersionUpdateDialog) observable;
                  finishOnDestroy = false;
                  final FragmentManager fm = fragment.getFragmentManager();
                  fragment.dismiss();
                  if (fm == null) {
                    return;
                  }
                  VersionUpdateDialog dialog = new VersionUpdateDialog();
                  dialog.show(fm, VersionUpdateDialog.class.getName());
                }
              });
        } else if (state == 4) {
          // A null progress bar means this dialog is the prompt, so it is rebuilt as a progress
          // dialog instead of being updated.
          if (progressBar == null) {
            getNonNullEventTaskManagerOrThrowException().push(
                new EventTaskRunnable() {

                  @Override
                  public void run(@NonNull EventTaskReceiver observable) {
                    VersionUpdateDialog fragment = (VersionUpdateDialog) observable;
                    finishOnDestroy = false;
                    final FragmentManager fm = fragment.getFragmentManager();
                    fragment.dismiss();
                    if (fm == null) {
                      return;
                    }
                    VersionUpdateDialog dialog = new VersionUpdateDialog();
                    dialog.show(fm, VersionUpdateDialog.class.getName());
                  }
                });
            return;
          }

          FragmentActivity activity = getActivity();
          if (activity == null) {
            return;
          }
          final long current = UpdateDownloadManager.getInstance(activity).getDownloadedSize();
          final long total = UpdateDownloadManager.getInstance(activity).getTotalSize();
          // Skips the update until both sizes are known; a total of 0 would otherwise divide by
          // zero.
          if ((current > 0) && (total > 0)) {
            progressBar.setProgress((int) (current * 100 / total));
          }
        } else if (state == 5) {
          // State 5 only dismisses and leaves finishOnDestroy as it is, so a force-update host is
          // finished when the flag is true.
          getNonNullEventTaskManagerOrThrowException()
              .push(new EventTaskRunnable() {
                @Override
                public void run(@NonNull EventTaskReceiver observable) {
                  final VersionUpdateDialog fragment = (VersionUpdateDialog) observable;
                  fragment.dismiss();
                }
              });
        }
      }
    });
  }

  /**
   * Created with setRetainInstance(true), so the same object and its callback survive
   * configuration changes of the host activity.
   */
  public static class CallbackRetainFragment extends ZMFragment {

    private UpdateCallback callback;

    public final void setCallback(UpdateCallback callback) {
      this.callback = callback;
    }

    public CallbackRetainFragment() {
      setRetainInstance(true);
    }

    public final UpdateCallback getCallback() {
      return callback;
    }
  }
}
