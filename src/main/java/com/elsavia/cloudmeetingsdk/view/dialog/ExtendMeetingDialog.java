/*
 * Lets the user pick how long to extend a meeting, 15, 30, 60 or 120 minutes, and reports the
 * choice in seconds. Radio changes update selectedSeconds, and setTimeOptions resets it to 15
 * minutes and limits which options are visible. Either button passes the current value to the
 * listener. The dialog cannot be cancelled by back press or outside touches and does not dismiss
 * itself, so the caller must close it.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;

public class ExtendMeetingDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView contentView;
    private RadioGroup radioGroup;
    private RadioButton fifteenMinuteButton;
    private RadioButton thirtyMinuteButton;
    private RadioButton sixtyMinuteButton;
    private RadioButton hundredTwentyButton;
    private TextView disagreeButton;
    private TextView agreeButton;
    private ExtendListener listener;
    /**
     * Selected extension in seconds. It stays at 900 until the user or setTimeOptions picks
     * otherwise.
     */
    private long selectedSeconds = 15 * 60;

    public ExtendMeetingDialog(@NonNull Context context) {
        this(context, R.style.CustomDialog);
    }

    public ExtendMeetingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Everything is inflated and wired here in the constructor, so setTimeOptions, setContent and
     * centerContent can be called before show.
     */
    private void init(Context context) {
        setContentView(R.layout.extended_metting_activity);
        contentView = findViewById(R.id.tv_extended_content);
        radioGroup = findViewById(R.id.radio_group_one);
        radioGroup.setOnCheckedChangeListener(this);
        fifteenMinuteButton = findViewById(R.id.rb_fifteen_minute);
        thirtyMinuteButton = findViewById(R.id.rb_thirty_minute);
        sixtyMinuteButton = findViewById(R.id.rb_sixty_minute);
        hundredTwentyButton = findViewById(R.id.rb_hundred_twenty);
        disagreeButton = findViewById(R.id.bt_disagree);
        agreeButton = findViewById(R.id.bt_agree);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, and with no listener a tap does nothing.
        int i = v.getId();
        if (i == R.id.bt_disagree) {
            if (listener != null) {
                listener.onDisagree(selectedSeconds);
            }
        } else if (i == R.id.bt_agree) {
            if (listener != null) {
                listener.onAgree(selectedSeconds);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据选中的按钮设置延长时长（秒）
        if (checkedId == R.id.rb_fifteen_minute) {
            // Unknown ids leave the previous value. For example, the 60-minute button gives 60 *
            // 60 = 3600.
            selectedSeconds = 15 * 60;
        } else if (checkedId == R.id.rb_thirty_minute) {
            selectedSeconds = 30 * 60;
        } else if (checkedId == R.id.rb_sixty_minute) {
            selectedSeconds = 60 * 60;
        } else if (checkedId == R.id.rb_hundred_twenty) {
            selectedSeconds = 120 * 60;
        }
    }

    public void setListener(ExtendListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the same selectedSeconds value; the callback only tells which button
     * was tapped.
     */
    public interface ExtendListener {
        void onDisagree(long seconds);

        void onAgree(long seconds);
    }

    public void setTimeOptions(String extendOption) {
        //默认勾选15min
        selectedSeconds = 15 * 60;
        // selectedSeconds is set directly above because setChecked(true) on an already checked
        // button fires no change callback.
        fifteenMinuteButton.setChecked(true);
        // Option "1" hides the whole group, so 15 minutes is what gets sent. Options "2" to "4"
        // show the first two, three or four buttons, and any other value leaves visibility as it
        // was.
        if ("1".equals(extendOption)) {
            //设置radiogoup为隐藏
            radioGroup.setVisibility(View.GONE);
        } else if ("2".equals(extendOption)) {
            fifteenMinuteButton.setVisibility(View.VISIBLE);
            thirtyMinuteButton.setVisibility(View.VISIBLE);
            sixtyMinuteButton.setVisibility(View.GONE);
            hundredTwentyButton.setVisibility(View.GONE);
        } else if ("3".equals(extendOption)) {
            fifteenMinuteButton.setVisibility(View.VISIBLE);
            thirtyMinuteButton.setVisibility(View.VISIBLE);
            sixtyMinuteButton.setVisibility(View.VISIBLE);
            hundredTwentyButton.setVisibility(View.GONE);
        } else if ("4".equals(extendOption)) {
            fifteenMinuteButton.setVisibility(View.VISIBLE);
            thirtyMinuteButton.setVisibility(View.VISIBLE);
            sixtyMinuteButton.setVisibility(View.VISIBLE);
            hundredTwentyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a SpannableStringBuilder so that styled text keeps its spans.
     */
    public void setContent(SpannableStringBuilder spannableString) {
        contentView.setText(spannableString);
    }

    public void centerContent() {
        contentView.setGravity(Gravity.CENTER);
    }
}
