/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

/** The chat page: the messages of the conversation, one line each. */
public class ChatFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        return scrollView;
    }

    /** Shows the robot's welcome as the first received message. */
    public void upgradeWelcome(Message message) {
        if (list != null && message.body() instanceof EMTextMessageBody) {
            TextView textView = new TextView(list.getContext());
            textView.setText(((EMTextMessageBody) message.body()).getMessage());
            list.addView(textView, 0);
        }
    }

    public void gotoCap() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    public void gotoClipVideo() {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 2);
    }
}
