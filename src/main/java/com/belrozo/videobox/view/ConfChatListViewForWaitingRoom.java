/*
 * Keeps chat messages in a list and mirrors them into an ArrayAdapter of formatted strings; every
 * change rebuilds all rows through reload. onParentResume replaces the kept list with the engine's
 * chat. The parentActive flag, set by resume and cleared by pause, decides whether reload scrolls
 * to the last row.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.listener.state.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat the host sends to users in the waiting room: "sender: text" lines, newest last. Each
 * time the screen resumes it shows the meeting's chat received so far; while it is paused new
 * messages are kept without scrolling.
 */
public class ConfChatListViewForWaitingRoom extends ListView {
    private final List<ChatMessage> messages = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private boolean parentActive;

    public ConfChatListViewForWaitingRoom(Context context) {
        this(context, null);
    }

    public ConfChatListViewForWaitingRoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        setAdapter(adapter);
    }

    public void onChatMessageReceived(@NonNull ChatMessage message) {
        messages.add(message);
        reload();
    }

    public void onChatMessageDeleted(String msgID) {
        // Walks backwards, so removing index i never shifts an entry that has not been checked
        // yet. Every message with that id is removed, and a null id removes none.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgID != null && msgID.equals(messages.get(i).getMsgID())) {
                messages.remove(i);
            }
        }
        reload();
    }

    public int getMessageCount() {
        return messages.size();
    }

    public void onParentResume() {
        parentActive = true;
        // The engine's list replaces the kept one rather than extending it, so a message received
        // during the pause shows only if the engine's list has it too.
        messages.clear();
        messages.addAll(ConfMgr.getInstance().getChatMessages());
        reload();
    }

    public void onParentPause() {
        parentActive = false;
    }

    private void reload() {
        adapter.clear();
        for (ChatMessage m : messages) {
            adapter.add(m.getSenderDisplayName() + ": " + m.getContent());
        }
        if (parentActive && !messages.isEmpty()) {
            setSelection(messages.size() - 1);
        }
    }
}
