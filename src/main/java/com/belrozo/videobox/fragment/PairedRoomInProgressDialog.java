/*
 * Shows the name of the paired room while that room is in a meeting. The user can cancel or join
 * through `ZmZRMgr.joinMeetingBySpecialMode`. `show` opens it under the class name as tag, and
 * `refreshIfShowing` finds it by that tag to update it. `refreshUI` runs on view creation, on
 * resume and from that refresh. It closes the dialog as soon as there is no paired room or the
 * room is not in a meeting.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.ZmZRMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.videomeetings.R;

public class PairedRoomInProgressDialog extends ZMDialogFragment implements View.OnClickListener {
   public static final String waitingTag;
   private TextView roomNameView;
   @Nullable
   private View cancelButton;
   @Nullable
   private View joinButton;

   static {
      waitingTag = PairedRoomInProgressDialog.class.getName() + ".waiting";
   }

   public static void show(@NonNull FragmentManager manager) {
      if (shouldShow(manager, PairedRoomInProgressDialog.class.getName(), (Bundle)null)) {
         Bundle args = new Bundle();
         PairedRoomInProgressDialog dialog = new PairedRoomInProgressDialog();
         dialog.setArguments(args);
         dialog.setCancelable(true);
         dialog.showNow(manager, PairedRoomInProgressDialog.class.getName());
      }
   }

   public static void refreshIfShowing(@NonNull FragmentManager manager) {
      try {
         // Looks the dialog up by the same class-name tag that `show` uses; if none is attached,
         // nothing happens.
         PairedRoomInProgressDialog dialog = (PairedRoomInProgressDialog)manager.findFragmentByTag(PairedRoomInProgressDialog.class.getName());
         if (dialog != null) {
            dialog.refreshUI();
         }
      } catch (Exception e) {
         // the refresh is best effort
      }

   }

   private boolean areViewsReady() {
      // All three views must exist before `refreshUI` reads the manager, so early calls do
      // nothing.
      return this.cancelButton != null && this.joinButton != null && this.roomNameView != null;
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.zm_paired_room_in_progress_dialog, container, false);
      // The name view is bound here, while the buttons are bound in `onViewCreated`; all three are
      // ready before the first `refreshUI`.
      this.roomNameView = view.findViewById(R.id.zm_tv_room_name);
      return view;
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.cancelButton = view.findViewById(R.id.zm_btn_cancel);
      if (this.cancelButton != null) {
         this.cancelButton.setOnClickListener(this);
      }

      this.joinButton = view.findViewById(R.id.zm_btn_join_in_companion);
      if (this.joinButton != null) {
         this.joinButton.setOnClickListener(this);
      }

      this.refreshUI();
   }

   private void refreshUI() {
      ZMLog.info("ZMPairedRoomInProgressDialog", "refreshUI: ", new Object[0]);
      if (this.areViewsReady()) {
         ZmZRMgr.PairedRoomInfo pairedRoomInfo = ZmZRMgr.getInstance().getPairedZRInfo();
         // The dialog stays open only while a paired room exists and that room is in a meeting;
         // either missing condition closes it.
         if (pairedRoomInfo == null) {
            this.dismiss();
         } else if (!ZmZRMgr.getInstance().isRoomInMeeting()) {
            this.dismiss();
         } else {
            this.roomNameView.setText(pairedRoomInfo.getName());
         }
      }
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(0, R.style.ZMBottomDialogStyle);
   }

   @Override
   public void onStart() {
      super.onStart();
      Context context = this.getContext();
      if (context != null) {
         Dialog dialog = this.getDialog();
         // Passes true only when the device is neither a tablet nor a large screen.
         boolean adjust = !DeviceUtils.isTablet(context) && !DeviceUtils.isLargeScreen(context);
         DeviceUtils.adjustDialogLayout(dialog, adjust);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Re-checks on resume, since the room may have left its meeting while the dialog was in the
      // background.
      this.refreshUI();
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.zm_btn_cancel) {
         this.dismiss();
      } else if (id == R.id.zm_btn_join_in_companion) {
         // Dismisses before joining, so the join does not happen with this dialog still on top.
         this.dismiss();
         ZmZRMgr.getInstance().joinMeetingBySpecialMode();
      }

   }
}
