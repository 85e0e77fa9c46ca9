/*
 * Stands in for the iFlytek XRTC engine's video view (native rendering, not available here):
 * a plain FrameLayout that records which user's stream the engine draws into it.
 */
package com.iflytek.xrtcsdk.conference.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IXCloudVideoView extends FrameLayout {
    private String userId;

    public IXCloudVideoView(Context context) {
        super(context);
    }

    public IXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
