/*
 * Lets the user pair with a room by typing a sharing code or by picking a detected room, then join
 * a scheduled meeting from it. `show` opens the dialog and asks `ZmZRMgr` and `PTApp` to refresh
 * the room and device lists. `ZmZRMgr` reports back through the listener callbacks. `refreshUI`
 * copies the room list into the single-room panel and the list adapter. State changes go through
 * `dispatchStateUpdate` to `handleDetectState`, which shows or closes a waiting dialog, opens an
 * error dialog, or dismisses this dialog and joins. The listener is registered in `onResume` and
 * removed in `onPause`, which also cancels every pending handler task.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.dialog.PairErrorDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZmZRMgr;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.panel.ZmPairRoomItemPanel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class PairRoomDialog extends ZMDialogFragment implements View.OnClickListener, ZmZRMgr.IZRMgrListener {
   /**
    * Tag for the waiting dialog: the class name plus ".waiting", so it never matches the tag this
    * dialog itself is shown under.
    */
   public static final String waitingTag;
   @Nullable
   private ImageButton backButton;
   @Nullable
   private BaseAdapter adapter;
   private ListView listView;
   @NonNull
   private List<ZmZRMgr.PZRItem> pzrItems = new ArrayList<>();
   @Nullable
   private EditText inputEdit;
   @Nullable
   private View pairButton;
   @Nullable
   private View pairPanel;
   @Nullable
   private View oneZrPanel;
   @Nullable
   private View roomListPanel;
   @Nullable
   private ZmPairRoomItemPanel zrItemPanel;
   @Nullable
   private View showMoreButton;
   @Nullable
   private View continueButton;
   @Nullable
   private ScheduledMeetingItem scheduledMeetingItem;
   @NonNull
   private Handler handler = new Handler();
   /**
    * At most one waiting dialog is tracked; `handleDetectState` shows it while detecting and
    * closes and clears it on detection or on `Normal`.
    */
   private WaitingDialog waitingDialog;
   // Moves accessibility focus to the first room of the list once it has been laid out.
   private Runnable speakListChecker = new Runnable() {
      @Override
      public final void run() {
         if (PairRoomDialog.this.isResumed()) {
            if (AccessibilityUtil.isAccessibilityEnabled(PairRoomDialog.this.getContext())) {
               // If the list itself has no size yet, the check ends here and is not posted again;
               // only an unlaid first row causes a retry.
               if (PairRoomDialog.this.listView != null && PairRoomDialog.this.listView.getHeight() != 0 && PairRoomDialog.this.listView.getWidth() != 0) {
                  View firstChild = PairRoomDialog.this.listView.getChildAt(0);
                  if (firstChild != null && firstChild.getHeight() != 0 && firstChild.getWidth() != 0) {
                     ZMLog.debug("ZMPairRoomDialog", "speakListItem, view = " + firstChild, new Object[0]);
                     AccessibilityUtil.sendAccessibilityFocusEvent(PairRoomDialog.this.listView);
                     AccessibilityUtil.sendAccessibilityFocusEvent(firstChild);
                  } else {
                     // Retries every second until the first row has a size or the dialog stops
                     // being resumed.
                     PairRoomDialog.this.handler.postDelayed(PairRoomDialog.this.speakListChecker, 1000L);
                  }
               }
            }
         }
      }
   };

   /**
    * The meeting item travels in the arguments so it is read back in `onViewCreated`; the two
    * refresh calls run only when `shouldShow` allows a new dialog, and their answers arrive
    * through the listener callbacks such as `onMyDeviceListUpdate`.
    */
   public static void show(@NonNull FragmentManager manager, ScheduledMeetingItem meetingItem) {
      if (shouldShow(manager, PairRoomDialog.class.getName(), (Bundle)null)) {
         Bundle args = new Bundle();
         PairRoomDialog dialog = new PairRoomDialog();
         args.putSerializable("scheduledMeetingItem", meetingItem);
         dialog.setArguments(args);
         dialog.setCancelable(true);
         dialog.showNow(manager, PairRoomDialog.class.getName());
         PTApp.getInstance().listPersonalZoomRooms();
         ZmZRMgr.getInstance().refreshMyDeviceList();
      }
   }

   /**
    * Checks the seven views that `refreshUI` and `handleDetectState` change; the input field, the
    * list and the back button are not part of the check.
    */
   private boolean areViewsReady() {
      return this.pairButton != null && this.pairPanel != null && this.roomListPanel != null && this.showMoreButton != null && this.oneZrPanel != null && this.zrItemPanel != null && this.continueButton != null;
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.zm_pair_room_dialog, container, false);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.backButton = view.findViewById(R.id.btnBack);
      if (this.backButton != null) {
         this.backButton.setOnClickListener(this);
      }

      this.pairButton = view.findViewById(R.id.zm_btn_pair);
      if (this.pairButton != null) {
         this.pairButton.setOnClickListener(this);
      }

      this.showMoreButton = view.findViewById(R.id.zm_btn_show_more);
      if (this.showMoreButton != null) {
         this.showMoreButton.setOnClickListener(this);
      }

      this.continueButton = view.findViewById(R.id.zm_btn_continue);
      if (this.continueButton != null) {
         this.continueButton.setOnClickListener(this);
      }

      this.pairPanel = view.findViewById(R.id.zm_panel_pair);
      if (this.pairPanel != null) {
         // Starts with the code-entry panel showing and both room panels hidden until `refreshUI`
         // finds rooms or the user asks for more.
         this.pairPanel.setVisibility(View.VISIBLE);
      }

      this.oneZrPanel = view.findViewById(R.id.zm_panel_one_zr);
      if (this.oneZrPanel != null) {
         this.oneZrPanel.setVisibility(View.GONE);
      }

      this.zrItemPanel = view.findViewById(R.id.zm_one_zr);
      this.roomListPanel = view.findViewById(R.id.zm_panel_room_list);
      if (this.roomListPanel != null) {
         this.roomListPanel.setVisibility(View.GONE);
      }

      this.inputEdit = view.findViewById(R.id.input);
      if (this.inputEdit != null) {
         this.inputEdit.requestFocus();
         this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
               if (PairRoomDialog.this.inputEdit != null && PairRoomDialog.this.pairButton != null) {
                  // The pair button is enabled only while the field holds at least one character,
                  // so a blank code cannot be sent by tapping.
                  PairRoomDialog.this.pairButton.setEnabled(PairRoomDialog.this.inputEdit.getEditableText().length() > 0);
               }
            }
         });
         // Shows the typed code in upper case.
         this.inputEdit.setTransformationMethod(new ReplacementTransformationMethod() {
            @NonNull
            private char[] lowerCaseChars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
            @NonNull
            private char[] upperCaseChars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

            @Override
            @NonNull
            protected final char[] getOriginal() {
               return this.lowerCaseChars;
            }

            @Override
            @NonNull
            protected final char[] getReplacement() {
               return this.upperCaseChars;
            }
         });
         this.inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
               // Only the keyboard's Go action starts detection and is consumed; any other action
               // returns false so the default handling still runs.
               if (actionId != EditorInfo.IME_ACTION_GO) {
                  return false;
               } else {
                  PairRoomDialog.this.detectRoomFromInput();
                  return true;
               }
            }
         });
      }

      this.listView = view.findViewById(R.id.zm_panel_list);
      if (this.listView != null) {
         this.adapter = new BaseAdapter() {
            @Override
            public final int getCount() {
               return PairRoomDialog.this.pzrItems.size();
            }

            @Override
            @Nullable
            public final Object getItem(int position) {
               // An out-of-range position is logged and yields null instead of throwing.
               if (position >= 0 && position < PairRoomDialog.this.pzrItems.size()) {
                  return PairRoomDialog.this.pzrItems.get(position);
               } else {
                  ZMLog.debug("ZMPairRoomDialog", "getItem error: pos=" + position, new Object[0]);
                  return null;
               }
            }

            @Override
            public final long getItemId(int position) {
               return (long)position;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
               // A recycled row is reused only if it is already a room item panel; otherwise a new
               // one is built.
               if (!(convertView instanceof ZmPairRoomItemPanel)) {
                  convertView = new ZmPairRoomItemPanel(PairRoomDialog.this.getContext());
               }

               ((ZmPairRoomItemPanel)convertView).setItem((ZmZRMgr.PZRItem)this.getItem(position));
               return convertView;
            }
         };
         this.listView.setAdapter(this.adapter);
      }

      Bundle args = this.getArguments();
      if (args != null) {
         this.scheduledMeetingItem = (ScheduledMeetingItem)args.getSerializable("scheduledMeetingItem");
      }

   }

   private void refreshUI() {
      ZMLog.info("ZMPairRoomDialog", "refreshUI: ", new Object[0]);
      if (this.areViewsReady()) {
         // Continue is offered only when the dialog was opened with a scheduled meeting.
         this.continueButton.setVisibility(this.scheduledMeetingItem != null ? View.VISIBLE : View.GONE);
         List<ZmZRMgr.PZRItem> rooms = ZmZRMgr.getInstance().getPZRInfoListWithPresence();
         // With an empty list the panels and the adapter keep whatever they showed before. With
         // three rooms, the first one goes to the single-room panel, Show more appears, and the
         // list holds all three.
         if (rooms.size() > 0) {
            this.oneZrPanel.setVisibility(View.VISIBLE);
            this.showMoreButton.setVisibility(rooms.size() > 1 ? View.VISIBLE : View.GONE);
            this.zrItemPanel.setItem(rooms.get(0));
            this.pzrItems = rooms;
            if (this.adapter != null) {
               this.adapter.notifyDataSetChanged();
            }
         }

         // Runs even when no rooms came back, so the current detection state is still applied.
         this.dispatchStateUpdate();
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
      // Registered here and removed in `onPause`, so detection callbacks reach the dialog only
      // while it is resumed.
      ZmZRMgr.getInstance().addZRDetectListener(this);
      if (this.inputEdit != null) {
         this.inputEdit.requestFocus();
         // Posted so the keyboard is requested after the focus change has been handled by the
         // view.
         this.inputEdit.post(new Runnable() {
            @Override
            public final void run() {
               KeyboardUtil.showSoftKeyboard(PairRoomDialog.this.getContext(), PairRoomDialog.this.inputEdit);
            }
         });
      }

      this.refreshUI();
   }

   @Override
   public void onPause() {
      super.onPause();
      ZmZRMgr.getInstance().removeZRDetectListener(this);
      this.handler.removeCallbacksAndMessages((Object)null);
   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.input) {
         ;
      } else if (id == R.id.btnBack) {
         if (this.roomListPanel != null) {
            this.roomListPanel.setVisibility(View.GONE);
         }

         if (this.oneZrPanel != null) {
            this.oneZrPanel.setVisibility(View.VISIBLE);
         }

      } else if (id == R.id.zm_btn_show_more) {
         if (this.roomListPanel != null) {
            this.roomListPanel.setVisibility(View.VISIBLE);
         }

         if (this.oneZrPanel != null) {
            // INVISIBLE rather than GONE, so the single-room panel keeps its space while the list
            // is shown.
            this.oneZrPanel.setVisibility(View.INVISIBLE);
         }

         ZMLog.debug("ZMPairRoomDialog", "speakListItem", new Object[0]);
         // The focus check is scheduled only when accessibility is on; it waits one second so the
         // list can lay out its rows.
         if (AccessibilityUtil.isAccessibilityEnabled(this.getContext())) {
            this.handler.postDelayed(this.speakListChecker, 1000L);
         }

      } else if (id == R.id.zm_btn_continue) {
         if (this.scheduledMeetingItem != null && this.getActivity() instanceof ZMActivity) {
            // Dismisses before joining; the `true` here differs from the `false` passed when a
            // room has just been paired.
            this.dismiss();
            ZmZRMgr.getInstance().joinFromRoom((ZMActivity)this.getActivity(), this.scheduledMeetingItem, true);
         }

      } else {
         if (id == R.id.zm_btn_pair) {
            this.detectRoomFromInput();
         }

      }
   }

   private void detectRoomFromInput() {
      if (this.inputEdit != null) {
         if (this.inputEdit.getEditableText().length() == 0) {
            return;
         }

         // The on-screen upper case is only a display transformation, so the real text is trimmed
         // and upper-cased here. For example, " ab12 " is sent as "AB12", with an empty second
         // argument.
         String code = this.inputEdit.getEditableText().toString().trim().toUpperCase(LocaleUtil.getDefaultLocale());
         if (ZmZRMgr.getInstance().detectZoomRoomForZRC(code, "")) {
            ;
         }
      }

   }

   @Override
   public void onDetectZoomRoomStateChange() {
      // Ignores callbacks that arrive before the views exist.
      if (this.areViewsReady()) {
         this.dispatchStateUpdate();
      }
   }

   private void handleDetectState() {
      ZmZRMgr.ZRDetectState state = ZmZRMgr.getInstance().getState();
      ZMLog.info("ZMPairRoomDialog", "onDetectZoomRoomStateChange, state = " + state, new Object[0]);
      switch(state) {
      case Detected_By_UltraSound:
      case Detected_By_SharingCodeOrJID:
         if (this.waitingDialog != null) {
            this.waitingDialog.dismiss();
            this.waitingDialog = null;
         }

         // A detection counts as success only if paired room info now exists. On success the
         // dialog closes and, if a meeting was given, joins it. Otherwise an error dialog of type
         // 1 shows the manager's error code.
         if (ZmZRMgr.getInstance().hasPairedZRInfo()) {
            this.dismiss();
            if (this.scheduledMeetingItem != null && this.getActivity() instanceof ZMActivity) {
               ZmZRMgr.getInstance().joinFromRoom((ZMActivity)this.getActivity(), this.scheduledMeetingItem, false);
            }
         } else {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof ZMActivity) {
               PairErrorDialog.show(((ZMActivity)activity).getSupportFragmentManager(), 1, ZmZRMgr.getInstance().getErrCode());
            }
         }

         // Reset after either outcome so the same detection result is not handled twice.
         ZmZRMgr.getInstance().resetPairState();
         break;
      case Detecting_By_SharingCodeOrJID:
      case Detecting_By_UltraSound:
         ZMLog.info("ZMPairRoomDialog", "onDetecting", new Object[0]);
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            // Avoids stacking a second waiting dialog while one is still on screen.
            if (this.waitingDialog != null && this.waitingDialog.isShowing()) {
               ZMLog.debug("ZMPairRoomDialog", "onDetecting, mWaitingdialog exist", new Object[0]);
               break;
            }

            this.waitingDialog = WaitingDialog.newInstance(R.string.zm_pbx_lbl_detecting_room_148025);
            // Shown under the activity's fragment manager, so it is separate from this dialog and
            // must be closed explicitly in the other states.
            this.waitingDialog.showNow(activity.getSupportFragmentManager(), waitingTag);
         }
         break;
      case Normal:
         if (this.waitingDialog != null) {
            this.waitingDialog.dismiss();
            this.waitingDialog = null;
         }
      default:
      }
   }

   private void dispatchStateUpdate() {
      EventTaskManager eventTaskManager = this.getEventTaskManager();
      // With no event task manager the state is handled at once; otherwise it is queued as a task
      // that calls `handleDetectState` on the receiving dialog.
      if (eventTaskManager == null) {
         this.handleDetectState();
      } else {
         eventTaskManager.push(new EventTaskRunnable("ZMPairRoomDialog_onPairZRChange") {
            @Override
            public final void run(@NonNull EventTaskReceiver receiver) {
               ((PairRoomDialog)receiver).handleDetectState();
            }
         });
      }
   }

   @Override
   public void dismiss() {
      ZMLog.info("ZMPairRoomDialog", "refreshUI: dismiss", new Object[0]);
      // Hides the keyboard before the dialog's window goes away.
      KeyboardUtil.hideSoftKeyboard(this.getActivity(), this.inputEdit);
      super.dismiss();
   }

   @Override
   public void onDismiss(@NonNull DialogInterface dialogInterface) {
      ZMLog.info("ZMPairRoomDialog", "onDismiss", new Object[0]);
      super.onDismiss(dialogInterface);
      KeyboardUtil.closeSoftKeyboardInActivity((ZMActivity)this.getActivity());
      // Clears the pair state however the dialog was closed, including by cancel or back.
      ZmZRMgr.getInstance().resetPairState();
   }

   @Override
   public void onMyDeviceListUpdate() {
      // A device list update rebuilds the room panels and then re-applies the detection state.
      this.refreshUI();
   }

   @Override
   public void onPairedZRInfoCleared() {
   }

   static {
      waitingTag = PairRoomDialog.class.getName() + ".waiting";
   }
}
