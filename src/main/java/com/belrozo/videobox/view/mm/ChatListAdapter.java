/*
 * Backs a list view of chat sessions: updateItem merges ListItem entries into the list keyed by
 * session id, and notifyDataSetChanged re-sorts them newest first and rebuilds the filtered subset
 * before telling the view to refresh. While a filter text is set, the count, item lookup and view
 * creation read the filtered list instead of the full one. ListItem rows build their own views,
 * while ActionItem rows are inflated here and reuse a recycled view tagged "actionItem". Callers
 * should call notifyDataSetChanged after updates so that order and filter are current.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.belrozo.videobox.util.ImageCache;
import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public class ChatListAdapter extends BaseAdapter {
    @Nullable
    private Context mContext;
    @NonNull
    private List<ListItem> items = new ArrayList<>();
    @NonNull
    private List<ListItem> filteredItems = new ArrayList<>();
    /**
     * When non-null, getCount and getItem read filteredItems instead of items; null means no
     * filter is active.
     */
    private String filterText;
    private boolean pendingFlag = false;

    private ImageCache<String, Drawable> imageCache;

    public ChatListAdapter(@Nullable Context context) {
        super();
        mContext = context;
    }

    /**
     * @param cache the image cache
     */
    public void setImageCache(ImageCache<String, Drawable> cache) {
        imageCache = cache;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Replaces or removes the item with the same session id if it exists in the list,
     * otherwise adds it unless it is marked as removed.
     *
     * @param item the target item
     */
    public void updateItem(
            @Nullable ListItem item
    ) {
        // A null session id makes indexOfItem return -1, so such an item never matches an existing
        // entry and is appended unless marked removed.
        final int existItemIndex = indexOfItem(item.getSessionId());
        // A removed flag on a known session deletes it; on an unknown session the item is simply
        // dropped. Order is not restored here but only when notifyDataSetChanged sorts.
        if (existItemIndex >= 0) {
            if (item.isRemoved()) {
                items.remove(existItemIndex);
            } else {
                items.set(existItemIndex, item);
            }
        } else {
            if (!item.isRemoved()) {
                items.add(item);
            }
        }
    }

    private int indexOfItem(@Nullable String sessionId) {
        if (sessionId == null) {
            return -1;
        }
        // Linear scan that returns the first entry whose session id equals the given one.
        for (int n = 0; n < items.size(); ++n) {
            if (sessionId.equals(items.get(n).getSessionId())) {
                return n;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        if (filterText != null) {
            return filteredItems.size();
        }
        return items.size();
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, which getView and isEnabled
        // depend on.
        if (position < 0 || position >= getCount()) {
            return null;
        }

        if (filterText != null) {
            return filteredItems.get(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever sorting or filtering reorders the
        // rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }


    private void sort() {

        Collections.sort(items, new ItemComparator());
    }

    @Override
    public void notifyDataSetChanged() {

        // sort before notify
        sort();

        // apply filter if existed
        if (filterText != null) {
            applyFilter(filterText);
        }
        super.notifyDataSetChanged();

    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position < 0 || position >= getCount()) {
            return null;

        }
        Object item = getItem(position);

        if (item == null) {
            return null;

        }

        // ListItem rows build their own view from the adapter's context; anything else that is not
        // an ActionItem gets no view.
        if (item instanceof ListItem) {
            return ((ListItem) item).getView(mContext, convertView, parent);
        } else if (item instanceof ActionItem) {
            return createActionView((ActionItem) item, mContext, convertView, parent);

        } else {
            return null;

        }
    }

    @Override
    public boolean isEnabled(int position) {

        // Null for out-of-range positions, so such rows are disabled; ListItem rows are always
        // enabled, ActionItem rows follow their enabled flag.
        Object item = getItem(position);

        if (item == null) {
            return false;
        }

        if (item instanceof ListItem) {
            return true;
        }

        if (item instanceof ActionItem) {
            return ((ActionItem) item).enabled;
        }

        return false;

    }

    @Nullable
    private View createActionView(
            @NonNull ActionItem item,
            Context context,
            @Nullable View convertView,
            ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return null;
        }

        // 未初始化或不是该项视图，重新填充视图
        if (convertView == null || !"actionItem".equals(convertView.getTag())) {
            // The tag marks action rows, so a recycled view from a ListItem row is replaced by a
            // new action layout rather than rebound.
            convertView = inflater.inflate(R.layout.zm_mm_chats_list_action_item, parent, false);
            convertView.setTag("actionItem");
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        TextView txtLabel = (TextView) convertView.findViewById(R.id.txtLabel);
        TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        if (imgIcon != null) {
            imgIcon.setImageResource(item.iconRes);
            imgIcon.setEnabled(item.enabled);

        }
        if (txtLabel != null) {
            txtLabel.setText(item.label);
            txtLabel.setEnabled(item.enabled);

        }
        if (txtDesc != null) {
            // An empty or null description hides the view so no blank line shows; its enabled
            // state is only updated when it is visible.
            if (StringUtil.isEmptyOrNull(item.description)) {
                txtDesc.setVisibility(View.GONE);
            } else {
                txtDesc.setVisibility(View.VISIBLE);
                txtDesc.setText(item.description);
                txtDesc.setEnabled(item.enabled);
            }
        }
        convertView.setEnabled(item.enabled);
        return convertView;
    }

    public static final class ActionItem {
        public int iconRes;
        @Nullable
        public String label;
        @Nullable
        public String description;
        public boolean enabled;
    }

    /**
     * Orders items by descending timestamp.
     */
    final static class ItemComparator implements Comparator {
        @Override
        public final int compare(@NonNull Object lhs, @NonNull Object rhs) {
            // Descending order: timestamps 300 and 100 compare as -1, so 300 comes first; equal
            // timestamps give 0 and keep their relative order because Collections.sort is stable.
            if (((ListItem) lhs).getTimestamp() > ((ListItem) rhs).getTimestamp()) {
                return -1;
            } else if (((ListItem) lhs).getTimestamp() < ((ListItem) rhs).getTimestamp()) {
                return 1;
            }
            return 0;
        }
    }

    private void applyFilter(@Nullable String filterText) {
        // Storing the text lets every later notifyDataSetChanged reapply it; a null argument
        // clears the filter and leaves filteredItems empty.
        this.filterText = filterText;

        filteredItems.clear();

        if (this.filterText == null) {
            return;
        }

        Locale locale = LocaleUtil.getLocalDefault();

        for (ListItem item : items) {
            String title = item.getTitle();
            // Only the title is lower-cased and the filter text is compared as given, so the
            // filter "bob" matches the title "Bob Smith" through "bob smith" at index 0. Items
            // with a null title are never included.
            if (title != null && title.toLowerCase(locale).indexOf(this.filterText) >= 0) {
                filteredItems.add(item);
            }
        }
    }
}
