/*
 * Builds its whole screen in code from static MeetingConfig values: a title, the dial-in address
 * with the meeting password, and a button that copies the address.
 */
package com.elsavia.meetingsdk.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import g5.MeetingConfig;
import r5.ToastUtils;
import util.ClipboardUtil;

/** How a meeting-room system (H.323/SIP) calls into the meeting: its address, to copy. */
public class CallInAndOutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The port is appended only when set: number 1234, host h and port 5060 give
        // "1234@h:5060", and an empty port gives "1234@h".
        String address = MeetingConfig.h323Number + "@" + MeetingConfig.h323Host
                + (TextUtils.isEmpty(MeetingConfig.h323Port) ? "" : ":" + MeetingConfig.h323Port);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not scaled by screen density.
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("会议室系统呼入");
        title.setTextSize(18);
        TextView text = new TextView(this);
        // An empty or null password is shown as 无; only the address, not the password, goes to the
        // clipboard.
        text.setText("H.323/SIP：" + address + "\n会议密码：" + (TextUtils.isEmpty(MeetingConfig.password) ? "无" : MeetingConfig.password));
        text.setPadding(0, 32, 0, 32);
        Button copy = new Button(this);
        copy.setText("复制");
        copy.setOnClickListener(v -> {
            ClipboardUtil.copy(this, address);
            ToastUtils.show(this, "复制成功");
        });
        root.addView(title);
        root.addView(text);
        root.addView(copy);
        setContentView(root);
    }
}
