/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TitleBar extends RelativeLayout {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
