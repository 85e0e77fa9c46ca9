/*
 * Shows a full-screen dialog listing meeting participants that the user can mark as chosen. A
 * background RefreshWorker thread waits on refreshQueue; for each positive value it rebuilds the
 * list from the Zoom meeting user list and voiceTexts, carrying over earlier choices by tmpUserId.
 * It hands the result to the main-thread Handler, which replaces the shared attendees list and
 * redraws the adapter. showDialogOriented restarts the worker if needed and queues a refresh.
 * dismiss stops the worker and passes attendees, with their choose flags, to the dismiss listener.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.adapter.DialogMeetingAttendeeAdapter;
import com.elsavia.cloudmeetingsdk.callback.ParticipantListener;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.WindowHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.UserInfo;
import us.zoom.sdk.ZoomSdkManager;

public class AttendeeListDialog extends Dialog implements View.OnClickListener {

    private ImageView backButton;
    private TextView clearButton;
    private Context mContext;
    private View maskView;
    private MeetingInfoProvider meetingController;
    private RecyclerView attendeeRecyclerView;
    private DialogMeetingAttendeeAdapter attendeeAdapter;
    private ParticipantListener dismissListener;
    private boolean isLandscape;
    private RelativeLayout rootLayout;
    /**
     * The message code for a rebuilt participant list that refreshSelection sends to mHandler.
     */
    private final int updateMessageWhat = 1001;
    private final int MSG_REFRESH = 1002;
    /**
     * The caller's list, kept by reference. The worker thread reads it in getMemberList to fix the
     * row order and fill in sn and name.
     */
    private ArrayList<VoiceTextBean> voiceTexts;
    /**
     * The worker's loop condition. dismiss clears it and showDialogOriented sets it again.
     */
    private boolean isRunning = true;
    /**
     * Feeds the worker: a value above 0 asks for a rebuild, and 0 only wakes a blocked take so the
     * loop can check isRunning.
     */
    private BlockingDeque<Integer> refreshQueue = new LinkedBlockingDeque<>();
    private RefreshWorker refreshWorker;
    /**
     * Shared by the UI thread and the worker. handleMessage and refreshSelection both lock on this
     * object while they read or replace its contents.
     */
    private List<ParticipantBean> attendees = new ArrayList<>();

    public AttendeeListDialog(Context context, ArrayList<VoiceTextBean> values) {
        super(context, R.style.dialog_fullscreen_menu);
        mContext = context;
        voiceTexts = values;
        initViews();
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * initViews starts the worker and queues the first refresh.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == updateMessageWhat) {
                synchronized (attendees) {
                    attendees.clear();
                    // The contents are replaced in place, so the attendees object handed to the
                    // adapter in initViews stays the same object.
                    attendees.addAll((List<ParticipantBean>) msg.obj);
                }
                refreshAttendeeList();
            }
        }
    };

    /**
     * An empty list leaves the adapter showing its previous rows. The host flag is updated only
     * when ZoomSdkManager.getInstance().getAccountHelper() is non-null.
     */
    private void refreshAttendeeList() {
        if (attendees.size() == 0) {
            return;
        }
        attendeeAdapter.setParticipants(attendees);
        if (ZoomSdkManager.getInstance().getAccountHelper() != null) {
            attendeeAdapter.setIsHost(ZoomSdkManager.getInstance().getAccountHelper().isRecordingPaused());
        }
        attendeeAdapter.setItemClick(this);
        attendeeAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ifly_layout_attendee_list, null);
        setContentView(contentView);
        // An outside tap goes through dismiss, so it also stops the worker and triggers the
        // dismiss listener.
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.submit_pop_animation);
        backButton = contentView.findViewById(R.id.iv_back);
        clearButton = contentView.findViewById(R.id.tv_clear);
        rootLayout = contentView.findViewById(R.id.rl_root);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        attendeeRecyclerView = contentView.findViewById(R.id.rv_attendee_list);

        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        // Captured once here. getMemberList still fetches the user id list from ZoomSdkManager on
        // each call.
        meetingController = ZoomSdkManager.getInstance().getAccountHelper();
        attendeeAdapter = new DialogMeetingAttendeeAdapter(mContext);

        attendeeAdapter.setParticipants(attendees);
        attendeeAdapter.setItemClick(this);
        // With no item animator, the full notifyDataSetChanged refreshes redraw rows without
        // change animations.
        attendeeRecyclerView.setItemAnimator(null);


        attendeeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        attendeeRecyclerView.setAdapter(attendeeAdapter);

        // One worker at a time per dialog instance. The initial request loads the list right after
        // construction, before the first show.
        refreshWorker = new RefreshWorker();
        refreshWorker.start();
        refreshQueue.add(1);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // dismissListener must be set through setOnParticipantDismissListener before the
                // first dismissal, since it is called here without a check.
                dismissListener.onParticipantsChanged(attendees);
            }
        });
    }

    /**
     * Loops on the blocking queue: take waits until showDialogOriented, initViews or dismiss adds
     * a value.
     */
    private class RefreshWorker extends Thread {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            while (isRunning) {
                try {
                    int refreshCount = refreshQueue.take();
                    if (refreshCount > 0) {
                        refreshSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A shortcut for a non-user show, which always queues a fresh rebuild instead of only
     * redrawing.
     */
    public void showDialog(boolean isLandscape, View root, int gravity, int x, int y) {
        showDialogOriented(false, isLandscape, root, gravity, x, y);
    }

    /**
     * When fromUser is true, the rows already held are redrawn without querying the meeting.
     * Otherwise a rebuild is queued after show.
     */
    public void showDialogOriented(boolean fromUser, boolean isLandscape, View root, int gravity, int x, int y) {
        // Set again on every show because dismiss() clears it; a worker that dismiss() ended is
        // replaced.
        isRunning = true;
        if (!refreshWorker.isAlive()) {
            refreshWorker = new RefreshWorker();
            refreshWorker.start();
        }
        this.isLandscape = isLandscape;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isLandscape) {
            // In landscape both sides use the screen height, giving a square panel anchored at the
            // bottom right.
            params.width = DisplayUtils.getScreenHeight(mContext);
            params.height = DisplayUtils.getScreenHeight(mContext);
            WindowHelper.prepareWindow(getWindow());
            WindowHelper.applyLandscapeStyle(getWindow());
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            // 设置背景
            getWindow().setBackgroundDrawableResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            // Portrait leaves 112dp at the top. For example, a 2000px-tall screen where dpToPx
            // gives 336 gets a height of 1664.
            params.height = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.dpToPx(mContext, 112);
            params.width = DisplayUtils.getScreenWidth(mContext);
            WindowHelper.prepareWindow(getWindow());
            WindowHelper.applyPortraitStyle(getWindow());
            params.gravity = Gravity.BOTTOM;
            // 设置背景
            getWindow().setBackgroundDrawableResource(R.drawable.ifly_shape_bg_dialog_top);
        }
        // afterShow runs only once the window is showing, after the prepare and style calls that
        // were made before show.
        show();
        WindowHelper.afterShow(getWindow());
        if (fromUser) {
            attendeeAdapter.notifyDataSetChanged();
        } else {
            refreshQueue.add(1);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        boolean isLand = isLandscape;
        // Cleared after the window is gone. The worker ends once it wakes from the 0 added below
        // and sees this flag.
        isRunning = false;
        // Wakes the worker blocked in take, so it sees isRunning and ends.
        refreshQueue.add(0);
    }

    @Override
    public void onClick(View v) {
        // Handles the back button, the clear button and each row, since refreshAttendeeList
        // registers this dialog as the adapter's item click listener.
        if (v.getId() == R.id.iv_back) {
            this.dismiss();
        } else if (v.getId() == R.id.tv_clear) {
            // Unmarks every participant in place. The adapter is refreshed on each pass through
            // the loop.
            for (int i = 0; i < attendees.size(); i++) {
                attendees.get(i).setChoose(false);
                attendeeAdapter.setParticipants(attendees);
                attendeeAdapter.notifyDataSetChanged();
            }
            updateClearButton(false);
        } else if (v.getId() == R.id.meeting_list_root) {
            boolean isChoose = false;
            // The row position comes from the view's itemPosTag tag and indexes straight into
            // attendees.
            int pos = (int) v.getTag(R.id.itemPosTag);

            // Unmarking a row rescans the list: if rows 0 and 2 were chosen and row 2 is tapped,
            // row 0 keeps isChoose true and the clear button stays enabled.
            if (attendees.get(pos).isChoose()) {
                attendees.get(pos).setChoose(false);
                for (int i = 0; i < attendees.size(); i++) {
                    if (attendees.get(i).isChoose()) {
                        isChoose = true;
                    }
                }
            } else {
                attendees.get(pos).setChoose(true);
                isChoose = true;
            }
            updateClearButton(isChoose);
            attendeeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes through onClick's clear branch by clicking the clear button.
     */
    public void clear() {
        clearButton.performClick();
    }

    /**
     * Runs on the worker thread. The meeting query happens outside the lock, and only the merge of
     * choose flags holds it.
     */
    private void refreshSelection() {
        boolean isChoose = false;
        List<ParticipantBean> list = getMemberList();
        synchronized (attendees) {
            // Copies choose flags across by tmpUserId. If attendee 42 was chosen and the new list
            // contains 42 again, the new bean starts chosen.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < attendees.size(); j++) {
                    if (list.get(i).getTmpUserId() == attendees.get(j).getTmpUserId()) {
                        list.get(i).setChoose(attendees.get(j).isChoose());
                        if (list.get(i).isChoose()) {
                            isChoose = true;
                        }
                    }
                }
            }
        }
        // An empty result is never posted, so the dialog keeps showing its last non-empty list.
        if (list.size() > 0) {
            // Drops any pending update, so at most one is queued; it replaces the contents on the
            // UI thread, where rows and taps read them.
            mHandler.removeMessages(updateMessageWhat);
            mHandler.sendMessageAtTime(mHandler.obtainMessage(updateMessageWhat, list), 1000);
        }
        // The clear button is a view too, so it is set on the UI thread.
        final boolean chosen = isChoose;
        mHandler.post(() -> updateClearButton(chosen));
    }

    /**
     * Blue and clickable when at least one participant is chosen, grey and not clickable
     * otherwise.
     */
    private void updateClearButton(boolean isChoose) {
        if (isChoose) {
            clearButton.setTextColor(mContext.getResources().getColor(R.color.color_4285F6));
            clearButton.setClickable(true);
        } else {
            clearButton.setTextColor(mContext.getResources().getColor(R.color.zm_gray_2));
            clearButton.setClickable(false);
        }

    }

    public void setOnParticipantDismissListener(ParticipantListener listener) {
        dismissListener = listener;
    }

    /**
     * Users come from getUserIds(); null entries are skipped, and only muted users or the user whose
     * id equals SdkConfig.selfUserId are kept. The result follows voiceTexts order, so an empty
     * voiceTexts gives an empty result whatever the user list holds.
     */
    private List<ParticipantBean> getMemberList() {
        // list holds the meeting users that pass the filter; memberlist is the ordered result.
        List<ParticipantBean> list = new ArrayList<>();
        List<ParticipantBean> memberlist = new ArrayList<>();
        // A null or empty id list skips the user phase, so only beans built from voiceTexts are
        // returned.
        List<Long> userlist = ZoomSdkManager.getInstance().getAccountHelper().getUserIds();
        if (userlist != null && userlist.size() != 0) {
            int mute = 0;
            for (int i = 0; i < userlist.size(); i++) {
                UserInfo mUser = meetingController.getUserInfoById(userlist.get(i));
                if (mUser == null) {
                    continue;
                }
                // A muted user is kept whether or not they are the local user. An unmuted user is
                // kept only when they are the local user.
                if (meetingController.isUserMuted(userlist.get(i))) {
                    mute++;
                    list.add(toParticipantBean(mUser));
                    Logger.e("主持人++", "：" + mute);
                } else if (userlist.get(i) == SdkConfig.selfUserId) {
                    list.add(toParticipantBean(mUser));
                }
            }

        }
        {
            // For each voice text, a bean is built from its sn, name and Zoom user id.
            for (int i = 0; i < voiceTexts.size(); i++) {
                ParticipantBean bean = new ParticipantBean();
                bean.setSn(voiceTexts.get(i).getSn());
                bean.setName(voiceTexts.get(i).getName());
                bean.setTmpUserId(voiceTexts.get(i).getZoomUserId());

                // Each kept user whose id matches the voice text takes that text's sn and is added
                // ahead of the voice-text bean, once.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getTmpUserId() == voiceTexts.get(i).getZoomUserId()) {
                        list.get(j).setSn(voiceTexts.get(i).getSn());
                        if (!memberlist.contains(list.get(j))) {
                            Logger.e("huao", list.toString());
                            memberlist.add(list.get(j));
                        }
                    }
                }
                // The voice-text bean is appended unless memberlist.contains reports it present,
                // which depends on ParticipantBean's equality.
                if (!memberlist.contains(bean)) {
                    memberlist.add(bean);
                }
            }
        }

        return memberlist;
    }

    /**
     * The device id is the user id in decimal, e.g. 16778240 gives "16778240". Camera forbid is
     * the negation of alk(), and isMyself compares the id with SdkConfig.selfUserId.
     */
    private ParticipantBean toParticipantBean(UserInfo info) {
        ParticipantBean bean = new ParticipantBean();
        {
            // The initiator flag is set from the muted state of the same user id.
            bean.setInitiator(meetingController.isUserMuted(info.getUserId()));
            bean.setTmpUserId(info.getUserId());
            bean.setCameraForbid(!info.getVideoState().isSending());
            bean.setSoundForbid(info.getAudioState().isMuted());
            bean.setIsmyself(info.getUserId() == SdkConfig.selfUserId);
            bean.setDeviceId(String.valueOf(info.getUserId()));
            bean.setName(info.getUserName());
        }
        return bean;
    }
}
