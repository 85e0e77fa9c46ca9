/*
 * Feeds a quick-search list of contact rooms. Callers add or update address-book items, then call
 * notifyDataSetChanged, which rebuilds the shown list from the full list using the filter text and
 * the offline-buddy setting before the list view redraws. Items are matched by jid, and each
 * rendered row records its jid in a list that callers can read and clear.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.videomeetings.R;

public class ContactRoomAdapter extends QuickSearchListView.QuickSearchListDataAdapter {
    private Context mContext;
    @NonNull
    private List<IMAddrBookItem> allItems = new ArrayList<>();
    @Nullable
    private String filterText;
    @NonNull
    private List<IMAddrBookItem> filteredItems = new ArrayList<>();
    @NonNull
    private List<String> visibleJids = new ArrayList<>();

    public ContactRoomAdapter(Context context) {
        this.mContext = context;
    }

    public void clearAll() {
        // Only allItems is emptied, so the shown rows stay until the next notifyDataSetChanged.
        this.allItems.clear();
    }

    public void addOrUpdateItem(@Nullable IMAddrBookItem iMAddrBookItem) {
        if (iMAddrBookItem != null) {
            // An item whose jid is already present replaces the old one at the same position; a
            // new jid is appended.
            int indexOf = indexOf(iMAddrBookItem);
            if (indexOf == -1) {
                this.allItems.add(iMAddrBookItem);
            } else {
                this.allItems.set(indexOf, iMAddrBookItem);
            }
        }
    }

    @NonNull
    public List<String> getVisibleJids() {
        return this.visibleJids;
    }

    public void clearVisibleJids() {
        this.visibleJids.clear();
    }

    private int indexOf(@Nullable IMAddrBookItem iMAddrBookItem) {
        if (iMAddrBookItem == null) {
            return -1;
        }
        for (int i = 0; i < this.allItems.size(); i++) {
            // Linear scan, so each add or update costs time proportional to the list size.
            if (StringUtil.isSameString(this.allItems.get(i).getJid(), iMAddrBookItem.getJid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    @Override
    @Nullable
    public Object getItem(int i) {
        // Out-of-range positions yield null instead of throwing.
        if (i < 0 || i >= this.filteredItems.size()) {
            return null;
        }
        return this.filteredItems.get(i);
    }

    // Rebuilds the shown list from all items, honoring the filter text and the offline-buddy setting.
    private void applyFilter() {
        this.filteredItems.clear();
        boolean showOfflineBuddies = PTSettingHelper.getShowOfflineBuddies();
        // With no filter text, only the online check applies; with the setting on, every item
        // passes.
        if (StringUtil.isEmptyOrNull(this.filterText)) {
            if (showOfflineBuddies) {
                this.filteredItems.addAll(this.allItems);
                return;
            }
            for (IMAddrBookItem iMAddrBookItem : this.allItems) {
                if (iMAddrBookItem.getIsDesktopOnline()) {
                    this.filteredItems.add(iMAddrBookItem);
                }
            }
            return;
        }
        Locale locale = LocaleUtil.getLocalDefault();
        for (IMAddrBookItem iMAddrBookItem2 : this.allItems) {
            String screenName = iMAddrBookItem2.getScreenName();
            // Only the screen name is lowercased with the default locale, and the filter text is
            // used as stored. For example, filter "ann" matches "Anna", but "Ann" matches nothing.
            // Items with no screen name never pass a filter.
            if (screenName != null && screenName.toLowerCase(locale).contains(this.filterText)) {
                if (showOfflineBuddies) {
                    this.filteredItems.add(iMAddrBookItem2);
                } else if (iMAddrBookItem2.getIsDesktopOnline()) {
                    this.filteredItems.add(iMAddrBookItem2);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering must come first so the list view reads the new count and items when the base
        // class notifies it.
        applyFilter();
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    @Nullable
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createRoomView(i, view, viewGroup);
    }

    @Override
    public String getItemSortKey(Object obj) {
        if (!(obj instanceof IMAddrBookItem)) {
            // Non-item objects sort under "*" and items without a key under the empty string.
            return "*";
        }
        String sortKey = ((IMAddrBookItem) obj).getSortKey();
        return sortKey == null ? "" : sortKey;
    }

    @NonNull
    private View createRoomView(int i, @Nullable View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.mContext, R.layout.zm_contact_room_item, null);
        }
        IMAddrBookItem iMAddrBookItem = (IMAddrBookItem) getItem(i);
        // Relies on i being a valid position, since getItem returns null otherwise.
        this.visibleJids.add(iMAddrBookItem.getJid());
        ((TextView) view.findViewById(R.id.txtRoomName)).setText(iMAddrBookItem.getScreenName());
        ((PresenceStateView) view.findViewById(R.id.presenceStateView)).setState(iMAddrBookItem);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // There is one row layout, so any recycled view can be reused for any position.
        return 1;
    }
}
