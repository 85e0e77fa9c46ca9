/*
 * Shows a notice dialog whose single button stays disabled while a countdown runs and shows the
 * seconds left. When the countdown ends, the button becomes an enabled dismiss button.
 * startCountdown builds the timer and registers the show listener, but the timer starts only in
 * onShow, so startCountdown must be called before show.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;

public class CountdownDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener{
    private TextView tipsView;
    private TextView countdownView;

    private CountDownTimer countdownTimer;

    public CountdownDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        setContentView(R.layout.ifly_layout_dialog_countdown);
        tipsView = findViewById(R.id.tv_tips);
        countdownView = findViewById(R.id.tv_countdown);

        countdownView.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so the countdown button is the only way for the
        // user to close it.
        this.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_countdown){
            dismiss();
        }
    }

    public void startCountdown(long second){
        // Only the first call builds a timer; later calls are ignored, whatever count they pass.
        if(countdownTimer==null){
            // The extra 20 ms keeps the first tick just above a whole second. For 5 seconds the
            // timer runs 5020 ms, and the first tick rounds 5.02 to 5. Later ticks show 4, 3 and
            // so on. A value that rounds to 0 is skipped, which leaves the final label to
            // onFinish.
            countdownTimer = new CountDownTimer(second*1000+20,1000) {
                @Override
                public void onTick(long l) {
                    long time = Math.round((double)l/1000);
                    if(time!=0){
                        countdownView.setText(String.format("知道了（%ds）",time));
                    }
                }

                @Override
                public void onFinish() {
                    countdownView.setText("知道了");
                    countdownView.setEnabled(true);
                }
            };
            // The button stays disabled until onFinish re-enables it, so onClick cannot dismiss
            // early.
            countdownView.setEnabled(false);
            this.setOnShowListener(this);
        }
    }

    public void setMessage(String message){
        tipsView.setText(message);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if(countdownTimer!=null){
            countdownTimer.start();
        }
    }
}
