/*
 * Backs a ListView of message search results built from search responses into MessageItems, with
 * hidden items dropped. The first page is merged with duplicates removed, and later pages are
 * appended as they are. Sender jids lacking a name are collected while views are built. When
 * details for such a jid arrive, onIndicateInfoUpdatedWithJID rebuilds that sender's rows from the
 * stored messages. Each row draws its own view through MessageItem.createView, given the current
 * user's jid.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ImageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import us.zoom.androidlib.utils.ZMCollectionUtil;

public class MMMessageSearchAdapter extends BaseAdapter {
    @NonNull
    private List<MessageItem> messageItems = new ArrayList();
    private Context mContext;
    /**
     * The signed-in user's jid, read once at construction. It stays null if the messenger or the
     * user is unavailable then, and is passed to each row view.
     */
    @Nullable
    private String myJid;
    private ImageCache<String, Drawable> drawableCache;
    @NonNull
    private List<String> pendingJids = new ArrayList<>();

    public MMMessageSearchAdapter(Context context) {
        this.mContext = context;
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            ZoomBuddy myself = messenger.getMyself();
            if (myself != null) {
                this.myJid = myself.getJid();
            }
        }

    }

    @NonNull
    public List<String> getPendingJids() {
        return this.pendingJids;
    }

    public void clearPendingJids() {
        if (!ZMCollectionUtil.isEmpty(this.pendingJids)) {
            this.pendingJids.clear();
        }
    }

    /**
     * Rebuilds each row sent by jid from its session's stored message. Rows whose session or
     * message cannot be found keep their old data, and the list is notified only if at least one
     * row changed.
     */
    public void onIndicateInfoUpdatedWithJID(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
            if (messenger != null) {
                boolean needUpdateList = false;

                for(int i = 0; i < this.messageItems.size(); ++i) {
                    MessageItem oldItem = (MessageItem)this.messageItems.get(i);
                    if (oldItem != null && !TextUtils.isEmpty(oldItem.getSenderJid()) && TextUtils.equals(oldItem.getSenderJid(), jid)) {
                        ZoomChatSession session = messenger.getSessionById(oldItem.getSessionId());
                        if (session != null) {
                            ZoomMessage message = session.getMessageById(oldItem.getMessageId());
                            if (message != null) {
                                MessageItem newItem = MessageItem.fromMessage(this.mContext, oldItem, message);
                                if (newItem != null) {
                                    this.messageItems.set(i, newItem);
                                    needUpdateList = true;
                                }
                            }
                        }
                    }
                }

                if (needUpdateList) {
                    this.notifyDataSetChanged();
                }

            }
        }
    }

    public void setSearchResults(@Nullable IMProtos.MessageContentSearchResponse searchResults) {
        // A null or empty response leaves the current rows unchanged. Hidden or unconvertible
        // results are dropped before merging.
        if (searchResults != null && searchResults.getSearchResponseCount() != 0) {
            List<MessageItem> items = new ArrayList();
            Iterator iterator = searchResults.getSearchResponseList().iterator();

            while(iterator.hasNext()) {
                IMProtos.MessageSearchResult result = (IMProtos.MessageSearchResult)iterator.next();
                MessageItem item = MessageItem.fromSearchResult(result, this.mContext);
                if (item != null && !item.isHidden()) {
                    items.add(item);
                }
            }

            this.mergeMessageItems(items);
        }
    }

    private void mergeMessageItems(@Nullable List<MessageItem> data) {
        if (data != null && data.size() != 0) {
            // Existing rows keep their place, and new rows equal to an existing one under
            // MessageItem's equals are dropped. The list is not re-sorted or notified.
            LinkedHashSet<MessageItem> set = new LinkedHashSet();
            set.addAll(this.messageItems);
            set.addAll(data);
            this.messageItems = new ArrayList(set);
        }
    }

    /**
     * Appends without a duplicate check and without notifying, so the caller must refresh the
     * list.
     */
    public void appendMessageResults(@Nullable List<IMProtos.MessageSearchResult> results) {
        if (results != null && results.size() != 0) {
            Iterator iterator = results.iterator();

            while(iterator.hasNext()) {
                IMProtos.MessageSearchResult result = (IMProtos.MessageSearchResult)iterator.next();
                MessageItem item = MessageItem.fromSearchResult(result, this.mContext);
                if (item != null && !item.isHidden()) {
                    this.messageItems.add(item);
                }
            }

        }
    }

    public void setDrawableCache(ImageCache<String, Drawable> drawableCache) {
        this.drawableCache = drawableCache;
    }

    public void clearAll() {
        this.messageItems.clear();
    }

    @Override
    public int getCount() {
        return this.messageItems.size();
    }

    @Nullable
    public MessageItem getMessageItem(int pos) {
        return pos >= 0 && pos < this.messageItems.size() ? (MessageItem)this.messageItems.get(pos) : null;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return this.getMessageItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.createItemView(position, convertView, parent);
    }

    @Nullable
    private View createItemView(int position, View convertView, ViewGroup parent) {
        MessageItem item = this.getMessageItem(position);
        // Removing and then adding moves the jid to the end instead of storing it twice.
        if (!TextUtils.isEmpty(item.getSenderJid()) && TextUtils.isEmpty(item.getSenderName())) {
            this.pendingJids.remove(item.getSenderJid());
            this.pendingJids.add(item.getSenderJid());
        }

        return item.createView(this.mContext, convertView, this.myJid);
    }

    @Override
    public boolean isEmpty() {
        // Always false, so an AdapterView never shows its empty view for this adapter.
        return false;
    }
}
