/*
 * Shows a bottom sheet of actions on one participant, or a right-side panel in full-screen mode:
 * toggle microphone, toggle camera, remove, make host, lower hand and cancel. Callers set the
 * target user, the current microphone and camera state, the lower-hand row and the full-screen
 * mode, then call showAtLocation, which adds a tinted overlay to the parent before showing. Each
 * action button reports to MuteOptionsListener with the stored user and then dismisses, and the
 * dismiss listener removes the overlay again. The microphone and camera flags are stored inverted,
 * so the value sent on a click is the state being requested.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;

public class MuteOptionsPopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private LinearLayout rootLayout;
    private TextView kickText;
    private TextView muteText;
    private TextView cameraText;
    private TextView cancelText;
    private TextView lowHandText;
    /**
     * Microphone state to request on click, the inverse of what setMuted received.
     */
    private boolean muted;
    /**
     * Camera state to request on click, the inverse of what setCameraOff received.
     */
    private boolean cameraOff;
    private MuteOptionsListener listener;
    /**
     * Target participant passed to every callback, together with tmpUserName; they keep the
     * defaults 0 and null unless set before a click.
     */
    private long tmpUserId;
    private String tmpUserName;
    private boolean fullScreen;
    private View bottomLine;
    private TextView makeHostText;
    /**
     * Overlay added to parentContainer by showAtLocation and removed again on dismiss.
     */
    private View maskView;
    private FrameLayout.LayoutParams maskParams;
    private ViewGroup parentContainer;
    private LinearLayout lowHandLayout;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 监听器
     */
    public MuteOptionsPopup(Context context, MuteOptionsListener listener) {
        mContext = context;
        this.listener = listener;
        initView(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ifly_mute_options_popwindow_layout, null);
        setContentView(view);
        setOutsideTouchable(true);
        // Focusable so the popup takes input; with outside touches enabled, a tap outside it
        // dismisses it.
        setFocusable(true);
        // A background drawable is set so PopupWindow can dismiss on outside touches, and it is
        // transparent so only the layout's own backgrounds show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        lowHandText = view.findViewById(R.id.low_hand);
        lowHandLayout = view.findViewById(R.id.low_hand_layout);
        muteText = view.findViewById(R.id.mute_tv);
        cameraText = view.findViewById(R.id.camera_tv);
        kickText = view.findViewById(R.id.kick_tv);
        cancelText = view.findViewById(R.id.cancel_tv);
        makeHostText = view.findViewById(R.id.make_host_tv);
        rootLayout = view.findViewById(R.id.ll_root);
        bottomLine = view.findViewById(R.id.line_bottom);

        muteText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        kickText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        makeHostText.setOnClickListener(this);
        lowHandText.setOnClickListener(this);

        // Full-size overlay built once and reused on every show, with a fixed tinted colour.
        maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Relies on showAtLocation having stored parentContainer; every way of dismissing,
                // including outside touches, removes the overlay here.
                parentContainer.removeView(maskView);
            }
        });
    }

    /**
     * 显示
     *
     * @param parent  父容器视图
     * @param gravity gravity
     * @param x       x坐标
     * @param y       y坐标
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent must be a ViewGroup because the overlay is added to it directly. The popup
        // has to be dismissed before it is shown again, since addView rejects a child that already
        // has a parent.
        parentContainer = (ViewGroup) parent;
        parentContainer.addView(maskView, maskParams);
        // In full-screen mode the caller's gravity and offsets are ignored and the panel is pinned
        // to the right edge.
        if (fullScreen) {
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    public void setTmpUserId(long userId) {
        tmpUserId = userId;
    }

    /**
     * 设置用户名
     *
     * @param tempUserName 用户名
     */
    public void setTmpUserName(String tempUserName) {
        tmpUserName = tempUserName;
    }

    /**
     * 设置放下举手选项是否显示
     */
    public void setLowHandVisible(boolean isLowHand) {
        // Uses GONE, so the hidden row takes no space in the sheet.
        lowHandLayout.setVisibility(isLowHand ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置静音状态
     *
     * @param muteStatus 静音状态
     */
    public void setMuted(boolean muteStatus) {
        // Inverted on purpose: setMuted(true) stores false and shows the unmute label, so a tap
        // calls onMuteToggle(false, id), asking to unmute.
        muted = !muteStatus;
        muteText.setText(muted ? ResourceUtils.getString(mContext, R.string.mute) : ResourceUtils.getString(mContext,
                R.string.unmute));
    }

    /**
     * 设置摄像头状态
     *
     * @param cameraOff 摄像头状态
     */
    public void setCameraOff(boolean cameraOff) {
        // Same inversion as setMuted: setCameraOff(false) stores true and shows the close-camera
        // label, so a tap sends onCameraToggle(true, id).
        this.cameraOff = !cameraOff;
        cameraText.setText(this.cameraOff ? ResourceUtils.getString(mContext, R.string.close_camera) : ResourceUtils.getString(mContext,
                R.string.open_camera));
    }

    /**
     * 设置全屏状态
     *
     * @param fullScreen 全屏
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            // Full-screen turns the sheet into a side panel whose width is the screen height from
            // DisplayUtils and whose height fills the window; the cancel row and its divider are
            // hidden.
            setWidth(DisplayUtils.getScreenHeight(mContext));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            bottomLine.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            bottomLine.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            rootLayout.setGravity(Gravity.TOP);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
        }
        // In full-screen, DisplayUtils keeps the immersive mode. Otherwise the listener is cleared
        // and the system UI flags are reset, because View.VISIBLE is 0, the same value as
        // SYSTEM_UI_FLAG_VISIBLE.
        if (fullScreen) {
            DisplayUtils.keepImmersiveOnPopup(this);
        } else {
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each action is forwarded only if a listener exists, and the popup is then dismissed so
        // the overlay goes too; cancel only dismisses.
        int id = v.getId();
        if (id == R.id.mute_tv) {
            if (listener != null) {
                listener.onMuteToggle(muted, tmpUserId);
            }
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.camera_tv) {
            if (listener != null) {
                listener.onCameraToggle(cameraOff, tmpUserId);
            }
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.kick_tv) {
            if (listener != null) {
                listener.onKickUser(tmpUserId);
            }
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.cancel_tv) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.make_host_tv) {
            if (listener != null) {
                listener.onMakeHost(tmpUserId, tmpUserName);
            }
            if (isShowing()) {
                dismiss();
            }

        } else if (id == R.id.low_hand) {
            if (listener != null) {
                listener.onLowHand(tmpUserId);
            }
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Receives the chosen action; isNewStatus carries the inverted flag, which is the state being
     * requested.
     */
    public interface MuteOptionsListener {
        void onMuteToggle(boolean isNewStatus, long userId);

        void onCameraToggle(boolean isNewStatus, long userId);

        void onKickUser(long userId);

        void onMakeHost(long userId, String userName);

        void onLowHand(long userId);
    }
}
