/*
 * Keeps an ordered list of contact rows and supplies them to a list view as two row kinds.
 * BuddyItem rows draw themselves through BuddyItem.getView. Every other row is treated as a
 * SelectableContactItem and drawn with a recycled or new MMSelectContactsListItemView. A map keyed
 * by screen name is kept alongside the list. Binding a buddy row also records its jid in
 * buddyJids, so that list reflects the rows the view has most recently drawn.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.belrozo.videobox.util.ImageCache;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.videomeetings.R;

public class ContactListAdapter extends BaseAdapter {

    @Nullable
    private Context mContext;
    
    /**
     * Display order; an item's index here is its adapter position.
     */
    @NonNull
    private List<ListItem2> items = new ArrayList<>();
    /**
     * Written on every add or update; a second item with the same screen name replaces the map
     * entry while both stay in the list.
     */
    @NonNull
    private HashMap<String, ListItem2> itemsByScreenName = new HashMap<String, ListItem2>();
    
    /**
     * Handed unchanged to BuddyItem.getView for avatar bitmaps.
     */
    private ImageCache<String, Bitmap> bitmapCache;
    
    // 0: phone mode, 1: chats mode
    private int uiMode = 0;
    private boolean showPresence = false;
    private boolean showStatus = false;
    private boolean showCheckBox = false;
    
    /**
     * Each jid appears at most once, ordered by when its row was last bound; getBuddyJids returns
     * this list itself.
     */
    @NonNull
    private List<String> buddyJids = new ArrayList<>();
    
    public ContactListAdapter(@Nullable Context context) {
        mContext = context;
    }
    
    public void clear() {
        items.clear();
        itemsByScreenName.clear();
    }
    
    /**
     * There is no check on itemId, so adding an item whose id is already present gives two rows
     * with that id.
     */
    public void addItem(@Nullable ListItem2 li) {
        if (li == null)
            return;
        
        items.add(li);
        itemsByScreenName.put(li.screenName, li);
    }
    
    /**
     * add items, skipping null ones.
     * @param items
     */
    public void addItems(@Nullable List<ListItem2> items) {
        if (ZMCollectionUtil.isEmpty(items)) {
            return;
        }
        for (ListItem2 li : items) {
            addItem(li);
        }
    }
    
    @NonNull
    public List<String> getBuddyJids() {
        return buddyJids;
    }
    
    public void clearBuddyJids() {
        if (ZMCollectionUtil.isEmpty(buddyJids)) {
            return;
        }
        buddyJids.clear();
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    /**
     * replace the item with the same id, or append it if there is none.
     * @param newItem
     */
    public void updateItem(@Nullable ListItem2 newItem) {
        // This does a linear search by itemId and replaces in place so the row keeps its position,
        // else it appends; e.g. items [a,b,c] updated with b' give [a,b',c].
        int index = indexOfItemId(newItem.itemId);
        
        if (index >= 0) {
            items.set(index, newItem);
        } else {
            items.add(newItem);
        }
        itemsByScreenName.put(newItem.screenName, newItem);
    }
    
    /**
     * Returns the first matching index, or -1 for a null or absent id.
     */
    public int indexOfItemId(@Nullable String id) {
        if (id == null) {
            return -1;
        }
        
        for (int i = 0; i < items.size(); i++) {
            ListItem2 listItem = items.get(i);
            if (id.equals(listItem.itemId)) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    public ListItem2 getItemAt(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }
    
    @Nullable
    public ListItem2 findItemById(@Nullable String itemId) {
        // A null or empty id returns null without scanning.
        if (StringUtil.isEmptyOrNull(itemId)) {
            return null;
        }
        for (ListItem2 item : items) {
            if (itemId.equals(item.itemId))
                return item;
        }
        return null;
    }
    
    @Override
    @Nullable
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the hash of itemId, so it follows the item rather than its position;
        // distinct ids can share a hash.
        return getItemAt(position).itemId.hashCode();
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        // BuddyItem rows are type 0 and all other rows are type 1, matching the count of 2, so a
        // recycled view is always of the same kind.
        ListItem2 item = getItemAt(position);
        if (item instanceof BuddyItem) {
            return 0;
        }
        
        return 1;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        View view = null;
        
        switch (getItemViewType(position)) {
        case 0:
            view = createBuddyView(position, convertView, parent, showPresence, showStatus, showCheckBox);
            break;
        case 1:
            view = createContactView(position, convertView, parent);
            break;
        }
        
        return view;
    }
    
    @NonNull
    private View createContactView(int position, @Nullable View convertView, ViewGroup parent) {
        MMSelectContactsListItemView v = null;
        if (convertView != null) {
            v = (MMSelectContactsListItemView) convertView;
        } else {
            v = new MMSelectContactsListItemView(mContext);
            v.setHidePresencePanel(true);
            v.setCheckVisible(true);
        }
        // The view is rebound with a null item first, then each field is set from this row, so
        // nothing from a recycled row survives.
        v.bindItem(null, showCheckBox);
        // This cast assumes every non-BuddyItem row is a SelectableContactItem.
        SelectableContactItem li = (SelectableContactItem) items.get(position);
        v.setChecked(li.isChecked());
        v.setmE2eFlag(li);
        v.setScreenName(li.getScreenName());
        v.setAvatar(R.drawable.zm_ic_avatar_group);
        return v;
    }
    
    @Nullable
    private View createBuddyView(int position,
            @Nullable View convertView,
            ViewGroup parent,
            boolean showPresence,
            boolean showStatus,
            boolean showCheckBox) {
        
        if (position < 0 || position >= getCount()) {
            return null;
        }
        
        BuddyItem item = (BuddyItem)getItemAt(position);
        if (item == null) {
            return null;
        }
        
        // Removing before adding moves the jid to the end without duplicating it; e.g. [x,y] after
        // binding x becomes [y,x].
        buddyJids.remove(item.getBuddyJid());
        buddyJids.add(item.getBuddyJid());
        
        // uiMode 0 means phone mode and 1 means chats mode; any other value passes false for both.
        boolean isInPhoneMode = uiMode == 0;
        boolean isInChatClientMode = uiMode == 1;
        
        return item.getView(mContext, convertView,
                isInPhoneMode,
                isInChatClientMode,
                bitmapCache,
                showPresence,
                showStatus,
                showCheckBox);
    }
}
