/*
 * Bar shown while sharing the screen, with a stop text and a mic icon. Both clicks are forwarded
 * to the ScreenShareCallback set through setScreenShareCallback, and they are dropped while no
 * callback is set.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.meetingsdk.R;

public class ScreenShareView extends RelativeLayout {
    public TextView stopText;
    public ImageView micIcon;

    public ScreenShareCallback screenShareCallback;

    public ScreenShareView(Context context) {
        this(context, null);
    }

    public ScreenShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(context, R.layout.ifly_view_screen_share, this);
        bindViews(this);
    }

    public final void bindViews(@NonNull View view) {
        stopText = this.findViewById(R.id.vss_tv_stop);
        micIcon = this.findViewById(R.id.vss_iv_mic);

        stopText .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so one set after construction still receives
                // taps.
                if(screenShareCallback!=null){
                    screenShareCallback.onStopClick(v);
                }
            }
        });
        micIcon .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(screenShareCallback!=null){
                    screenShareCallback.onMicClick(v);
                }
            }
        });
    }

    /**
     * Only sets the icon's selected state. The mic click handler does not change it, so the owner
     * calls this to reflect the result of onMicClick.
     */
    public void setAudioSelected(boolean flag){
        micIcon.setSelected(flag);
    }

    public void setScreenShareCallback(ScreenShareCallback callback){
        this.screenShareCallback = callback;
    }

    /**
     * Each method receives the tapped view itself.
     */
    public interface ScreenShareCallback {
        void onStopClick(View v);
        void onMicClick(View v);
    }
}
