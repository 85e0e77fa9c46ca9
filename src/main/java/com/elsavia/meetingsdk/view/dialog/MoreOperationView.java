/*
 * A "more" menu panel that inflates its layout and forwards each row tap to a single
 * MoreOperationListener. The share-screen text and its surrounding row are wired to the same
 * callback. Setters let the owner change the recording label, hide the recording row together with
 * its divider, hide the share-screen row and show an unread badge on chat. When no listener is
 * set, every tap is ignored.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;

/**
 * 更多菜单view
 */
public class MoreOperationView extends LinearLayout implements View.OnClickListener {
    public TextView tvRecording, tvCancel, tvShareWhiteboard, tvShareScreen;
    public RelativeLayout rlChat;
    public RelativeLayout rlShareScreen;
    public TextView tvRedPoint;
    public RelativeLayout rlSecurity;

    public View lineRecording;

    public MoreOperationView(Context context) {
        this(context, null);
    }

    public MoreOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ifly_view_more_operation, this);
        setOrientation(VERTICAL);
        initViews(this);
    }

    /**
     * Adds the panel background, then finds each row and makes this class its click handler. The
     * badge and the recording divider only display state, so they get no click handler.
     */
    public final void initViews(MoreOperationView view) {
        setBackgroundResource(R.drawable.ifly_attendee_setting_bg);

        tvRecording = view.findViewById(R.id.vmo_tv_recording);
        tvShareScreen = view.findViewById(R.id.vmo_tv_share_screen);
        tvShareWhiteboard = view.findViewById(R.id.vmo_tv_share_shite_board);
        tvShareScreen.setOnClickListener(this);
        tvShareWhiteboard.setOnClickListener(this);
        tvRecording.setOnClickListener(this);
        rlChat = view.findViewById(R.id.rl_chat);
        rlChat.setOnClickListener(this);

        tvCancel = view.findViewById(R.id.vmo_tv_cancel);
        tvCancel.setOnClickListener(this);

        tvRedPoint = view.findViewById(R.id.vmo_tv_red_point);
        lineRecording = view.findViewById(R.id.vmo_line_recording);
        rlShareScreen = view.findViewById(R.id.rl_share_screen);
        rlShareScreen.setOnClickListener(this);

        rlSecurity = view.findViewById(R.id.rl_security);
        rlSecurity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either the share-screen text or its container triggers onShareScreen, so a tap anywhere
        // on that row counts.
        if (id == R.id.vmo_tv_share_screen || id == R.id.rl_share_screen) {
            if (listener != null) {
                listener.onShareScreen(v);
            }

        } else if (id == R.id.rl_chat) {
            if (listener != null) {
                listener.onChat(v);
            }
        } else if (id == R.id.vmo_tv_cancel) {
            if (listener != null) {
                listener.onCancel(v);
            }
        } else if (id == R.id.vmo_tv_recording) {
            if (listener != null) {
                listener.onRecord(v);
            }
        } else if (id == R.id.vmo_tv_share_shite_board) {
            if (listener != null) {
                listener.onShareWhiteboard(v);
            }
        } else if (id == R.id.rl_security) {
            if (listener != null) {
                listener.onSecurity(v);
            }
        }
    }

    public MoreOperationListener listener;

    /**
     * 更多菜单点击事件
     */
    public void setMoreOperationClickListener(MoreOperationListener listener) {
        this.listener = listener;
    }

    public void setRecordText(String text) {
        tvRecording.setText(text);
    }

    /**
     * The divider is switched along with the recording row, so hiding recording leaves no stray
     * separator.
     */
    public void setRecordVisible(boolean visible) {
        tvRecording.setVisibility(visible ? VISIBLE : GONE);
        lineRecording.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface MoreOperationListener {
        void onCancel(View view);

        void onRecord(View view);

        void onSecurity(View view);

        void onShareScreen(View view);

        void onChat(View view);

        void onShareWhiteboard(View view);
    }

    /**
     * Zero hides the badge; 5 shows "5", while 150 shows "99+", since anything over 99 is capped.
     */
    public void setRedPointNum(int redPointNum) {
        if (redPointNum == 0) {
            tvRedPoint.setVisibility(GONE);
        } else {
            tvRedPoint.setVisibility(VISIBLE);
            tvRedPoint.setText(redPointNum > 99 ? "99+" : String.valueOf(redPointNum));
        }
    }

    public void setShareScreenVisible(boolean visible) {
        rlShareScreen.setVisibility(visible ? VISIBLE : GONE);
    }
}
