/*
 * A vertical panel with a radio group for choosing a chat mode and a cancel button, and it reports
 * both through a ChatSettingListener. Modes are the integers 1 to 4, each tied to one radio button
 * id, both when a pick is read and when setCheck shows a mode set elsewhere. The radio listener is
 * built in the constructor but attached only by setCheck, so the user's picks are reported only
 * after setCheck has been called once. In landscape the cancel button and its divider are hidden.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;

import r5.Logger;
public class ChatSettingView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = ChatSettingView.class.getSimpleName();
    /**
     * The radio callback calls this listener without a null check, unlike onClick. It must be set
     * before setCheck attaches the radio listener.
     */
    public ChatSettingListener confirmDialogClickListener;
    /**
     * 取消控件
     */
    public TextView cancelView;

    /**
     * 单选按钮组
     */
    public RadioGroup radioGroup;
    public OnCheckedChangeListener checkedChangeListener;
    public View divider;

    public ChatSettingView(Context context) {
        this(context, null);
    }

    public ChatSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ifly_dialog_chat_setting, this);
        setOrientation(VERTICAL);
        radioGroup = findViewById(R.id.radio_group);

        cancelView = findViewById(R.id.dc_tv_cancel);
        cancelView.setOnClickListener(this);
        divider = findViewById(R.id.view_line);

        // In landscape the cancel view is gone, so onCancel can only come from the portrait
        // layout.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            divider.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        checkedChangeListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Logger.d(TAG, "onCheckedChanged -- checkedId -- " + checkedId);
                // An id outside the four buttons leaves the mode at 0, and 0 is still passed to
                // the listener.
                int mIntCheckType = 0;
                if (checkedId == R.id.rb_free_chat) {
                    mIntCheckType = 1;
                } else if (checkedId == R.id.rb_public_chat) {
                    mIntCheckType = 2;
                } else if (checkedId == R.id.rb_chat_to_host) {
                    mIntCheckType = 3;
                } else if (checkedId == R.id.rb_chat_forbid) {
                    mIntCheckType = 4;
                }
                // Reports a mode only; the panel does not close itself.
                confirmDialogClickListener.onChatModeSelected(mIntCheckType);
            }

        };
    }

    public void setCheck(int checkType) {
        // The listener is detached while the button is checked in code, so showing an existing
        // mode is not reported back as a new choice. Without this, setCheck(2) would trigger
        // onChatModeSelected(2). A checkType outside 1 to 4 checks nothing, but the listener is
        // still attached afterwards.
        radioGroup.setOnCheckedChangeListener(null);
        switch (checkType) {
            case 1:
                radioGroup.check(R.id.rb_free_chat);
                break;
            case 2:
                radioGroup.check(R.id.rb_public_chat);
                break;
            case 3:
                radioGroup.check(R.id.rb_chat_to_host);
                break;
            case 4:
                radioGroup.check(R.id.rb_chat_forbid);
                break;
        }
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setConfirmDialogClickListener(ChatSettingListener confirmDialogClickListener) {
        this.confirmDialogClickListener = confirmDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap on cancel does nothing.
        if (confirmDialogClickListener != null) {
            if (view.getId() == R.id.dc_tv_cancel) {
                confirmDialogClickListener.onCancel();
            }
        }
    }
    public interface ChatSettingListener{
        void onCancel();

        void onChatModeSelected(int mode);
    }
}
