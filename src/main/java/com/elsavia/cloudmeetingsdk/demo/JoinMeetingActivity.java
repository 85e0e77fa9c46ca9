/*
 * Reads a meeting number and password from two text fields and asks MeetingManager to join that
 * meeting. The base class loading dialog stays up until the meeting reports a state or an error.
 */
package com.elsavia.cloudmeetingsdk.demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.listener.MeetingEventListener;
import com.elsavia.cloudmeetingsdk.manager.MeetingManager;

import us.zoom.sdk.ba;

/**
 * <p>描述 ： 加入会议 || 入会</p>
 */
public class JoinMeetingActivity extends BaseActivity {
    private final static String TAG = "JoinMeetingActivity";
    private EditText pmiInput;
    private EditText passwordInput;
    private String token = "YOUR_TOKEN";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifly_activity_join_meeting);
        pmiInput = findViewById(R.id.et_pmi);
        passwordInput = findViewById(R.id.et_pwd);
    }

    public void join(View view) {
        String pmi = pmiInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Both fields must be non-empty; otherwise a toast is shown and no request starts.
        if (TextUtils.isEmpty(pmi) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "会议号或密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // The meeting number must parse as a decimal long, because Long.valueOf throws
            // NumberFormatException for text such as "12a".
            MeetingManager.getInstance().joinMeeting(this, token, Long.valueOf(pmi), password,
                    "参会人", new MeetingEventListener() {
                        @Override
                        public void onMeetingState(ba meetingStatus) {
                            // Each callback dismisses the loading dialog, so it closes at the
                            // first state change or error, whichever arrives first.
                            dismissLoading();
                        }

                        @Override
                        public void onMeetingError(String errorCode, String errorMessage) {
                            dismissLoading();
                        }
                    });
        }

    }
}
