/*
 * Shows a non-cancelable warning dialog whose text counts seconds down. setMessage must supply a
 * format string first. startCountdown then writes the first value and builds the timer, which
 * starts once the dialog is shown.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.Logger;

public class CountdownDialog2 extends Dialog implements DialogInterface.OnShowListener {
    private static final String TAG = "m";
    private TextView messageView;
    private CountDownTimer countDownTimer;
    private String message;

    public CountdownDialog2(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Only the first call builds the timer, so later calls change the text but keep the first
     * duration. For second = 5, the timer runs 5020 ms and the ticks round 5.02 s to 5, then 4,
     * and so on.
     */
    public void startCountdown(long second) {
        messageView.setText(String.format(message, second));
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(second * 1000 + 20, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long ml = Math.round((millisUntilFinished / 1000.0));
                    // A value that rounds to 0 is skipped, so the text never shows 0.
                    if (ml == 0) {
                        return;
                    }
                    Logger.log(TAG, message, String.valueOf(ml));
                    messageView.setText(String.format(message, ml));
                }

                @Override
                public void onFinish() {

                }
            };
            // startCountdown must run before show(), or onShow has already passed and the timer
            // never starts.
            setOnShowListener(this);
        }
    }


    private void init() {
        setContentView(R.layout.ifly_layout_dialog_warning);
        messageView = findViewById(R.id.tv_tips);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
