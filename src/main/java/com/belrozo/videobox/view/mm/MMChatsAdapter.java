/*
 * Adapts a list of chat sessions, plus optional header views, for a RecyclerView. Callers edit the
 * master list with updateItem, removeItem and clearAllItems, keyed by session id. Those edits
 * appear only after sortAndRefresh sorts the master list and copies it into the visible list. That
 * happens on an explicit call, or through the registered observer whenever notifyDataSetChanged is
 * called. Header views take the first adapter positions and chat rows follow them. Each bind
 * records the bound session id and wires click callbacks to the OnRecyclerViewListener.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.events.ChatsListSortedEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

public class MMChatsAdapter extends RecyclerView.Adapter {
    /**
     * Keys double as view types (100000 plus insertion index), and values are the header views.
     * Headers fill adapter positions 0 to size-1 in the order they were added.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat();
    @NonNull
    private List<MMChatsListItem> allItems = new ArrayList();
    @NonNull
    private List<MMChatsListItem> visibleItems = new ArrayList();
    protected OnRecyclerViewListener onRecyclerViewListener;
    private boolean unreadOnTop = false;
    @NonNull
    private List<String> boundJids = new ArrayList<>();
    @Nullable
    private Context context;

    public MMChatsAdapter(@Nullable Context context) {
        assert context != null;

        this.context = context;
        // notifyDataSetChanged reaches observers through onChanged, so every full data-set change
        // re-sorts allItems and rebuilds visibleItems. Finer calls such as notifyItemChanged go to
        // other observer methods and do not re-sort.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                MMChatsAdapter.this.sortAndRefresh();
            }
        });
    }

    /**
     * The key is computed from the current header count, so the first header gets 100000 and the
     * second gets 100001, matching their positions 0 and 1.
     */
    public final void addHeaderView(View view) {
        SparseArrayCompat<View> headerViews = this.headerViews;
        // Header view types start at 100000 so they never clash with the chat item view type 0.
        headerViews.put(headerViews.size() + 100000, view);
    }

    public final void clearBoundJids() {
        this.boundJids.clear();
    }

    @NonNull
    public final List<String> getBoundJids() {
        return this.boundJids;
    }

    public final void clearAllItems() {
        this.allItems.clear();
    }

    /**
     * Replaces the entry with the same session id in place, or appends it at the end of allItems.
     * The item's place in the sorted order is fixed only by the next sortAndRefresh.
     */
    public final void updateItem(@Nullable MMChatsListItem item) {
        assert item != null;

        int position = this.indexOfJid(item.getSessionId());
        if (position >= 0) {
            this.allItems.set(position, item);
        } else {
            this.allItems.add(item);
        }

    }

    public final boolean removeItem(@Nullable String jid) {
        int index = this.indexOfJid(jid);
        if (index >= 0) {
            this.allItems.remove(index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan of allItems that returns the first index whose session id equals jid, or -1 when
     * jid is null or no entry matches.
     */
    private int indexOfJid(@Nullable String jid) {
        if (jid == null) {
            return -1;
        } else {
            for(int i = 0; i < this.allItems.size(); ++i) {
                String id = this.allItems.get(i).getSessionId();
                if (jid.equals(id)) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Nullable
    public final MMChatsListItem findItem(@Nullable String jid) {
        if (jid == null) {
            return null;
        } else {
            for(int i = 0; i < this.allItems.size(); ++i) {
                MMChatsListItem item = this.allItems.get(i);
                String id = item.getSessionId();
                if (jid.equals(id)) {
                    return item;
                }
            }

            return null;
        }
    }

    /**
     * Walks adapter positions, where headers yield null from getItemAt, and notifies only the
     * first visible row with this session id. Because it reads visibleItems, an item added to
     * allItems but not yet refreshed is not found.
     */
    public final void notifyItemByJid(@NonNull String jid) {
        for(int i = 0; i < this.getItemCount(); ++i) {
            MMChatsListItem item = this.getItemAt(i);
            if (item != null && jid.equals(item.getSessionId())) {
                this.notifyItemChanged(i);
                return;
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.visibleItems.size() + this.headerViews.size();
    }

    @Nullable
    public final MMChatsListItem getItemAt(int position) {
        if (this.isHeaderPosition(position)) {
            return null;
        } else {
            // Adapter positions are shifted by the header count. With 2 headers, position 3 maps
            // to visibleItems index 1, while a position at or past getItemCount returns null.
            return position < this.getItemCount() && position >= this.headerViews.size() ? this.visibleItems.get(position - this.headerViews.size()) : null;
        }
    }

    public final int getAllItemCount() {
        return this.allItems.size();
    }

    public final int getVisibleItemCount() {
        return this.visibleItems.size();
    }

    @Nullable
    public final MMChatsListItem getAllItem(int position) {
        return position >= 0 && position < this.getAllItemCount() ? (MMChatsListItem)this.allItems.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.isHeaderPosition(position)) {
            // For header positions, keyAt(position) yields 100000 plus position, so
            // onCreateViewHolder can find the header View by that type. All chat rows share view
            // type 0.
            return this.headerViews.keyAt(position);
        } else {
            return 0;
        }
    }

    public final void setUnreadOnTop(boolean unreadOnTop) {
        this.unreadOnTop = unreadOnTop;
    }

    /**
     * A new comparator is built on each call, so the notification setting it reads is current at
     * sort time. The sorted event is posted only when there is at least one item.
     */
    public final void sortAndRefresh() {
        Collections.sort(this.allItems, new ChatsSortComparator());
        this.visibleItems.clear();
        this.visibleItems.addAll(this.allItems);
        if (this.allItems.size() > 0) {
            EventBus.getDefault().post(new ChatsListSortedEvent());
        }

    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    private boolean isHeaderPosition(int position) {
        return position >= 0 && position < this.headerViews.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, applied to header and chat
        // views alike.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        View itemView = null;
        // A view type found in headerViews returns that same header View instance, and any other
        // type gets a fresh MMChatsListItemView.
        if (this.headerViews.get(viewType) != null) {
            itemView = (View)this.headerViews.get(viewType);
        } else {
            itemView = new MMChatsListItemView(parent.getContext());
        }

        if (itemView == null) {
            itemView = new View(parent.getContext());
        }

        itemView.setLayoutParams(params);
        return new MMChatsAdapter.ChatsViewHolder((View)itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final MMChatsAdapter.ChatsViewHolder chatsViewHolder = (MMChatsAdapter.ChatsViewHolder)holder;
        // Headers need no binding. The view-type check also keeps the cast to MMChatsListItemView
        // from applying to a header view.
        if (!this.isHeaderPosition(position) && chatsViewHolder.getItemViewType() == 0) {
            MMChatsListItem item = this.getItemAt(position);
            if (item != null) {
                ((MMChatsListItemView)chatsViewHolder.itemView).setChatsListItem(item);
                this.boundJids.add(item.getSessionId());
                chatsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (MMChatsAdapter.this.onRecyclerViewListener != null) {
                            // The position is read when the click happens, not at bind time, so it
                            // stays current after moves. It counts header positions, so a listener
                            // indexing chats must subtract the header count or use getItemAt.
                            MMChatsAdapter.this.onRecyclerViewListener.onItemClick(chatsViewHolder.itemView, chatsViewHolder.getAdapterPosition());
                        }

                    }
                });
                chatsViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View v) {
                        // The long click is consumed only when a listener is set and it returns
                        // true.
                        return MMChatsAdapter.this.onRecyclerViewListener != null && MMChatsAdapter.this.onRecyclerViewListener.onItemLongClick(chatsViewHolder.itemView, chatsViewHolder.getAdapterPosition());
                    }
                });
            }

        }
    }

    public static final class ChatsViewHolder extends RecyclerView.ViewHolder {
        public ChatsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Orders chats by these rules, each applied only when the earlier ones tie: top items first,
     * then chats with a priority count above 0, then, if the setting is on, chats with counted
     * unread messages, then the newest of three timestamps.
     */
    static final class ChatsSortComparator implements Comparator {
        private boolean keepUnreadOnTop;

        ChatsSortComparator() {
            // Read once per comparator instance. When no manager is available, the flag stays
            // false and the unread rule is skipped.
            NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
            if (mgr != null) {
                this.keepUnreadOnTop = mgr.keepAllUnreadChannelOnTop();
            }

        }

        @Override
        public final int compare(@NonNull Object o1, @NonNull Object o2) {
            MMChatsListItem item1 = (MMChatsListItem)o1;
            MMChatsListItem item2 = (MMChatsListItem)o2;
            if (item1.isTopItem() && !item2.isTopItem()) {
                return -1;
            } else if (item2.isTopItem() && !item1.isTopItem()) {
                return 1;
            } else if (item1.getPriorityCount() > 0L && item2.getPriorityCount() == 0L) {
                return -1;
            } else if (item1.getPriorityCount() == 0L && item2.getPriorityCount() > 0L) {
                return 1;
            } else {
                if (this.keepUnreadOnTop) {
                    // A muted chat counts as having no unread messages unless it has a mention.
                    // For example, a muted chat with 5 unread and no mention gets 0, so it does
                    // not rise above an unmuted chat with 1 unread.
                    int pin1 = item1.isMuted() && !item1.hasMention() ? 0 : item1.getUnreadCount();
                    int pin2 = item2.isMuted() && !item2.hasMention() ? 0 : item2.getUnreadCount();
                    if (pin1 > 0 && pin2 <= 0) {
                        return -1;
                    }

                    if (pin1 <= 0 && pin2 > 0) {
                        return 1;
                    }
                }

                // Each chat is ranked by the largest of its three times. Times (5, 9, 7) give 9
                // and beat (8, 8, 8), which gives 8, so the first chat returns -1 and sorts
                // earlier.
                long m1 = maxTimestamp(item1.getLastActiveTime(), item1.getTimeStamp(), item1.getLastUpdateTime());
                long m2 = maxTimestamp(item2.getLastActiveTime(), item2.getTimeStamp(), item2.getLastUpdateTime());
                if (m1 > m2) {
                    return -1;
                } else {
                    return m1 < m2 ? 1 : 0;
                }
            }
        }

        private static long maxTimestamp(long a, long b, long c) {
            return Math.max(Math.max(a, b), c);
        }
    }
}
