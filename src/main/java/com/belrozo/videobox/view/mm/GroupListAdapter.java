/*
 * Feeds a list view of chat groups, preceded by a starred section when there is no search key,
 * from a master list of GroupItem objects. addGroup, removeGroup and clearAll edit only that
 * master list. notifyDataSetChanged rebuilds the displayed list from it, filtering by the
 * lowercase search key, so callers must call it before the view changes. The displayed list mixes
 * GroupLabelItem headers, plain String headers and GroupItem rows. getItemViewType maps these to
 * the three view types that getView dispatches on. Member and starred data come from PTApp's
 * synchronizer, messenger and notification settings.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public class GroupListAdapter extends BaseAdapter {
    private Context mContext;
    @NonNull
    private List<GroupItem> groups = new ArrayList<>();
    /**
     * rebuildDisplayItems fills this with GroupLabelItem, String and GroupItem objects in display
     * order.
     */
    @NonNull
    private List<Object> displayItems = new ArrayList<>();
    @Nullable
    private String searchKey;

    public GroupListAdapter(Context context) {
        this.mContext = context;
    }

    public void clearAll() {
        this.groups.clear();
    }

    public void addGroup(@Nullable GroupItem groupItem) {
        if (groupItem == null) {
            return;
        }

        PTApp app = PTApp.getInstance();
        GroupMemberSynchronizer syncer = app.getGroupMemberSynchronizer();
        // Without a synchronizer the group is dropped without any sign.
        if (syncer == null) {
            return;
        }

        // A group is stored only if it already has members or the synchronizer says its members
        // can be read from the database. Otherwise it is not added and a member sync is started
        // instead, so it appears only if addGroup is called for it again later. A stored group
        // replaces the entry with the same group id in place.
        if (groupItem.getMemberCount() > 0 || syncer.needReadGroupMemberFromDB(groupItem.getGroupId())) {
            final int oldIndex = indexOfGroup(groupItem);
            if (oldIndex == -1) {
                this.groups.add(groupItem);
            } else {
                this.groups.set(oldIndex, groupItem);
            }

            return;
        }

        syncer.safeSyncGroupMemberFromXmpp(groupItem.getGroupId());
    }

    public void setSearchKey(@Nullable String searchKey) {
        if (StringUtil.isSameString(searchKey, this.searchKey)) {
            return;
        }

        // The key is lowercased so it can match names lowered the same way in rebuildDisplayItems.
        // Setting a different key rebuilds the list at once.
        this.searchKey = searchKey == null ? null : searchKey.toLowerCase(LocaleUtils.getDefaultLocale());
        notifyDataSetChanged();
    }

    public void removeGroup(String groupId) {
        // An empty or null id is ignored, and an unknown id leaves the list unchanged.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        int index = findGroupIndex(groupId);
        if (index != -1) {
            this.groups.remove(index);
        }
    }

    private int indexOfGroup(@Nullable GroupItem groupItem) {
        if (groupItem == null) {
            return -1;
        }

        return findGroupIndex(groupItem.getGroupId());
    }

    private int findGroupIndex(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return -1;
        }

        for (int i = 0; i < this.groups.size(); i++) {
            GroupItem groupItem = this.groups.get(i);
            if (StringUtil.isSameString(groupItem.getGroupId(), groupId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * This searches the master list, so it also finds groups that the current filter hides.
     */
    @Nullable
    public GroupItem getGroupById(String roomId) {
        int index = findGroupIndex(roomId);
        if (index < 0) {
            return null;
        }

        return groups.get(index);
    }

    @Override
    public int getCount() {
        return this.displayItems.size();
    }

    private void rebuildDisplayItems() {
        List<GroupItem> starredGroups = new ArrayList<>();
        List<GroupItem> filteredGroups = new ArrayList<>();
        List<GroupItem> localGroups = new ArrayList<>();
        boolean matchAll = StringUtil.isEmptyOrNull(this.searchKey);
        Locale locale = LocaleUtils.getDefaultLocale();
        Map<String, GroupItem> groupsMap = new HashMap<>();
        for (GroupItem group : this.groups) {
            // Broadcast groups are never shown. Any other group matches when there is no key or
            // when its lowered name contains the key. groupsMap indexes the matches by id for the
            // starred pass.
            if (!group.isBroadcast() && (matchAll || group.getGroupName().toLowerCase(locale).contains(this.searchKey))) {
                filteredGroups.add(group);
                groupsMap.put(group.getGroupId(), group);
            }
        }

        this.displayItems.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        NotificationSettingMgr notifmgr = PTApp.getInstance().getNotificationSettingMgr();
        // A starred id counts only if its session is a group whose ZoomGroup is a room. The
        // matching master item is reused if there is one; otherwise a new item is built from the
        // ZoomGroup, with its muted flag read from notification settings.
        if (messenger != null && matchAll) {
            List<String> ids = messenger.starSessionGetAll();
            if (ids != null) {
                for (String id : ids) {
                    ZoomChatSession session = messenger.getSessionById(id);
                    if (session != null && session.isGroup()) {
                        ZoomGroup zoomGroup = session.getSessionGroup();
                        if (zoomGroup != null && zoomGroup.isRoom()) {
                            GroupItem groupItem = groupsMap.get(id);
                            if (groupItem == null) {
                                groupItem = GroupItem.initWithZoomGroup(zoomGroup);
                                groupItem.setMuted(notifmgr != null && notifmgr.isMutedSession(id));
                            }
                            localGroups.add(groupItem);
                        }
                    }
                }
                // Starred groups also appear in the all-groups section below, so they are listed
                // twice. For example, with A starred and groups A and B, the list is [starred
                // header, A, all-groups header, A, B].
                if (localGroups.size() > 0) {
                    Collections.sort(localGroups, new GroupComparator(locale));
                    displayItems.add(new GroupLabelItem(this.mContext.getString(R.string.zm_mm_starred_title_name_owp40)));
                    displayItems.addAll(localGroups);
                }
            }
        }

        if (filteredGroups.size() > 0) {
            Collections.sort(filteredGroups, new GroupComparator(locale));
            // This header is a plain String, so it uses view type 0, while the starred header is a
            // GroupLabelItem and uses type 2.
            this.displayItems.add(this.mContext.getString(R.string.zm_lbl_contact_all_groups_156714));
            this.displayItems.addAll(filteredGroups);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rebuildDisplayItems();
        // The rebuild runs first so that the counts and positions observers read match the new
        // list.
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= displayItems.size()) {
            return 0;
        }

        Object obj = displayItems.get(position);
        if (obj instanceof GroupItem) {
            return 1;
        }

        if (obj instanceof String) {
            return 0;
        }

        if (obj instanceof GroupLabelItem) {
            return 2;
        }

        return 0;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        if (position < 0 || position >= displayItems.size()) {
            return null;
        }

        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                return createLabelView(position, convertView, parent);
            case 1:
                return createGroupItemView(position, convertView, parent);
            case 2:
                return createHeaderView(position, convertView, parent);
        }
        return null;
    }

    @NonNull
    private View createHeaderView(int position, @Nullable View convertView, ViewGroup parent) {
        // Header views and String label views share one layout and the "label" tag, so either can
        // reuse the other's view. Only the header sets the label image visible.
        if (convertView == null || !"label".equals(convertView.getTag())) {
            convertView = View.inflate(this.mContext, R.layout.zm_listview_label_item, null);
            convertView.setTag("label");
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgLabel);
        TextView txtLabel = (TextView)convertView.findViewById(R.id.txtHeaderLabel);
        Object obj = getItem(position);
        if (obj instanceof GroupLabelItem) {
            imageView.setVisibility(View.VISIBLE);
            txtLabel.setText(((GroupLabelItem)obj).label);
        }
        return convertView;
    }

    @NonNull
    private View createLabelView(int position, @Nullable View convertView, ViewGroup parent) {
        if (convertView == null || !"label".equals(convertView.getTag())) {
            convertView = View.inflate(this.mContext, R.layout.zm_listview_label_item, null);
            convertView.setTag("label");
        }
        TextView txtLabel = (TextView)convertView.findViewById(R.id.txtHeaderLabel);
        Object obj = this.getItem(position);
        if (obj != null) {
            txtLabel.setText(obj.toString());
        }
        return convertView;
    }

    @NonNull
    private View createGroupItemView(int position, @Nullable View convertView, ViewGroup parent) {
        if (convertView == null || !"item".equals(convertView.getTag())) {
            convertView = View.inflate(this.mContext, R.layout.zm_contacts_group_item, null);
            convertView.setTag("label");
        }

        GroupItem groupItem = (GroupItem) this.getItem(position);
        AvatarView avatarView = (AvatarView) convertView.findViewById(R.id.avatarView);
        TextView groupNameView = (TextView) convertView.findViewById(R.id.txtGroupName);
        TextView txtMemberNo = (TextView) convertView.findViewById(R.id.txtMemberNo);
        convertView.findViewById(R.id.txtGroupdes);
        avatarView.show(new AvatarView.AvatarViewOptions()
                .setResource(R.drawable.zm_ic_avatar_group, null));
        groupNameView.setText(groupItem.getGroupName());

        // A muted group shows a notifications-off icon after its name and uses the secondary text
        // color. An unmuted group clears the icon so that a reused view does not keep it.
        if (groupItem.isMuted()) {
            groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zm_notifications_off, 0);
        } else {
            groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The member count is shown in parentheses, e.g. a group with 12 members shows "(12)".
        txtMemberNo.setText(String.format("(%s)", groupItem.getMemberCount()));
        groupNameView.setTextColor(
                ContextCompat.getColor(
                        mContext, groupItem.isMuted() ? R.color.zm_v2_txt_secondary : R.color.zm_v2_txt_primary_color));

        return convertView;
    }

    /**
     * Orders groups by sort key with a collator at primary strength, which ignores case and
     * accents, so "ecole" and "École" compare equal.
     */
    static final class GroupComparator implements Comparator {
        private Collator collator;

        public GroupComparator(Locale locale) {
            this.collator = Collator.getInstance(locale);
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public final int compare(@Nullable Object o1, @NonNull Object o2) {
            GroupItem groupItem = (GroupItem) o1;
            GroupItem groupItem2 = (GroupItem) o2;
            if (groupItem == groupItem2) {
                return 0;
            }
            // A null first argument sorts after the other one. Identical references, including two
            // nulls, compare equal.
            if (groupItem == null) {
                return 1;
            }

            return this.collator.compare(groupItem.getSortKey(), groupItem2.getSortKey());
        }
    }

    /**
     * Marks the starred header so that getItemViewType can tell it apart from the plain String
     * header.
     */
    static final class GroupLabelItem {
        String label;

        public GroupLabelItem(String label) {
            this.label = label;
        }
    }
}
