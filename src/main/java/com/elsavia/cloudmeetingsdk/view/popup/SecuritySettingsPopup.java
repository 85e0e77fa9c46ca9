/*
 * Shows the meeting security sheet, or a right-side panel in full screen, with meeting lock and
 * watermark switches and a three-way chat permission radio group. Switch toggles and radio changes
 * go straight to SecuritySettingsListener, and the close icon dismisses the popup and reports
 * onClose. syncChatPrivilege reads the current chat privilege from ConfMgr and checks the matching
 * radio button, while setLockOpened and setWatermarkOpened set the switches. As in
 * MuteOptionsPopup, showAtLocation adds an overlay to the parent and the dismiss listener removes
 * it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.view.SwitchButton;
import com.belrozo.videobox.confapp.ConfMgr;

public class SecuritySettingsPopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private SecuritySettingsListener listener;
    private LinearLayout rootLayout;
    private ImageView closeIcon;
    private RadioGroup modeGroup;
    private SwitchButton lockSwitch;
    private SwitchButton watermarkSwitch;
    private RadioButton notAllowRadio;
    private RadioButton allowAllRadio;
    private RadioButton privateHostsRadio;
    private ViewGroup parentContainer;
    private View maskView;
    private FrameLayout.LayoutParams maskParams;
    /**
     * Read by showAtLocation to choose between the right-edge panel and the caller's placement.
     */
    private boolean fullScreen;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 监听
     */
    public SecuritySettingsPopup(Context context, SecuritySettingsListener listener) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.ifly_security_settings_popwindow_layout, null);
        setContentView(view);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popwin_anim_style);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The sheet has a fixed height of 313dp outside full-screen; setFullScreen(false) restores
        // the same value.
        setHeight(DisplayUtils.dpToPx(context, 313.0F));

        rootLayout = view.findViewById(R.id.ll_root);
        closeIcon = view.findViewById(R.id.image_close);
        modeGroup = view.findViewById(R.id.radio_group);
        lockSwitch = view.findViewById(R.id.lock_meeting);
        watermarkSwitch = view.findViewById(R.id.switch_watermark);
        allowAllRadio = view.findViewById(R.id.rb_allow_all);
        privateHostsRadio=view.findViewById(R.id.rb_private_chat_hosts);
        notAllowRadio = view.findViewById(R.id.rb_not_allow);

        //会议锁定
        lockSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                listener.onLockChanged(true);
            }

            @Override
            public void toggleToOff(View v) {
                listener.onLockChanged(false);
            }
        });
        //水印开关设置监听
        watermarkSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                // Forwards the watermark change only when a listener is present.
                if (listener != null) {
                    listener.onWatermarkChanged(true);
                }
            }

            @Override
            public void toggleToOff(View v) {
                if (listener != null) {
                    listener.onWatermarkChanged(false);
                }
            }
        });

        maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-size overlay added to the parent by showAtLocation and removed on dismiss.
        maskView = new View(mContext);

        closeIcon.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Relies on the parentContainer stored by showAtLocation.
                parentContainer.removeView(maskView);
            }
        });
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // syncChatPrivilege also ends up here whenever it changes the checked button, so
                // syncing reports the matching choice to the listener too.
                if (listener == null) {
                    return;
                }
                // Each of the three buttons maps to one callback, and any other id is ignored.
                if (checkedId == R.id.rb_allow_all) {
                    //允许所有人
                    listener.onAllowAll();
                } else if (checkedId == R.id.rb_not_allow) {
                    //禁止所有人
                    listener.onNotAllow();
                }else if(checkedId == R.id.rb_private_chat_hosts){
                    //主持人
                    listener.onPrivateHostsOnly();
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent must be a ViewGroup, and the popup must be dismissed before it is shown
        // again, since addView rejects the overlay while it has a parent.
        parentContainer = (ViewGroup) parent;
        parentContainer.addView(maskView, maskParams);
        // Full-screen ignores the caller's gravity and offsets and pins the panel to the right
        // edge.
        if (fullScreen) {
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }


    /**
     * 点击事件
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        // Dismisses first, whatever view was clicked; only the close icon is registered with this
        // listener, and only that id produces onClose.
        if (isShowing()) {
            dismiss();
        }
        if (v.getId() == R.id.image_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * 设置会议锁定开关状态
     *
     * @param locked 开关状态
     */
    public void setLockOpened(boolean locked) {
        lockSwitch.setOpened(locked);
    }

    /**
     * 设置水印开关状态
     *
     * @param isOpen 开关状态
     */
    public void setWatermarkOpened(boolean isOpen) {
        watermarkSwitch.setOpened(isOpen);
    }

    /**
     * 聊天权限
     */
    public void syncChatPrivilege() {
        // Maps privilege codes to buttons: 3 to private chat with hosts, 1 or 5 to allow all, and
        // 4 to no chat. Any other value leaves the radio buttons as they are.
        int priviledge = ConfMgr.getInstance().getConfStatusObj().getAttendeeChatPriviledge();
        if (priviledge == 3) {  // 可以和主持人私聊
            privateHostsRadio.setChecked(true);
            allowAllRadio.setChecked(false);
            notAllowRadio.setChecked(false);
        } else if (priviledge == 1 || priviledge == 5) { // 可以和所有人聊天
            allowAllRadio.setChecked(true);
            privateHostsRadio.setChecked(false);
            notAllowRadio.setChecked(false);
        } else if (priviledge == 4) { // 什么都不能聊
            notAllowRadio.setChecked(true);
            privateHostsRadio.setChecked(false);
            allowAllRadio.setChecked(false);
        }
    }

    public interface SecuritySettingsListener {
        /**
         * 会议锁定
         *
         * @param isLock 是否锁定会议
         */
        void onLockChanged(boolean isLock);

        /**
         * 水印开关
         *
         * @param openWatermark 是否开启水印
         */
        void onWatermarkChanged(boolean openWatermark);

        /**
         * 关闭弹窗
         */
        void onClose();

        /**
         * 允许所有人
         */
        void onAllowAll();

        /**
         * 和主持人聊
         */
        void onPrivateHostsOnly();

        /**
         * 不允许聊天
         */
        void onNotAllow();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            // Full-screen turns the sheet into a side panel as wide as the screen height from
            // DisplayUtils and as tall as the window; the bottom sheet returns to full width and
            // 313dp.
            setWidth(DisplayUtils.getScreenHeight(mContext));
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(DisplayUtils.dpToPx(mContext, 313.0F));
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
        }
        // In full-screen, DisplayUtils keeps the immersive mode; otherwise the system UI listener
        // is removed and the flags are reset to 0 through View.VISIBLE.
        if (fullScreen) {
            DisplayUtils.keepImmersiveOnPopup(this);
        } else {
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.VISIBLE);
        }
    }
}
