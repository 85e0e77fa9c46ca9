/*
 * Keeps the JIDs of the latest search answer and renders them into an ArrayAdapter of text rows.
 * startSearch records the keyword as the filter and asks the messenger to search;
 * onLocalSearchContactResponse accepts only an answer for that filter. refreshAll turns each
 * stored JID into a row using the messenger's buddy data. Buddy-list, buddy-info, removal and
 * block callbacks rerun refreshAll, and after each refresh an optional listener is told whether
 * the filter is empty.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.UpdateEmptyViewListener;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.StringUtil;

/**
 * Result list of a contact search: asks the messenger to search the directory for the keyword and
 * shows the buddies it answers with (name and email), keeping them in step with the directory.
 */
public class IMSearchView extends ListView {

  private final ArrayAdapter<String> adapter;
  private final List<String> resultJids = new ArrayList<>();
  @Nullable
  private String filter;
  private int footerType;
  private int searchType;
  private boolean jumpChats;
  @Nullable
  private UpdateEmptyViewListener updateEmptyViewListener;

  public IMSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
    setAdapter(adapter);
  }

  public void setFooterType(int footerType) {
    this.footerType = footerType;
  }

  public void setSearchType(int searchType) {
    this.searchType = searchType;
  }

  public void setJumpChats(boolean jumpChats) {
    this.jumpChats = jumpChats;
  }

  public void setUpdateEmptyViewListener(@Nullable UpdateEmptyViewListener listener) {
    updateEmptyViewListener = listener;
  }

  @Nullable
  public String getFilter() {
    return filter;
  }

  public boolean isResultEmpty() {
    return resultJids.isEmpty();
  }

  public void clearSearchResult() {
    resultJids.clear();
    refreshAll();
  }

  /** Starts a directory search; the answer comes back through onLocalSearchContactResponse. */
  public void startSearch(String key, boolean searchDirectory, boolean sameOrgOnly) {
    filter = key;
    ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    if (searchDirectory && messenger != null) {
      messenger.searchBuddyByKey(key);
    }
  }

  public void onLocalSearchContactResponse(String key, @Nullable List<String> jids) {
    // An answer for any keyword other than the current filter is stale and dropped, so a slow
    // reply cannot overwrite newer results.
    if (!StringUtil.isSameString(key, filter)) {
      return;
    }
    resultJids.clear();
    if (jids != null) {
      resultJids.addAll(jids);
    }
    refreshAll();
  }

  public void onSearchBuddyByKey(String key) {
    if (updateEmptyViewListener != null) {
      updateEmptyViewListener.onUpdateEmptyView(StringUtil.isEmptyOrNull(filter));
    }
  }

  /** Redraws every row from the messenger's current buddy data; buddies gone from it drop out. */
  public void refreshAll() {
    ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    List<String> rows = new ArrayList<>();
    // Iterates over a copy because JIDs are removed from resultJids inside the loop, which would
    // break iteration over the list itself. Without a messenger, every JID is removed and the list
    // empties.
    for (String jid : new ArrayList<>(resultJids)) {
      ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(jid);
      if (buddy == null) {
        resultJids.remove(jid);
      } else {
        // A row is the screen name alone when the email is empty or null; otherwise it is the
        // name, two spaces, then the email.
        rows.add(StringUtil.isEmptyOrNull(buddy.getEmail()) ? buddy.getScreenName()
            : buddy.getScreenName() + "  " + buddy.getEmail());
      }
    }
    adapter.clear();
    adapter.addAll(rows);
    if (updateEmptyViewListener != null) {
      updateEmptyViewListener.onUpdateEmptyView(StringUtil.isEmptyOrNull(filter));
    }
  }

  public void onBuddyListUpdated() {
    refreshAll();
  }

  public void onBuddyInfoUpdate(String jid) {
    // Refreshes only when the changed buddy is among the shown results.
    if (resultJids.contains(jid)) {
      refreshAll();
    }
  }

  public void onRemoveBuddy() {
    refreshAll();
  }

  public void onBuddiesBlocked(@Nullable List<String> blockedJids) {
    // removeAll reports whether anything was removed, so the list is redrawn only when a blocked
    // buddy was shown. A null list changes nothing.
    if (blockedJids != null && resultJids.removeAll(blockedJids)) {
      refreshAll();
    }
  }

  /** Contact rows show no messages or sessions: these leave the rows as they are. */
  public void onConfirmMessageSent(String sessionId, String messageId) {
  }

  public void onMessageReceived(String sessionId, String messageId) {
  }

  public void onChatSessionListUpdate() {
  }
}
