/*
 * Offers three choices, cancel, end the meeting or leave, and forwards each tap to a
 * LeaveListener. Only cancel dismisses the dialog; after end or leave it stays open until the
 * caller closes it. Back press and outside touches never close it.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;

public class LeaveMeetingDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    TextView leaveButton;
    TextView endMeetingButton;
    TextView cancelButton;
    LeaveListener listener;

    public void setListener(LeaveListener listener) {
        this.listener = listener;
    }

    public LeaveMeetingDialog(@NonNull Context context) {
        super(context, R.style.ifly_DefineAlertDialogStyle);

        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so this call does not apply the XML root's layout params.
        View contentView = inflater.inflate(R.layout.ifly_layout_dialog_basetips_host_leave, null);
        setContentView(contentView);
        init();
    }

    private void init() {
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.dialog_tv_cancel);
        endMeetingButton = findViewById(R.id.dialog_tv_end_meeting);
        leaveButton = findViewById(R.id.dialog_tv_leave);
        cancelButton.setOnClickListener(this);
        endMeetingButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // With no listener, cancel still dismisses, while the other two taps do nothing.
        int i = v.getId();
        if (i == R.id.dialog_tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (i == R.id.dialog_tv_end_meeting) {
            if (listener != null) {
                listener.onEndMeeting();
            }
        } else if (i == R.id.dialog_tv_leave) {
            if (listener != null) {
                listener.onLeave();
            }
        }
    }

    public interface LeaveListener {
        void onCancel();

        void onEndMeeting();

        void onLeave();
    }
}
