/*
 * Lists my chat sessions, both group and one-to-one, as a single-choice list that reloadAllItems
 * rebuilds. My own notes entry follows when enabled, then the web search hits. The private add
 * keeps three lists in step, ids, groups and the adapter rows, and skips any entry whose name is
 * null or lacks the filter. A tap reports the id at that position and whether it is a group. After
 * each rebuild the session picked before is checked again by looking up its id.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.StringUtil;

/**
 * My conversations (groups and buddies) to pick one from, narrowed by a filter on their names; in
 * web search mode the directory's matches for the filter are listed too. A tap reports the pick.
 */
public class MMSelectSessionAndBuddyListView extends ListView {

    public interface OnSelectSessionAndBuddyListListener {
        void onSelected(String sessionId, boolean isGroup);

        void onUriReceived(Uri uri);

        void showSearchPanel();

        void resetSearchState();

        void doSearchMore();
    }

    public interface OnInformationBarriesListener {
        void onInformationBarriesChanged(boolean hasBuddy);
    }

    private final ArrayAdapter<String> adapter;
    /**
     * ids, groups and the adapter rows share positions; add is the only method that appends to
     * them.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<Boolean> groups = new ArrayList<>();
    private final List<String> webResultJids = new ArrayList<>();
    private OnSelectSessionAndBuddyListListener listener;
    private OnInformationBarriesListener informationBarriesListener;
    private Fragment parentFragment;
    private String filter = "";
    private boolean webSearchMode;
    private boolean containsE2E;
    private boolean containsBlock;
    private boolean containMyNotes;
    private int uiMode;
    @Nullable
    private String selectedType;

    public MMSelectSessionAndBuddyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            // The size check covers a tap that arrives after a rebuild shrank the lists.
            if (listener != null && position < ids.size()) {
                listener.onSelected(ids.get(position), groups.get(position));
            }
        });
    }

    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    public void setOnSelectSessionAndBuddyListListener(OnSelectSessionAndBuddyListListener listener) {
        this.listener = listener;
    }

    public void setOnInformationBarriesListener(OnInformationBarriesListener listener) {
        informationBarriesListener = listener;
    }

    public void setContainsE2E(boolean containsE2E) {
        this.containsE2E = containsE2E;
    }

    public void setContainsBlock(boolean containsBlock) {
        this.containsBlock = containsBlock;
    }

    public void setmContainMyNotes(boolean containMyNotes) {
        this.containMyNotes = containMyNotes;
    }

    public void setUIMode(int uiMode) {
        this.uiMode = uiMode;
    }

    /** The session picked before, shown checked. */
    public void setSelectedType(@Nullable String sessionId) {
        selectedType = sessionId;
    }

    public void setIsWebSearchMode(boolean webSearchMode) {
        this.webSearchMode = webSearchMode;
    }

    public void onParentFragmentStart() {
    }

    public void onParentFragmentResume() {
        reloadAllItems();
    }

    public void filter(@Nullable String text) {
        // Trimmed and lower-cased; a new key leaves web search mode and drops the directory hits
        // for the previous key.
        String key = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        if (!key.equals(filter)) {
            webSearchMode = false;
            webResultJids.clear();
        }
        filter = key;
        reloadAllItems();
    }

    public void reloadAllItems() {
        ids.clear();
        groups.clear();
        List<String> rows = new ArrayList<>();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            for (ZoomChatSession session : messenger.getAllSessions()) {
                // A one-to-one session takes its name from its buddy; if no buddy is known, nameOf
                // gives null and add leaves the session out.
                String name = session.isGroup() ? session.getSessionGroup().getGroupName() : nameOf(messenger, session.getSessionId());
                add(rows, session.getSessionId(), session.isGroup(), name);
            }
            if (containMyNotes) {
                // My notes entry uses my own JID as its id and is never a group.
                add(rows, messenger.getMyself().getJid(), false, messenger.getMyself().getScreenName());
            }
            for (String jid : webResultJids) {
                // Skips hits already listed as a session or as my notes, but only those that
                // passed the filter, since ids holds just the entries added.
                if (!ids.contains(jid)) {
                    add(rows, jid, false, nameOf(messenger, jid));
                }
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        // Example: selectedType "x" sits at position 3 after filtering, so row 3 is checked; if
        // the filter hides it, indexOf gives -1 and nothing is checked here.
        int checked = selectedType == null ? -1 : ids.indexOf(selectedType);
        if (checked >= 0) {
            setItemChecked(checked, true);
        }
    }

    private void add(List<String> rows, String id, boolean isGroup, @Nullable String name) {
        // Null names, and names without the lower-cased filter, are dropped; an empty filter keeps
        // every named entry.
        if (name == null || !name.toLowerCase(Locale.getDefault()).contains(filter)) {
            return;
        }
        ids.add(id);
        groups.add(isGroup);
        rows.add(name);
    }

    @Nullable
    private static String nameOf(ZoomMessenger messenger, String jid) {
        ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
        return buddy == null ? null : buddy.getScreenName();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void onBuddyInfoUpdate(String jid) {
        reloadAllItems();
    }

    public void onGroupAction(GroupAction groupAction) {
        reloadAllItems();
    }

    public void onGroupInfoUpdated(String groupId) {
        // Reloads only when the group is listed now; a group that is filtered out or not listed
        // waits for the next reload.
        if (ids.contains(groupId)) {
            reloadAllItems();
        }
    }

    public void onSearchBuddyByKey(String key) {
    }

    /** The directory's answer to a web search for the current filter. */
    public void onLocalSearchContactResponse(String key, @Nullable List<String> jids) {
        // Answers that arrive after web search mode was left, or for a key other than the stored
        // filter, are ignored; a null list clears the hits.
        if (!webSearchMode || !StringUtil.isSameString(key, filter)) {
            return;
        }
        webResultJids.clear();
        if (jids != null) {
            webResultJids.addAll(jids);
        }
        reloadAllItems();
    }
}
