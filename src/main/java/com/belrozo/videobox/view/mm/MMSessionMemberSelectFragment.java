/*
 * Builds a single-choice list in code: a fixed "anyone" entry, then the chat's members as the
 * messenger knows them, with jids and names kept in step. A group chat takes its members from the
 * group; a one-to-one chat lists me and the other party, whose JID is the session id. The row
 * matching the passed selectedJid starts checked, or "anyone" if none matches. A tap sets
 * RESULT_OK with that row's JID and finishes the hosting activity.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Picks the sender of a message search among one chat's members ("anyone" first); the pick goes
 * back under request code 2 as "memberSelectedBuddyJid".
 */
public class MMSessionMemberSelectFragment extends ZMDialogFragment {

    /**
     * Opens this fragment through SimpleActivity with both values as arguments; the result goes to
     * the given fragment under request code 2.
     */
    public static void show(@NonNull Fragment fragment, String sessionId, String selectedJid) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("selectedJid", selectedJid);
        SimpleActivity.show(fragment, MMSessionMemberSelectFragment.class.getName(), args, 2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final List<String> jids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Marker JID for the "anyone" row at position 0; a tap returns it like any other JID.
        jids.add("search_member_selected_type_anyone_jid");
        names.add(getString(R.string.zm_lbl_filters_sent_by_anyone_212356));
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // With no messenger, or no session under that id, only the "anyone" row is shown.
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(requireArguments().getString("sessionId"));
        if (session != null) {
            List<String> members = new ArrayList<>();
            if (session.isGroup()) {
                members.addAll(session.getSessionGroup().getMemberJids());
            } else {
                members.add(messenger.getMyself().getJid());
                members.add(session.getSessionId());
            }
            for (String jid : members) {
                ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
                // Members the messenger has no buddy for are left out of both lists, so jids and
                // names stay the same length.
                if (buddy != null) {
                    jids.add(jid);
                    names.add(BuddyNameUtil.getBuddyDisplayName(buddy, null));
                }
            }
        }
        ListView listView = new ListView(inflater.getContext());
        listView.setId(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, names));
        // indexOf gives -1 for a null or unknown selectedJid, and Math.max turns that into 0, so
        // "anyone" is checked.
        int selected = jids.indexOf(requireArguments().getString("selectedJid"));
        listView.setItemChecked(Math.max(selected, 0), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Activity activity = requireActivity();
            // jids and names were filled in step, so the position maps straight to the tapped
            // member's JID.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("memberSelectedBuddyJid", jids.get(position)));
            activity.finish();
        });
        return listView;
    }
}
