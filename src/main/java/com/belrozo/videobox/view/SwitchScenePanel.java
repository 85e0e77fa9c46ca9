package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of page dots over the video that shows which scene is current and switches scenes.
 */
public class SwitchScenePanel extends LinearLayout {

    public SwitchScenePanel(Context context) {
        super(context);
    }

    public SwitchScenePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
