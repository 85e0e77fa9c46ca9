/*
 * Offers my groups, then buddies, as a multiple-choice list. The buddies include any web search
 * hits and, when enabled, my own notes entry. reloadAllItems rebuilds the list whenever the
 * filter, data or lifecycle changes. Rows and the items list are filled together by add, which
 * drops anything whose lower-cased name lacks the filter. Ticks are stored in checkedJids by JID
 * rather than by position, so they survive reloads and filtering; after each rebuild the checked
 * states are reapplied from that set and the preselected JIDs. Tapping a group row does not tick
 * it but opens the contact picker for that group.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.StringUtil;

/**
 * My groups and buddies to invite, narrowed by a filter on their names (in web search mode the
 * directory's matches are listed too). Ticking a buddy reports it; a group opens the member picker
 * (request 100 of the parent fragment). Pre-selected buddies start ticked and, when disabled, stay so.
 */
public class MMSelectRecentSessionAndBuddyListView extends ListView {

    public interface SelectionListener {
        void onItemSelectionChanged(boolean isChecked, ListItem2 listItem);
    }

    public interface InformationBarriesListener {
        void onInformationBarriesChanged(boolean isInformationBarriesOn);
    }

    /**
     * items and the adapter rows share positions; items holds plain ListItem2 objects for groups
     * and BuddyItem objects for buddies.
     */
    private final ArrayAdapter<String> adapter;
    private final List<ListItem2> items = new ArrayList<>();
    /**
     * JIDs the user ticked, plus those added by setmPreselected; a JID stays here even while
     * filtered out of view.
     */
    private final List<String> checkedJids = new ArrayList<>();
    /**
     * JIDs from the latest directory answer for the current filter; cleared whenever the filter
     * text changes.
     */
    private final List<String> webResultJids = new ArrayList<>();
    private SelectionListener listener;
    private InformationBarriesListener informationBarriesListener;
    private Fragment parentFragment;
    private List<String> preselected = new ArrayList<>();
    /**
     * When true, preselected buddies cannot be unticked: a tap re-checks them and each reload
     * keeps them checked.
     */
    private boolean preselectedDisable = true;
    private boolean includeExternal = true;
    private boolean externalUsersCanAddExternalUsers = true;
    private boolean containsE2E;
    private boolean containsBlock;
    private boolean containMyNotes;
    private boolean addChannel;
    private boolean webSearchMode;
    private String groupId = "";
    private String filter = "";

    public MMSelectRecentSessionAndBuddyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        // In multiple-choice mode ListView toggles the checked state before calling this listener,
        // so onItemClicked reads the new state.
        setOnItemClickListener((parent, view, position, id) -> onItemClicked(position));
    }

    private void onItemClicked(int position) {
        ListItem2 item = items.get(position);
        if (!(item instanceof BuddyItem)) {
            // Group rows never stay ticked: the tap's toggle is undone before the picker opens for
            // that group.
            setItemChecked(position, false);
            MMSelectContactsActivity.SelectContactsOptions options = new MMSelectContactsActivity.SelectContactsOptions();
            options.title = item.getScreenName();
            options.groupId = item.getItemId();
            // The picker gets a copy of the preselected JIDs and is limited to my organization
            // when external users are excluded. Its result comes back to parentFragment under
            // request code 100, so setParentFragment must be called before a group is tapped.
            options.preSelectedItems = new ArrayList<>(preselected);
            options.isOnlySameOrganization = !includeExternal;
            MMSelectContactsActivity.show(parentFragment, options, 100, null);
            return;
        }
        String jid = item.getBuddyJid();
        // A locked preselected buddy is re-ticked and no change is reported.
        if (preselectedDisable && preselected.contains(jid)) {
            setItemChecked(position, true);
            return;
        }
        boolean checked = isItemChecked(position);
        if (checked) {
            checkedJids.add(jid);
        } else {
            checkedJids.remove(jid);
        }
        // The listener hears each real tick or untick together with the row's own item object.
        if (listener != null) {
            listener.onItemSelectionChanged(checked, item);
        }
    }

    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setOnInformationBarriesListener(InformationBarriesListener listener) {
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

    public void setmPreselected(@Nullable List<String> jids) {
        // Copies the list and adds each JID to checkedJids once, so preselected buddies start
        // ticked even when not locked. Passing a shorter list later does not untick the ones
        // dropped.
        preselected = jids == null ? new ArrayList<>() : new ArrayList<>(jids);
        for (String jid : preselected) {
            if (!checkedJids.contains(jid)) {
                checkedJids.add(jid);
            }
        }
    }

    public void setmPreselectedDisable(boolean disable) {
        preselectedDisable = disable;
    }

    public void setmIncludeExternal(boolean include) {
        includeExternal = include;
    }

    public void setmIsExternalUsersCanAddExternalUsers(boolean can) {
        externalUsersCanAddExternalUsers = can;
    }

    /** The group being added to: its own members are not offered. */
    public void setGroupId(String groupId) {
        // Storing null as the empty string means reloadAllItems never passes null to getGroupById
        // or equals.
        this.groupId = groupId == null ? "" : groupId;
    }

    /** Whether channels may be picked as a whole, besides groups. */
    public void setmAddChannel(boolean addChannel) {
        this.addChannel = addChannel;
    }

    public void setIsWebSearchMode(boolean webSearchMode) {
        this.webSearchMode = webSearchMode;
    }

    public void setFilter(@Nullable String text) {
        // Trimmed and lower-cased, so " Ann " and "ann" filter alike. Any change of key leaves web
        // search mode and drops the directory hits, which belonged to the old key.
        String key = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        if (!key.equals(filter)) {
            webSearchMode = false;
            webResultJids.clear();
        }
        // Even an unchanged key reloads, so this also works as a refresh.
        filter = key;
        reloadAllItems();
    }

    public void onParentFragmentStart() {
    }

    public void onParentFragmentResume() {
        reloadAllItems();
    }

    public void reloadAllItems() {
        items.clear();
        List<String> rows = new ArrayList<>();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            // Members of this target group are left out of the buddy rows below; if no group has
            // this id, no buddy is excluded.
            ZoomGroup target = messenger.getGroupById(groupId);
            for (ZoomGroup group : messenger.getAllGroups()) {
                // Skips the target group itself and, unless addChannel is set, every group that
                // isRoom reports as a room.
                if (!group.getGroupID().equals(groupId) && (addChannel || !group.isRoom())) {
                    ListItem2 item = new ListItem2();
                    item.setItemId(group.getGroupID());
                    item.setBuddyJid(group.getGroupID());
                    item.setScreenName(group.getGroupName());
                    add(rows, item);
                }
            }
            // A new list, so web hits and my notes entry can be added without changing the list
            // getAllBuddies returned.
            List<ZoomBuddy> buddies = new ArrayList<>(messenger.getAllBuddies());
            for (String jid : webResultJids) {
                ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
                // A hit already among my buddies is not added twice; contains uses ZoomBuddy's
                // equals.
                if (buddy != null && !buddies.contains(buddy)) {
                    buddies.add(buddy);
                }
            }
            if (containMyNotes) {
                // Inserted first, so my own entry heads the buddy rows; it still goes through the
                // target-member check and the filter like any buddy.
                buddies.add(0, messenger.getMyself());
            }
            for (ZoomBuddy buddy : buddies) {
                if (target == null || !target.getMemberJids().contains(buddy.getJid())) {
                    add(rows, new BuddyItem(IMAddrBookItem.fromZoomBuddy(buddy)));
                }
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        // Positions change between reloads, so old checks are cleared before being reapplied by
        // JID.
        clearChoices();
        for (int i = 0; i < items.size(); i++) {
            String jid = items.get(i).getBuddyJid();
            // Only buddy rows are ticked: a buddy is ticked if its JID is in checkedJids, or is
            // preselected while locked. Example: preselected ["a"], preselectedDisable false, and
            // the user unticked "a", so checkedJids lacks it and the row stays unticked.
            setItemChecked(i, items.get(i) instanceof BuddyItem && (checkedJids.contains(jid) || (preselectedDisable && preselected.contains(jid))));
        }
    }

    private void add(List<String> rows, ListItem2 item) {
        String name = item.getScreenName() == null ? "" : item.getScreenName();
        // A null name counts as empty, and an empty filter is contained in every name, so nothing
        // is dropped.
        if (name.toLowerCase(Locale.getDefault()).contains(filter)) {
            items.add(item);
            rows.add(name);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the tick by JID and rebuilds; a locked preselected buddy is ticked again by that
     * rebuild.
     */
    public void unselectBuddy(BuddyItem item) {
        checkedJids.remove(item.getBuddyJid());
        reloadAllItems();
    }

    public void onBuddyInfoUpdate(String jid) {
        reloadAllItems();
    }

    public void onGroupInfoUpdated(String groupId) {
        reloadAllItems();
    }

    public void onGroupAction(GroupAction groupAction) {
        reloadAllItems();
    }

    public void onSearchBuddyByKey(String key) {
    }

    /** The directory's answer to a web search for the current filter. */
    public void onLocalSearchContactResponse(String key, @Nullable List<String> jids) {
        // Answers that arrive after web search mode was left, or for a key other than the stored
        // filter (trimmed and lower-cased), are ignored.
        if (!webSearchMode || !StringUtil.isSameString(key, filter)) {
            return;
        }
        webResultJids.clear();
        if (jids != null) {
            // A null answer leaves no hits, and the list is still rebuilt.
            webResultJids.addAll(jids);
        }
        reloadAllItems();
    }
}
