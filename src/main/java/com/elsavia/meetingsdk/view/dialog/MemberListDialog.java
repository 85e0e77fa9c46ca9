/*
 * Shows a bottom-anchored, full-width sheet with an 所有人 row above a list of members. Each show()
 * refills the list from MeetingState, leaving out any entry whose id equals MeetingConfig.userId,
 * and re-marks the member chosen last. Picking the all row reports (true, null); picking a member
 * records it as chosen and reports (false, member); both then dismiss.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.entity.MemberEntity;

import java.util.ArrayList;
import java.util.List;

import g5.MeetingConfig;
import state.MeetingState;

/**
 * Whom a chat message goes to: everyone, or one of the other members in the meeting. The member
 * chosen last is marked.
 */
public class MemberListDialog extends AppCompatDialog {

    public interface MemberSelectListener {
        void onSelect(boolean isAll, MemberEntity member);
    }

    private final List<MemberEntity> members = new ArrayList<>();
    private final ChatAttendeeAdapter adapter;
    private MemberSelectListener listener;
    /**
     * Id of the member chosen last; picking the all row does not clear it, so that member stays
     * marked on the next show().
     */
    private String selectedUserId;

    public MemberListDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView all = new TextView(context);
        all.setText("所有人");
        all.setTextColor(Color.parseColor("#333333"));
        all.setPadding(48, 36, 48, 36);
        all.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(true, null);
            }
            dismiss();
        });
        root.addView(all);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given this same members list, which show() and removeMember change in
        // place before notifying it.
        adapter = new ChatAttendeeAdapter(context, members);
        adapter.setItemClickListener(position -> {
            MemberEntity member = members.get(position);
            // Recorded before dismissing, so the next show() marks this member again.
            setSelectedUserId(member.getUserId());
            if (listener != null) {
                listener.onSelect(false, member);
            }
            dismiss();
        });
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setMemberSelectListener(MemberSelectListener listener) {
        this.listener = listener;
    }

    /** The other members in the meeting now, with the one last chosen marked. */
    @Override
    public void show() {
        members.clear();
        for (MemberEntity m : MeetingState.getInstance().getMembers()) {
            if (!m.getUserId().equals(MeetingConfig.userId)) {
                members.add(m);
            }
        }
        // Re-applied because the list was just rebuilt; a null id marks nobody.
        setSelectedUserId(selectedUserId);
        super.show();
    }

    public void setSelectedUserId(String userId) {
        selectedUserId = userId;
        for (MemberEntity m : members) {
            // Every member whose id equals userId is marked and all others are unmarked; a null or
            // unknown id leaves none marked.
            m.setChoose(m.getUserId().equals(userId));
        }
        adapter.notifyDataSetChanged();
    }

    public void removeMember(String userId) {
        // Walks backwards so that removing an entry does not shift the index of entries still to
        // be checked; every entry with that id is removed.
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getUserId().equals(userId)) {
                members.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
