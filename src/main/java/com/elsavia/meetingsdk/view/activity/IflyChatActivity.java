/*
 * Runs the meeting chat screen. It shows the shared message list held by ChatController, lets the
 * user pick a recipient (everyone or one member) and sends text through MeetingApi. EventBus
 * events drive the screen after onCreate registers it. New and history messages update the list
 * and the unread badges. Chat-setting, disable and leave events re-check who the user may still
 * address; when that is no longer allowed, they clear the recipient and show a tip for three
 * seconds. The recipient lives in userId and userName, which the member dialog, the permission
 * checks and the send button all read.
 */
package com.elsavia.meetingsdk.view.activity;

import r5.ToastUtils;

import utils.StatusBarUtils;

import com.elsavia.basemodule.util.NetworkUtils;

import state.MeetingState;

import manager.ChatController;

import c7.ScreenUtils;

import api.MeetingApi;

import g5.RoleUtils;

import config.MeetingConfig;


import tools.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.conference.adapter.ChatAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.ChangeChatSettingEvent;
import com.elsavia.meetingsdk.entity.event.ChatEvent;
import com.elsavia.meetingsdk.entity.event.ChatHistoryEvent;
import com.elsavia.meetingsdk.entity.event.DisableChatEvent;
import com.elsavia.meetingsdk.entity.event.RefreshEvent;
import com.elsavia.meetingsdk.entity.event.UserLeaveEvent;
import com.elsavia.meetingsdk.view.dialog.ChatSettingView;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomSideDialog;
import com.elsavia.meetingsdk.view.dialog.MemberListDialog;
import com.elsavia.meetingsdk.widget.CustomLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import r5.Logger;
import service.MeetingManager;
public class IflyChatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * chatService is used only to check the connection before sending and as the sender passed to
     * MeetingApi; chatData is the singleton whose message list the adapter displays and whose chat
     * range the permission checks read.
     */
    private MeetingManager chatService;
    private ChatController chatData;

    private static final String TAG = IflyChatActivity.class.getSimpleName();

    /**
     * Recipient id for public chat; an empty userId means no recipient is selected, and the send
     * button stays disabled.
     */
    private static final String ALL = "all";

    private RelativeLayout rootLayout;
    private RelativeLayout backLayout;
    private RelativeLayout titleLayout;
    private ImageView settingButton;
    private RecyclerView chatRecyclerView;

    private LinearLayout buddyPanel;

    private EditText messageInput;
    private ImageView sendButton;
    private TextView sendToText;
    private TextView sendToEmptyText;
    private TextView privateTag;
    private LinearLayout chatToLayout;
    private LinearLayout emptyTipsLayout;

    private LinearLayout tipsLayout;
    private TextView leftQuoteText;
    private TextView leaveTipsText;
    private TextView rightQuoteText;
    private TextView quitUserText;

    private TextView newMessageUpView;
    private TextView newMessageNumView;

    private LinearLayout disabledAlertLayout;
    private GestureDetector gestureDetector;
    private CustomDragDialog dragDialog;
    private CustomSideDialog sideDialog;
    private ChatSettingView chatSettingView;
    /**
     * Current recipient: ALL for public chat, a member id for private chat, or empty after the
     * target was cleared by a leave or permission change.
     */
    private String userId;
    private String userName;
    /**
     * Count of unread messages at the end of the list, taken from the launching intent; it drives
     * the upper "new messages" badge and is reset to 0 when that badge is hidden.
     */
    private int msgCount;
    // 是否在接收消息时自动滚动到消息列表底部
    private boolean autoScroll = false;

    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    private MemberListDialog memberListDialog;

    /**
     * What codes the handler understands: show the tips banner, or hide it again after a delay.
     */
    private static final int MSG_SHOW_TIPS = 1001;
    private static final int MSG_HIDE_TIPS = 1002;
    private Handler handler;

    /**
     * Messages that arrived while the list was not following the bottom; drives the lower badge
     * and is reset when that badge is hidden or when scrollToLatestMessage runs.
     */
    private int newMessageCount;

    /**
     * The same reference is added to ActivityTracker here and removed in onDestroy, and it
     * supplies the context for toasts and the settings view.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifly_activity_chat);
        activityRef = new WeakReference<>(this);
        ActivityTracker.add(activityRef);
        // onCreate runs on the main thread, so the handler is bound to the main looper and may
        // touch views directly.
        handler = new MessageHandler(Looper.myLooper());

        /**
         * 状态栏UI设置
         */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#ffededed"));
        setFullscreenUi(isLandscape());
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Landscape makes the window a right-aligned side panel, dimmed at 0.6 and as wide as
        // getSideDialogWidth returns; portrait fills the screen with a full dim.
        if (isLandscape()) {
            wlp.dimAmount = 0.6f;
            wlp.gravity = Gravity.RIGHT;
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = ScreenUtils.getSideDialogWidth(this);
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            setStatusBarStyle();
            wlp.dimAmount = 1.0f;
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(wlp);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews creates chatData, the adapter and the dialogs, and initChat reads all of them,
        // so this order must be kept.
        initViews();
        initChat();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i(TAG, "onWindowFocusChanged: " + hasFocus + "--" + isLandscape());
        // Focus changes can bring the system bars back, so the fullscreen state for the current
        // orientation is re-applied each time.
        setFullscreenUi(isLandscape());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityTracker.remove(activityRef);
        // Dropping pending show/hide messages keeps tip updates from running after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Any poster of CloseEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent closeEvent) {
        finish();
    }

    /**
     * On API 21 and up it gives a light status bar with a solid light grey color; on KitKat it
     * only makes the status bar translucent.
     */
    private void setStatusBarStyle() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.parseColor("#ffededed"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A missing or empty userId extra falls back to public chat, with the display name for
     * everyone; msgCount defaults to 0, which means no unread badge.
     */
    private void readIntentExtras() {
        msgCount = getIntent().getIntExtra("msgCount", 0);
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            userId = ALL;
            userName = "所有人";
        }
    }

    /**
     * autoScroll starts true so that messages arriving right after opening follow the bottom. The
     * extras are read before refreshChatState, because it may replace an everyone target with a
     * host.
     */
    private void initChat() {
        autoScroll = true;
        readIntentExtras();
        refreshChatState();
        scrollToLatestMessage();
    }

    private void initViews() {
        chatService = MeetingManager.getInstance();
        chatData = ChatController.getInstance();

        rootLayout = findViewById(R.id.imltm_rl_root);
        backLayout = findViewById(R.id.rl_back);
        titleLayout = findViewById(R.id.rl_title);
        settingButton = findViewById(R.id.image_setting);
        chatRecyclerView = findViewById(R.id.recyclerView_chat);
        buddyPanel = findViewById(R.id.chatBuddyPanel);
        // Only landscape gets the rounded panel drawables here; portrait keeps the layout's
        // backgrounds until onConfigurationChanged sets colors.
        if (isLandscape()) {
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_chat);
            buddyPanel.setBackgroundResource(R.drawable.ifly_shape_bg_chat_bottom);
        }
        messageInput = findViewById(R.id.edtMessage);
        sendButton = findViewById(R.id.btnSend);
        sendToText = findViewById(R.id.tv_chat_send_to);
        sendToEmptyText = findViewById(R.id.tv_chat_send_to_empty);
        privateTag = findViewById(R.id.tv_private);
        chatToLayout = findViewById(R.id.ll_chat_to);
        emptyTipsLayout = findViewById(R.id.ll_empty_tips);

        tipsLayout = findViewById(R.id.ll_tips);
        leftQuoteText = findViewById(R.id.tv_left_quotes);
        leaveTipsText = findViewById(R.id.tv_leave_tips);
        rightQuoteText = findViewById(R.id.tv_right_quotes);
        quitUserText = findViewById(R.id.tv_quit_user);

        newMessageUpView = findViewById(R.id.tv_new_message_up);
        newMessageNumView = findViewById(R.id.tv_new_message_num);

        disabledAlertLayout = findViewById(R.id.llDisabledAlert);

        // Hosts and co-hosts see the settings button; updateChatSettingView re-checks this
        // whenever the chat range changes.
        if (RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
            settingButton.setVisibility(View.VISIBLE);
        }

        // Send stays off until there is non-blank text and a recipient; the text watcher and the
        // member dialog listener both re-enable it.
        sendButton.setEnabled(false);
        bindListeners();
        // Kept in a field because the scroll listener asks it for completely visible positions.
        layoutManager = new CustomLayoutManager(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, the notify calls in onNewMessage and onHistoryMessages redraw
        // rows without change animations.
        chatRecyclerView.setItemAnimator(null);
        // The adapter shares chatData's list. This screen never adds messages itself; it only
        // notifies the adapter after the list has grown elsewhere.
        chatAdapter = new ChatAdapter(chatData.getMessages());
        chatRecyclerView.setAdapter(chatAdapter);
        // The detector only reacts to a single tap, hiding the keyboard. onDown returns false, so
        // the RecyclerView still receives the gesture and scrolling works.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                hideKeyboard();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        chatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        memberListDialog = new MemberListDialog(this);
        // After the recipient changes, send is re-enabled here, because the text watcher only runs
        // when the text itself changes.
        memberListDialog.setMemberSelectListener((isAll, member) -> {
            if (isAll) {
                selectAllTarget();
            } else if (member != null) {
                showMember(member);
            }
            if (messageInput.getText().toString().trim().length() > 0 && !sendButton.isEnabled() && !TextUtils.isEmpty(userId)) {
                sendButton.setEnabled(true);
            }
        });
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        sendToText.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        sendToEmptyText.setOnClickListener(this);
        newMessageNumView.setOnClickListener(this);
        newMessageUpView.setOnClickListener(this);
        // onScrolled hides the upper badge once the first unread row, itemCount - msgCount, is the
        // first fully visible row. For example, with 50 items and msgCount 5 that is row 45. It
        // hides the lower badge once the last row is fully visible.
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (firstCompletelyVisibleItemPosition == (itemCount - msgCount) && newMessageUpView.getVisibility() == View.VISIBLE) {
                    hideNewMessageUp();
                }
                if (lastCompletelyVisibleItemPosition == (itemCount - 1) && newMessageNumView.getVisibility() == View.VISIBLE) {
                    hideNewMessageNum();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Log.e(TAG, "onScrollStateChanged: " + newState);
                // 如果newState等于0,表示RecyclerView的滑动状态为SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (firstVisibleItemPosition <= chatData.getMessages().size() - msgCount && newMessageUpView.getVisibility() == View.VISIBLE) {
                        hideNewMessageUp();
                    }
                    if (lastVisibleItemPosition == chatAdapter.getItemCount() - 1) {
                        autoScroll = true;
                        if (newMessageNumView.getVisibility() == View.VISIBLE) {
                            hideNewMessageNum();
                        }
                    } else {
                        autoScroll = false;
                    }
                }
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text is checked, so whitespace-only input keeps send disabled.
                sendButton.setEnabled(s.toString().trim().length() != 0 && !TextUtils.isEmpty(userId));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        Logger.d(TAG, "onConfigurationChanged " + newConfig.orientation);
        if (isLandscape()) {
            Logger.d(TAG, "onConfigurationChanged " + ScreenUtils.getScreenWidth(this) + " -- " + ScreenUtils.getSideDialogWidth(this));
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_chat);
            buddyPanel.setBackgroundResource(R.drawable.ifly_shape_bg_chat_bottom);
            wlp.dimAmount = 0.6f;
            wlp.gravity = Gravity.RIGHT;
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = ScreenUtils.getSideDialogWidth(this);
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#ffededed"));
            buddyPanel.setBackgroundColor(Color.parseColor("#F5F5F5"));
            setStatusBarStyle();
            // 窗口可以绘制到刘海屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT：允许窗⼝可以绘制到刘海屏 (只针对竖屏)
                wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
            wlp.dimAmount = 1.0f;
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(wlp);
        setFullscreenUi(isLandscape());
        dismissDialogs();
    }

    /**
     * An open settings dialog is swapped for the form that fits the new orientation: bottom drag
     * dialog in portrait, side dialog in landscape. An open member list is reopened with the
     * current recipient preselected.
     */
    private void dismissDialogs() {
        if (isLandscape()) {
            if (dragDialog != null && dragDialog.isDialogShowing()) {
                dragDialog.dismiss();
                showChatSettingSideDialog();
            }
        } else {
            if (sideDialog != null && sideDialog.isDialogShowing()) {
                sideDialog.dismiss();
                showChatSettingDialog();
            }
        }
        if (memberListDialog != null && memberListDialog.isShowing()) {
            memberListDialog.dismiss();
            showMemberDialog(userId);
        }
    }

    /**
     * In landscape the system bars are hidden, and the listener hides them again with sticky
     * immersive flags whenever the system shows them. Portrait removes that listener and restores
     * a light status bar.
     */
    private void setFullscreenUi(boolean fullscreen) {
        if (fullscreen) {
            StatusBarUtils.setFullScreen(getWindow());
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    );
                }
            });
        } else {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setOnSystemUiVisibilityChangeListener(null);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            // Stopping auto-scroll and clearing the upper badge before finishing leaves no badge
            // state behind.
            autoScroll = false;
            hideNewMessageUp();
            finish();
        } else if (viewId == R.id.image_setting) {
            if (isLandscape()) {
                showChatSettingSideDialog();
            } else {
                showChatSettingDialog();
            }
        } else if (viewId == R.id.btnSend) {
            // Network and connection are checked first. The untrimmed text is sent to userId, and
            // clearing the input then disables send through the text watcher.
            if (checkSendAvailable()) {
                if (!TextUtils.isEmpty(messageInput.getText().toString())) {
                    MeetingApi.sendChatMessage(chatService, messageInput.getText().toString(), userId);
                }
                messageInput.setText("");
            }
        } else if (viewId == R.id.tv_new_message_num) {
            // Jumps to the first message counted by the lower badge; for example, with 40 messages
            // and newMessageCount 3 it scrolls to row 37.
            chatRecyclerView.smoothScrollToPosition(chatData.getMessages().size() - newMessageCount);
            hideNewMessageNum();
        } else if (viewId == R.id.tv_chat_send_to
                || viewId == R.id.tv_chat_send_to_empty) {
            showMemberDialog(userId);
        } else if (viewId == R.id.tv_new_message_up) {
            // Jumps to the first unread message from the intent count; for example, with 30
            // messages and msgCount 5 it scrolls to row 25.
            chatRecyclerView.smoothScrollToPosition(chatData.getMessages().size() - msgCount);
            hideNewMessageUp();
        } else if (viewId == R.id.rl_title) {
            hideKeyboard();
        }
    }

    /**
     * A missing network and a disconnected or absent chat service get different toasts; only a
     * connected service allows sending.
     */
    private boolean checkSendAvailable() {
        Activity activity = activityRef.get();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "网络异常，请检查网络设置");
            return false;
        }
        if (chatService != null && chatService.isConnected()) {
            return true;
        }
        ToastUtils.show(activity, "服务异常，请稍后重试");
        return false;
    }

    /**
     * An inner class, so it reads the activity's views directly; the finishing and destroyed check
     * stops it from touching views of a closing screen.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isFinishing() || isDestroyed()) {
                // Activity 即将销毁或已销毁，不执行任何 UI 操作
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_TIPS:
                    tipsLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_TIPS:
                    tipsLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * refreshAllTarget may replace an everyone target with a host, or clear the target, so the
     * recipient label is set afterwards from the resulting userName. The private tag is only shown
     * here, never hidden.
     */
    private void refreshChatState() {
        refreshAllTarget();
        sendToText.setText(userName);
        if (!ALL.equals(userId)) {
            privateTag.setVisibility(View.VISIBLE);
        }
        updateChatSettingView(chatData.getChatRange());
    }

    /**
     * Scans the meeting's current member list for userId and returns null when that member is no
     * longer present.
     */
    private MemberEntity getCurrentMember() {
        ArrayList<MemberEntity> members = MeetingState.getInstance().getMembers();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUserId().equals(userId)) {
                return members.get(i);
            }
        }
        return null;
    }

    /**
     * Only an everyone target is changed. An attendee under chat range 3 is redirected to a host,
     * a co-host or the empty state; anyone else is reset to everyone.
     */
    private void refreshAllTarget() {
        if (ALL.equals(userId)) {
            if (RoleUtils.isAttendee(MeetingConfig.role) && chatData.getChatRange() == 3) {
                selectDefaultMember();
            } else {
                selectAllTarget();
            }
        }
    }

    private void hideNewMessageNum() {
        newMessageNumView.setVisibility(View.GONE);
        newMessageCount = 0;
        newMessageCount = 0;
    }

    /**
     * With msgCount 0, the onScrolled check compares against itemCount, which no row position can
     * equal, so the badge logic stays inactive until a new count is set.
     */
    private void hideNewMessageUp() {
        newMessageUpView.setVisibility(View.GONE);
        msgCount = 0;
    }

    public void hideKeyboard() {
        messageInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }


    /**
     * msgCount is capped at the list size, so the flagged index stays at 0 or above. For example,
     * with 30 messages and msgCount 5, the message at index 25 is marked new.
     */
    public void scrollToLatestMessage() {
        // 重置新消息计数
        newMessageCount = 0;
        if (msgCount > 0) {
            ArrayList<ChatMessageEntity> messageList = chatData.getMessages();
            if (msgCount > messageList.size()) {
                // 防止数字越界
                msgCount = messageList.size();
            }
            messageList.get(messageList.size() - msgCount).setNew(true);
        }
        // 将RecyclerView滚动到最后一项
        chatRecyclerView.scrollToPosition(chatData.getMessages().size() - 1);

        // 确保RecyclerView已经布局完成后再执行
        chatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItemPosition = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItemPosition = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                Log.e(TAG, "firstVisibleItemPosition -- " + firstVisibleItemPosition + " , lastVisibleItemPosition -- " + lastVisibleItemPosition);
                if (msgCount > (lastVisibleItemPosition - firstVisibleItemPosition) && firstVisibleItemPosition > 0) {
                    newMessageUpView.setVisibility(View.VISIBLE);
                    newMessageUpView.setText(String.format(getString(R.string.ifly_new_message_num), msgCount > 99 ? "99+" : msgCount));
                }
            }
        });
    }

    /**
     * While the upper badge is visible, arrivals are added to msgCount, so size - msgCount still
     * points at the same first unread row. Otherwise the first of the newMessageCount messages is
     * flagged: 40 messages with a count of 1 flags index 39, and the next arrival, 41 with a count
     * of 2, flags index 39 again.
     */
    private void increaseNewMessageCount() {
        newMessageCount++;
        if (newMessageUpView.getVisibility() == View.VISIBLE) {
            msgCount++;
            newMessageUpView.setText(String.format(getString(R.string.ifly_new_message_num), msgCount > 99 ? "99+" : msgCount));
        } else {
            ArrayList<ChatMessageEntity> messageList = chatData.getMessages();
            messageList.get(messageList.size() - newMessageCount).setNew(true);
            // 更新消息条数
            newMessageNumView.setVisibility(View.VISIBLE);
            newMessageNumView.setText(String.format(getString(R.string.ifly_new_message_num), newMessageCount > 99 ? "99+" : newMessageCount));
        }
    }

    /**
     * 接收新消息
     */
    public void onNewMessage(ChatMessageEntity chatMessageEntity) {
        // 刷新消息列表
        chatAdapter.notifyItemChanged(chatData.getMessages().size() - 1);
        // A message whose source account matches this account turns auto-scroll on, so your own
        // messages always bring the list to the bottom; anyone else's message is counted instead
        // when the list is not following.
        if (autoScroll || MeetingConfig.accountId.equals(chatMessageEntity.getSourceAccountId())) {
            // 自己发送的消息也滚动到底部
            autoScroll = true;
            chatRecyclerView.smoothScrollToPosition(chatData.getMessages().size() - 1);
        }
        if (!autoScroll) {
            increaseNewMessageCount();
        }
    }

    /**
     * 收到历史消息
     */
    public void onHistoryMessages(List<ChatMessageEntity> messages) {
        // A null or empty batch is ignored. The whole list is redrawn, the last message's sender
        // decides the scroll, and a batch that is not followed adds only one to the unread count.
        if (messages != null && messages.size() > 0) {
            chatAdapter.notifyDataSetChanged();
            ChatMessageEntity lastChatMessage = messages.get(messages.size() - 1);
            if (autoScroll || MeetingConfig.accountId.equals(lastChatMessage.getSourceAccountId())) {
                autoScroll = true;
                chatRecyclerView.smoothScrollToPosition(chatData.getMessages().size() - 1);
            }
            if (!autoScroll) {
                increaseNewMessageCount();
            }
        }
    }

    /**
     * 更新会议的聊天设置状态
     */
    public void updateChatSettingView(int chatRange) {
        // For attendees, chat range 4 replaces the input panel with the disabled alert, and any
        // open settings drag dialog is closed. Hosts always keep the input, and an existing
        // settings view gets its selection synced to the range.
        if (RoleUtils.isAttendee(MeetingConfig.role)) {
            settingButton.setVisibility(View.GONE);
            if (chatRange == 4) {
                buddyPanel.setVisibility(View.GONE);
                disabledAlertLayout.setVisibility(View.VISIBLE);
            } else {
                buddyPanel.setVisibility(View.VISIBLE);
                disabledAlertLayout.setVisibility(View.GONE);
            }

            if (dragDialog != null && dragDialog.isDialogShowing()) {
                dragDialog.dismiss();
            }
        } else {
            settingButton.setVisibility(View.VISIBLE);
            buddyPanel.setVisibility(View.VISIBLE);
            disabledAlertLayout.setVisibility(View.GONE);
            if (dragDialog != null && chatSettingView != null) {
                chatSettingView.setCheck(chatRange);
            }
        }
    }

    /**
     * All event handlers here are sticky, so the latest event of each type posted before this
     * screen registered is delivered on registration as well.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChatHistoryEvent chatHistoryEvent) {
        onHistoryMessages(chatHistoryEvent.getChatMessageEntityList());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeChatSettingEvent changeChatSettingEvent) {
        updateChatSettingView(chatData.getChatRange());
        if (RoleUtils.isAttendee(MeetingConfig.role)) {
            if (!TextUtils.isEmpty(userId)
                    && ALL.equals(userId)
                    && 3 == chatData.getChatRange()) {
                showEmptyTipsWithReason("您已无公开聊天的权限");
            }
            checkMemberPermission();
            updateMemberDialog(chatData.getChatRange(), true);
        } else {
            refreshChatState();
            updateMemberDialog(chatData.getChatRange(), false);
        }
    }

    /**
     * Only private targets are checked. A target who has left clears the recipient, and an
     * attendee target under range 2 or 3 clears it with a tip naming that member; host and co-host
     * targets stay selected.
     */
    private void checkMemberPermission() {
        if (TextUtils.isEmpty(userId) || ALL.equals(userId)) {
            return;
        }
        MemberEntity member = getCurrentMember();
        if (member == null) {
            showEmptyState();
            return;
        }
        if (RoleUtils.isAttendee(member.getRole())) {
            if (chatData.getChatRange() == 2 || chatData.getChatRange() == 3) {
                showMemberNoPrivateChat(member);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DisableChatEvent disableChatEvent) {
        int chatRange = disableChatEvent.getChatRange();
        updateChatSettingView(chatRange);
        if (RoleUtils.isAttendee(MeetingConfig.role)) {
            applyChatRange(chatRange);
            updateMemberDialog(chatRange, true);
        } else {
            updateMemberDialog(chatRange, false);
        }
    }

    /**
     * For an everyone target, range 2 or less keeps public chat and range 3 clears it, while other
     * values leave it unchanged. A private target clears when they have left, or when they are an
     * attendee and the range is anything but 1.
     */
    private void applyChatRange(int chatRange) {
        if (TextUtils.isEmpty(userId)) {
            showEmptyState();
            return;
        }
        if (ALL.equals(userId)) {
            if (chatRange <= 2) {
                selectAllTarget();
            } else if (chatRange == 3) {
                showEmptyState();
            }
            return;
        }
        MemberEntity member = getCurrentMember();
        if (member != null) {
            if (RoleUtils.isAttendee(member.getRole())) {
                if (chatRange != 1) {
                    showEmptyState();
                }
            }
        } else {
            // 选中的成员已不在会中
            showEmptyState();
            return;
        }
    }

    /**
     * 接收会议事件会话
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEvent chatEvent) {
        onNewMessage(chatEvent.getChatMessageEntity());
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RefreshEvent refreshEvent) {
        if (memberListDialog != null && memberListDialog.isShowing()) {
            memberListDialog.setSelectedUserId(userId);
        }
    }

    /**
     * 成员离席事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UserLeaveEvent userLeaveEvent) {
        if (userLeaveEvent.getUserId().equals(userId)) {
            chatToLayout.setVisibility(View.GONE);
            emptyTipsLayout.setVisibility(View.VISIBLE);

            quitUserText.setText(userName);
            leftQuoteText.setText("\"");
            rightQuoteText.setText("\"");
            leftQuoteText.setVisibility(View.VISIBLE);
            rightQuoteText.setVisibility(View.VISIBLE);
            leaveTipsText.setVisibility(View.VISIBLE);

            userName = "";
            userId = "";

            sendButton.setEnabled(false);

            // Removing the pending hide first makes each tip last a full three seconds: a second
            // tip at two seconds hides at five seconds instead of three.
            handler.removeMessages(MSG_HIDE_TIPS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 3000);
            handler.sendEmptyMessage(MSG_SHOW_TIPS);
        }
        if (memberListDialog != null) {
            memberListDialog.removeMember(userLeaveEvent.getUserId());
        }
    }

    private void showMemberDialog(String userId) {
        memberListDialog.setSelectedUserId(userId);
        memberListDialog.show();
    }

    /**
     * A new dialog and settings view are built on each call and replace the fields that
     * updateChatSettingView and dismissDialogs check. A choice is sent to MeetingApi.setChatRange
     * only while the dialog is showing; this code does not change the local view.
     */
    private void showChatSettingDialog() {

        dragDialog = new CustomDragDialog();
        chatSettingView = new ChatSettingView(activityRef.get());
        chatSettingView.setConfirmDialogClickListener(new ChatSettingView.ChatSettingListener() {

            @Override
            public void onCancel() {
                if (dragDialog != null) {
                    if (dragDialog.isDialogShowing()) {
                        dragDialog.dismiss();
                    }
                }
            }

            @Override
            public void onChatModeSelected(int selected) {
                if (dragDialog != null) {
                    if (dragDialog.isDialogShowing()) {
                        MeetingApi.setChatRange(selected);
                        dragDialog.dismiss();
                    }
                }
            }
        });

        dragDialog.setContentView(chatSettingView);
        chatSettingView.setCheck(chatData.getChatRange());
        if (!dragDialog.isDialogShowing()) {
            dragDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * The landscape counterpart of showChatSettingDialog; it is shown under the same fragment tag
     * but stored in sideDialog.
     */
    private void showChatSettingSideDialog() {
        sideDialog = new CustomSideDialog();
        chatSettingView = new ChatSettingView(activityRef.get());
        chatSettingView.setConfirmDialogClickListener(new ChatSettingView.ChatSettingListener() {

            @Override
            public void onCancel() {
                if (sideDialog != null) {
                    if (sideDialog.isDialogShowing()) {
                        sideDialog.dismiss();
                    }
                }
            }

            @Override
            public void onChatModeSelected(int selected) {
                if (sideDialog != null) {
                    if (sideDialog.isDialogShowing()) {
                        MeetingApi.setChatRange(selected);
                        sideDialog.dismiss();
                    }
                }
            }
        });

        sideDialog.setContentView(chatSettingView);
        chatSettingView.setCheck(chatData.getChatRange());
        if (!sideDialog.isDialogShowing()) {
            sideDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Members are scanned in list order; the first host wins, otherwise the first co-host,
     * otherwise the recipient is cleared through showEmptyState.
     */
    private void selectDefaultMember() {
        ArrayList<MemberEntity> zhuchiren = new ArrayList<>();
        ArrayList<MemberEntity> coHosts = new ArrayList<>();
        ArrayList<MemberEntity> members = MeetingState.getInstance().getMembers();
        for (int i = 0; i < members.size(); i++) {
            if (RoleUtils.isHost(members.get(i).getRole())) {
                zhuchiren.add(members.get(i));
            } else if (RoleUtils.isCoHost(members.get(i).getRole())) {
                coHosts.add(members.get(i));
            }
        }
        if (zhuchiren.size() > 0) {
            showMember(zhuchiren.get(0));
        } else if (coHosts.size() > 0) {
            showMember(coHosts.get(0));
        } else {
            showMember(null);
        }
    }

    /**
     * A null member clears the recipient; otherwise that member becomes the private target, and
     * the private tag is shown.
     */
    private void showMember(MemberEntity firstMember) {
        if (firstMember == null) {
            showEmptyState();
        } else {
            chatToLayout.setVisibility(View.VISIBLE);
            emptyTipsLayout.setVisibility(View.GONE);

            userName = firstMember.getUserName();
            userId = firstMember.getUserId();

            sendToText.setText(userName);
            privateTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets to public chat; send is not re-enabled here, so callers with text already typed must
     * do that themselves.
     */
    private void selectAllTarget() {
        chatToLayout.setVisibility(View.VISIBLE);
        emptyTipsLayout.setVisibility(View.GONE);
        userName = "所有人";
        userId = "all";

        sendToText.setText("所有人");
        privateTag.setVisibility(View.GONE);
    }

    /**
     * An empty reason selects the generic "chat permissions updated" text in
     * showEmptyTipsWithReason.
     */
    private void showEmptyState() {
        showEmptyTipsWithReason("");
    }

    private void showEmptyTipsWithReason(String reason) {
        // The empty-tips layout is hidden again only by showMember or selectAllTarget, so repeat
        // calls do nothing until a recipient is chosen. They neither restart the timer nor change
        // the text.
        if (emptyTipsLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        chatToLayout.setVisibility(View.GONE);
        emptyTipsLayout.setVisibility(View.VISIBLE);

        leftQuoteText.setText("\"");
        rightQuoteText.setText("\"");
        // The left quote is INVISIBLE and keeps its space, while the right quote is GONE; any
        // non-empty reason shows the fixed no-public-chat text.
        leftQuoteText.setVisibility(View.INVISIBLE);
        rightQuoteText.setVisibility(View.GONE);
        leaveTipsText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(reason)) {
            quitUserText.setText("聊天权限已更新");
        } else {
            quitUserText.setText("您已无公开聊天的权限");
        }

        userName = "";
        userId = "";

        sendButton.setEnabled(false);

        handler.removeMessages(MSG_HIDE_TIPS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 3000);
        handler.sendEmptyMessage(MSG_SHOW_TIPS);
    }

    /**
     * Same guard and clearing as showEmptyTipsWithReason. A named member is shown between a
     * no-private-chat prefix and suffix; a null or nameless member falls back to the generic text.
     */
    private void showMemberNoPrivateChat(MemberEntity member) {
        if (emptyTipsLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        chatToLayout.setVisibility(View.GONE);
        emptyTipsLayout.setVisibility(View.VISIBLE);

        leaveTipsText.setVisibility(View.GONE);
        if (member == null || TextUtils.isEmpty(member.getUserName())) {
            quitUserText.setText("聊天权限已更新");
            leftQuoteText.setText("\"");
            rightQuoteText.setText("\"");
            leftQuoteText.setVisibility(View.INVISIBLE);
            rightQuoteText.setVisibility(View.GONE);
        } else {
            quitUserText.setText(member.getUserName());
            leftQuoteText.setText("您已无私聊\"");
            rightQuoteText.setText("\"的权限");
            leftQuoteText.setVisibility(View.VISIBLE);
            rightQuoteText.setVisibility(View.VISIBLE);
        }

        userName = "";
        userId = "";

        sendButton.setEnabled(false);

        handler.removeMessages(MSG_HIDE_TIPS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 3000);
        handler.sendEmptyMessage(MSG_SHOW_TIPS);
    }

    /**
     * Only an open member list is touched. Attendees (needForbidSelf) under range 4 have it
     * closed; otherwise its highlighted row is re-synced to userId, which may be empty after a
     * clear.
     */
    private void updateMemberDialog(int privateChatStatus, boolean needForbidSelf) {
        if (memberListDialog != null && memberListDialog.isShowing()) {
            if (privateChatStatus == 4 && needForbidSelf) {
                memberListDialog.dismiss();
            } else {
                memberListDialog.setSelectedUserId(userId);
            }
        }
    }

}
