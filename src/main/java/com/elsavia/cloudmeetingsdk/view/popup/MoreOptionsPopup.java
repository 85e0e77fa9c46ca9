/*
 * Shows a bottom or right-side menu of meeting actions and reports each tap to a
 * MoreOptionsListener supplied by the caller. Every tap except the security row first closes the
 * menu and then calls the matching listener method; the security row leaves the menu open.
 * showAtLocation adds a mask view to the given parent, and the dismiss listener removes it and
 * calls onClose. Call setLandscape before showAtLocation, since it sets the size and the flag that
 * picks the right-edge placement.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.manager.MeetingStateListener;

/**
 * 功能介绍：更多选项
 * <p>
 */
public class MoreOptionsPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private LinearLayout lowAllHandLayout;
    /**
     * May be null; every call on it is guarded.
     */
    private MoreOptionsListener callback;
    private TextView shareScreenView;
    /**
     * Last share option picked; it stays null until share screen or share whiteboard is tapped.
     */
    private ShareType shareType;
    private TextView shareWhiteboardView;
    private TextView raiseHandView;
    private TextView cancelView;
    private LinearLayout optionsLayout;
    private LinearLayout jumpHomeLayout;
    private TextView redDotView;
    private View bottomLine;
    private RelativeLayout chatLayout;
    private LinearLayout raiseHandLayout;
    private LinearLayout securityLayout;
    private LinearLayout rootLayout;
    private FrameLayout.LayoutParams maskLayoutParams;
    /**
     * Created without a background; added to the parent on each show and removed on each dismiss.
     */
    private View maskView;
    private ViewGroup parentView;
    private boolean landscape;

    public MoreOptionsPopup(Context context, MoreOptionsListener callback) {
        mContext = context;
        this.callback = callback;
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ifly_more_options_popwindow_layout, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        jumpHomeLayout = rootView.findViewById(R.id.ll_jump_home);
        redDotView = rootView.findViewById(R.id.tv_red_view);
        shareScreenView = rootView.findViewById(R.id.share_screen);
        shareWhiteboardView = rootView.findViewById(R.id.share_whiteboard);
        raiseHandView = rootView.findViewById(R.id.raise_hand);
        cancelView = rootView.findViewById(R.id.cancel_tv);
        bottomLine = rootView.findViewById(R.id.line_bottom);
        rootLayout = rootView.findViewById(R.id.ll_root);
        optionsLayout = rootView.findViewById(R.id.ll_Options);
        chatLayout = rootView.findViewById(R.id.rl_chat);
        raiseHandLayout = rootView.findViewById(R.id.raise_hand_layout);
        lowAllHandLayout = rootView.findViewById(R.id.low_all_hand_layout);
        securityLayout = rootView.findViewById(R.id.security_setting_layout);

        // The jump row appears only when this string resource is non-empty; onClick reads the same
        // string again when the row is tapped.
        String jumpClass = ResourceUtils.getString(context, R.string.elsavia_config_meeting_custom_jump);
        if (!TextUtils.isEmpty(jumpClass)) {
            jumpHomeLayout.setVisibility(View.VISIBLE);
            jumpHomeLayout.setOnClickListener(this);
        }
        shareScreenView.setOnClickListener(this);
        shareWhiteboardView.setOnClickListener(this);
        raiseHandLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        lowAllHandLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        maskLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        // Runs on every dismissal, whether from a row tap or an outside touch. parentView must be
        // set by showAtLocation before any dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.removeView(maskView);
                if (MoreOptionsPopup.this.callback != null) {
                    MoreOptionsPopup.this.callback.onClose();
                }
            }
        });
    }

    /**
     * Passing true hides the raise-hand row and shows the security row. Passing false shows raise
     * hand and hides both the lower-all-hands and security rows. This method never makes the
     * lower-all-hands row visible.
     */
    public void setHandControlsVisible(boolean visible) {
        raiseHandLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            lowAllHandLayout.setVisibility(View.GONE);
        }
        securityLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setUnused(boolean value) {
    }

    /**
     * Switches the label between the lower-hand and raise-hand captions.
     */
    public void setHandRaised(boolean raised) {
        if (raised) {
            raiseHandView.setText("手放下");
        } else {
            raiseHandView.setText("举手");
        }
    }

    /**
     * A count of 0 or less hides the badge, 1 to 99 shows the number, and 100 or more shows 99+;
     * for example, 150 shows 99+.
     */
    public void setRedDotCount(int count) {
        if (count > 0) {
            if (count >= 100) {
                redDotView.setText("99+");
            } else {
                redDotView.setText("" + count);
            }
            redDotView.setVisibility(View.VISIBLE);
        } else redDotView.setVisibility(View.GONE);
    }

    /**
     * Casts parent to ViewGroup and adds the mask before showing. In landscape the gravity and
     * offsets passed in are replaced by the right edge.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        parentView = (ViewGroup) parent;
        parentView.addView(maskView, maskLayoutParams);
        if (landscape)
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        else super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The security row reports the tap and keeps the menu open.
        if (id == R.id.security_setting_layout) {
            if (callback != null) {
                callback.onSecuritySettingClick();
            }
        } else {
            // For every other row the menu closes first, so onClose runs before the row's own
            // callback.
            if (isShowing()) {
                dismiss();
            }
            if (id == R.id.share_screen) {
                shareType = ShareType.SCREEN;
                if (callback != null) {
                    callback.onShareScreenClick();
                }
            } else if (id == R.id.share_whiteboard) {
                shareType = ShareType.WHITEBROAD;
                if (callback != null) {
                    callback.onShareWhiteboardClick();
                }
            } else if (id == R.id.raise_hand_layout) {
                if (callback != null) {
                    callback.onRaiseHandClick();
                }
            } else if (id == R.id.rl_chat) {
                if (callback != null) {
                    callback.onChatClick();
                }
            } else if (id == R.id.low_all_hand_layout) {
                if (callback != null) {
                    callback.onLowAllHandClick();
                }
            } else if (id == R.id.ll_jump_home) {//自定义跳转首页
                try {
                    // The resource must name a MeetingStateListener with a public no-argument
                    // constructor. A missing class, failed construction or wrong type is caught
                    // and only printed. onRelease runs on a new instance on each tap.
                    String jumpClass = ResourceUtils.getString(mContext, R.string.elsavia_config_meeting_custom_jump);
                    MeetingStateListener listener = (MeetingStateListener) Class.forName(jumpClass).newInstance();
                    listener.onRelease(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ShareType getShareType() {
        return shareType;
    }

    /**
     * Landscape sizes the menu to the screen height for width and to full height. It also hides
     * the cancel row and bottom line and centres the options vertically. Portrait restores full
     * width, wrapped height and top alignment. The stored flag changes placement only at the next
     * showAtLocation.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (landscape) {
            setWidth(DisplayUtils.getScreenHeight(mContext));
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            bottomLine.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLine.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            rootLayout.setGravity(Gravity.TOP);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
        }
        // Landscape delegates to DisplayUtils.keepImmersiveOnPopup. Portrait clears any listener
        // left from an earlier landscape call and requests visible system bars.
        if (landscape) DisplayUtils.keepImmersiveOnPopup(this);
        else {
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // remain visible
        }
    }

    /**
     * Shows or hides the screen-share row; the whiteboard row is not affected.
     */
    public void setShareScreenVisible(boolean visible) {
        shareScreenView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public enum ShareType {
        WHITEBROAD, SCREEN
    }

    public interface MoreOptionsListener {
        public void onShareScreenClick();

        public void onShareWhiteboardClick();

        public void onRaiseHandClick();

        public void onChatClick();

        public void onLowAllHandClick();

        public void onSecuritySettingClick();

        public void onClose();
    }

}
