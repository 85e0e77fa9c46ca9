/*
 * Shows each of my groups with its notify setting as a plain text row, and rebuilds everything
 * through reload on every change. reload reads the saved per-group exceptions from the
 * notification setting manager. Then, for each group whose lower-cased name passes the filter, it
 * takes the pending value, else the saved one, else 0. The GroupItem list and the adapter rows are
 * filled in the same order, so getGroupItem(position) matches the row tapped.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import us.zoom.videomeetings.R;

/**
 * My groups with how each one notifies: a pending (unsaved) choice first, else the group's saved
 * exception, else the general setting. A filter keeps the groups whose name contains it.
 */
public class MMNotificationExceptionGroupSettingsListView extends ListView {

    /**
     * Parallel to the adapter's rows: index i here is row i on screen.
     */
    private final List<GroupItem> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    /**
     * Group id to the notify type chosen but not yet saved; a key mapped to null still counts as
     * pending and shows as 0.
     */
    private Map<String, Integer> pending = new HashMap<>();
    private String filter = "";

    public MMNotificationExceptionGroupSettingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        setAdapter(adapter);
    }

    public void updateSettings(@Nullable Map<String, Integer> pendingSettings) {
        pending = pendingSettings == null ? new HashMap<>() : pendingSettings;
        reload();
    }

    public void setFilter(@Nullable String filter) {
        // Lower-cased with the default locale, as group names are in reload, so matching ignores
        // case; an empty filter matches every name.
        this.filter = filter == null ? "" : filter.toLowerCase(Locale.getDefault());
        reload();
    }

    /**
     * Whatever the id, the whole list is reloaded; removeGroup below does the same.
     */
    public void updateGroup(String groupId) {
        reload();
    }

    public void removeGroup(String groupId) {
        reload();
    }

    @Nullable
    public GroupItem getGroupItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private void reload() {
        items.clear();
        // With no messenger the list ends up empty, and the adapter is still cleared below.
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            Map<String, Integer> saved = new HashMap<>();
            NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
            // Only groups that differ from the general setting come back here; a missing manager
            // or answer leaves saved empty.
            IMProtos.MUCNotifySettings settings = mgr == null ? null : mgr.getMUCDiffFromGeneralSetting();
            if (settings != null) {
                for (IMProtos.MUCNotifySettingItem item : settings.getItemsList()) {
                    saved.put(item.getSessionId(), item.getType());
                }
            }
            for (ZoomGroup group : messenger.getAllGroups()) {
                String name = group.getGroupName() == null ? "" : group.getGroupName();
                if (!name.toLowerCase(Locale.getDefault()).contains(filter)) {
                    continue;
                }
                GroupItem item = GroupItem.fromZoomGroup(group);
                // Example: pending holds 2 for a group saved as 3, so the row shows 2; with no
                // pending entry it shows 3; with neither it shows 0.
                Integer type = pending.containsKey(item.getGroupId()) ? pending.get(item.getGroupId()) : saved.get(item.getGroupId());
                item.setNotifyType(type == null ? 0 : type);
                items.add(item);
            }
        }
        // The notify type is used directly as an index into this array, so the array needs an
        // entry for each type from 0 to 3.
        String[] labels = getResources().getStringArray(R.array.zm_mm_notify_types);
        List<String> rows = new ArrayList<>();
        for (GroupItem item : items) {
            rows.add(item.getGroupName() + "  " + labels[item.getNotifyType()]);
        }
        // By default ArrayAdapter notifies the list on clear and on addAll, so the rows redraw
        // with the new labels.
        adapter.clear();
        adapter.addAll(rows);
    }
}
