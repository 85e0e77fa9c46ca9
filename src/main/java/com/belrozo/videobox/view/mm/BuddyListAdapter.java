/*
 * Holds address-book items keyed by JID and shows a filtered subset of them in a quick-search
 * list. addItem and clearAll change only the full list. The visible list is rebuilt from it inside
 * notifyDataSetChanged, so a caller must call that after changing items before getCount or
 * getBuddyAt show the change. The rebuild keeps items by the directory flag, the show-offline
 * setting and the lowercase search key. Drawing each row also records its JID into a list that the
 * caller reads with getJids and empties with clearJids.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class BuddyListAdapter extends QuickSearchListView.QuickSearchListDataAdapter {
    private Context mContext;
    @NonNull
    private List<IMAddrBookItem> allItems = new ArrayList<>();
    @NonNull
    private List<IMAddrBookItem> filteredItems = new ArrayList<>();
    /**
     * createItemView adds one entry for each row it draws, and nothing removes duplicates, so a
     * row drawn twice is listed twice.
     */
    @NonNull
    private List<String> jids = new ArrayList<>();

    @Nullable
    private String searchKey;

    public BuddyListAdapter(Context context) {
        this.mContext = context;
    }

    public void clearAll() {
        this.allItems.clear();
    }

    /**
     * An item whose JID is already stored replaces the old item at the same position; any other
     * item is appended. A null item is ignored.
     */
    public void addItem(@Nullable IMAddrBookItem item) {
        final int oldIndex;
        if (item == null) {
            return;
        }

        oldIndex = indexOfItem(item);
        if (oldIndex == -1) {
            this.allItems.add(item);
        } else {
            this.allItems.set(oldIndex, item);
        }
    }

    @NonNull
    public List<String> getJids() {
        return this.jids;
    }

    public void clearJids() {
        this.jids.clear();
    }

    public void setSearchKey(@Nullable String searchKey) {
        if (StringUtil.isSameString(searchKey, this.searchKey)) {
            return;
        }

        // The key is stored lowercased in the default locale so that rebuildFilteredItems can
        // match it against screen names lowered the same way. Setting a different key rebuilds the
        // visible list at once.
        this.searchKey = searchKey == null ? null : searchKey.toLowerCase(LocaleUtils.getDefaultLocale());
        notifyDataSetChanged();
    }

    private int indexOfItem(@Nullable IMAddrBookItem item) {
        if (item == null) {
            return -1;
        }

        for (int i = 0; i < this.allItems.size(); i++) {
            IMAddrBookItem existItem = this.allItems.get(i);
            if (StringUtil.isSameString(existItem.getJid(), item.getJid())) {
                return i;
            }
        }

        return -1;
    }

    public boolean hasItems() {
        return !allItems.isEmpty();
    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    private void rebuildFilteredItems() {
        this.filteredItems.clear();

        // With no search key, every directory item is kept, except that items not online on
        // desktop are dropped when the offline setting is off.
        boolean showOffline = PTSettingHelper.getShowOfflineBuddies();
        if (StringUtil.isEmptyOrNull(this.searchKey)) {
            for (IMAddrBookItem item : this.allItems) {
                if (item.isShowInClientDirectory()) {
                    if (!showOffline && !item.getIsDesktopOnline()) {
                        continue;
                    }

                    this.filteredItems.add(item);
                }
            }

            return;
        }

        Locale locale = LocaleUtils.getDefaultLocale();
        // An item matches when its lowered screen name contains the key, e.g. the key "an" keeps
        // "Dana". Items with no screen name never match.
        for (IMAddrBookItem item : this.allItems) {
            if (item.isShowInClientDirectory()) {
                String name = item.getScreenName();
                if (name == null || !name.toLowerCase(locale).contains(searchKey)) {
                    continue;
                }

                if (showOffline) {
                    this.filteredItems.add(item);
                } else if (item.getIsDesktopOnline()) {
                    this.filteredItems.add(item);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rebuildFilteredItems();
        // The rebuild must run before the superclass call so that observers read counts from the
        // new filtered list.
        super.notifyDataSetChanged();
    }
    
    @Nullable
    public IMAddrBookItem getBuddyAt(int index) {
        // A position out of range, including a negative one, returns null instead of throwing.
        if (index < 0 || index >= this.filteredItems.size()) {
            return null;
        }
        
        return this.filteredItems.get(index);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return getBuddyAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup ignored) {
        return createItemView(position, convertView, ignored);
    }

    @Nullable
    private View createItemView(int position, @Nullable View convertView, ViewGroup parent) {
        IMAddrBookItem item = (IMAddrBookItem) getBuddyAt(position);

        final String jid = item.getJid();
        this.jids.add(jid);

        return item.getView(this.mContext, convertView, false, false);
    }

    @Override
    public String getItemSortKey(Object item) {
        if (item instanceof IMAddrBookItem) {
            String sortKey = ((IMAddrBookItem) item).getSortKey();
            // A missing sort key becomes the empty string, and anything that is not an
            // address-book item gets "*", so the quick-search index always receives a non-null
            // key.
            if (sortKey == null) {
                sortKey = "";
            }
            return sortKey;
        }
        return "*";
    }
}
