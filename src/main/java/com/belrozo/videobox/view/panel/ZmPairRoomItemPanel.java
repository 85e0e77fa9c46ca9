/*
 * Shows one room as a clickable line of text: the name alone, or the in-meeting string formatted
 * with the name, and empty text when no item is set. A tap with an item asks ZmZRMgr to detect
 * that room by its jid; a tap without one does nothing.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ZmZRMgr;

import us.zoom.videomeetings.R;

/**
 * One room of the pair-room dialog: its name and whether it is in a meeting. A tap pairs with it.
 */
public class ZmPairRoomItemPanel extends TextView implements View.OnClickListener {
    @Nullable
    private ZmZRMgr.PZRItem item;

    public ZmPairRoomItemPanel(Context context) {
        this(context, null);
    }

    public ZmPairRoomItemPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks, so no outside listener is needed.
        setOnClickListener(this);
    }

    public void setItem(@Nullable ZmZRMgr.PZRItem item) {
        this.item = item;
        setText(item == null ? "" : item.isInMeeting()
                ? getContext().getString(R.string.zm_lbl_room_in_meeting, item.getName()) : item.getName());
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            ZmZRMgr.getInstance().detectZoomRoomForZRC("", item.getJid());
        }
    }
}
