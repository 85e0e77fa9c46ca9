/*
 * Shows a contact search screen: pressing the keyboard's search action trims the search bar text
 * into searchKeyword and runs startContactSearch. That method sets which of the result list, tips
 * text and empty panel is visible, then asks IMSearchView to search. Two listeners are added in
 * onResume and removed in onPause, and they forward messenger and IM callback notifications to the
 * search view. An EventBus subscription, held from onCreateView to onDestroyView, delivers
 * SearchTipsEvent, which sets showTips. While showTips is true, the empty panel is no longer
 * updated from search results.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.events.SearchTipsEvent;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.utils.CommonUiUtils;
import com.belrozo.videobox.view.IMSearchView;
import com.belrozo.videobox.view.ZMSearchBar;
import com.belrozo.videobox.view.mm.UpdateEmptyViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.androidlib.R;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.ZmStatusBarUtil;
import us.zoom.androidlib.util.ZMLog;

public class IMSearchContactsFragment extends ZMDialogFragment implements View.OnClickListener, SimpleActivity.FragmentBackListener {
  private ZMSearchBar searchBar;
  private TextView tipsView;
  private RelativeLayout titleBar;
  private IMSearchView searchView;
  private View emptyPanel;
  private View emptyTextView;
  private TextView emptyView;
  @Nullable
  private ZoomMessengerUI.IZoomMessengerUIListener zoomMessengerListener;
  @Nullable
  private String searchKeyword;
  /**
   * Set only by a SearchTipsEvent of type 5. While true, updateEmptyViewVisibility returns early,
   * and a repeated search with no results shows the tips instead of the empty panel.
   */
  private boolean showTips = false;
  /**
   * Defaults to false. It controls whether the title bar is shown and whether the empty check
   * reads the search bar text or searchKeyword.
   */
  private boolean searchBarEnabled;
  /**
   * Defaults to 5 to match the type set in onCreateView. The value 4 is the only one that changes
   * the third argument passed to startSearch.
   */
  private int searchType = 5;

  @NonNull
  private Handler handler = new Handler();

  @Override
  public void onEnterPage() {

  }

  @Override
  public void onLeavePage() {

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The soft input mode is set before the superclass call, so the window resizes for the
    // keyboard and opens with it visible.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    super.onActivityCreated(savedInstanceState);
    ZmStatusBarUtil.setStatusBarColor(getActivity(), !CommonUiUtils.isDarkMode(), R.color.zm_white);
    Bundle args = getArguments();
    if (args != null) {
      boolean jumpChats = args.getBoolean("jumpChats");
      // searchView is null if no view was created, so each use here is guarded.
      if (searchView != null) {
        searchView.setJumpChats(jumpChats);
      }
    }
    if (searchView != null) {
      // This runs after onCreateView, so footer type 0 replaces the 1 set there.
      searchView.setFooterType(0);
    }
    // titleBar is dereferenced without a guard, so this relies on onCreateView having run.
    if (searchBarEnabled) {
      titleBar.setVisibility(View.VISIBLE);
    } else {
      titleBar.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(us.zoom.videomeetings.R.layout.zm_im_search_contact, container, false);

    titleBar = view.findViewById(us.zoom.videomeetings.R.id.panelTitleBar);
    searchBar = view.findViewById(us.zoom.videomeetings.R.id.panelSearchBar);
    tipsView = view.findViewById(us.zoom.videomeetings.R.id.txtIBTipsCenter);
    searchView = view.findViewById(us.zoom.videomeetings.R.id.searchResultListView);
    searchView.setFooterType(1);
    emptyView = view.findViewById(us.zoom.videomeetings.R.id.txtEmptyView);
    searchView.setEmptyView(emptyView);
    searchView.setSearchType(5);
    emptyPanel = view.findViewById(us.zoom.videomeetings.R.id.panelEmptyView);
    emptyTextView = view.findViewById(us.zoom.videomeetings.R.id.txtEmpty);

    final View btnBack = view.findViewById(us.zoom.videomeetings.R.id.btnBack);
    btnBack.setOnClickListener(this);
    searchBar.setOnSearchBarListener(new ZMSearchBar.OnSearchBarListener() {
      @Override
      public void afterTextChanged(@NonNull Editable s) {

      }

      @Override
      public boolean onEditorAction(TextView v, int actionId) {
        // Only the search action starts a search. Surrounding spaces are trimmed, so "  ann "
        // searches for "ann", and text of only spaces becomes empty and is ignored by
        // startContactSearch.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchKeyword = searchBar.getText().trim();
          startContactSearch();
        }
        return false;
      }

      @Override
      public void onClearSearch() {

      }
    });
    // The filterTextEmpty flag is ignored, and visibility is recomputed from the current results
    // and query.
    searchView.setUpdateEmptyViewListener(new UpdateEmptyViewListener() {
      @Override
      public void onUpdateEmptyView(boolean filterTextEmpty) {
        updateEmptyViewVisibility();
      }
    });
    // The guard prevents a second registration when the view is recreated. It pairs with the
    // unregister in onDestroyView.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return view;
  }


  @Override
  public void onResume() {
    super.onResume();
    // The listener is built once and kept in the field, so onPause removes the same instance that
    // was added here.
    if (zoomMessengerListener == null) {
      zoomMessengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {

        @Override
        public void onSearchBuddyByKey(String key, int requestId) {
          searchByKey(key);
        }

        @Override
        public void onIndicateBuddyListUpdated() {
          refreshBuddyList();
        }

        @Override
        public void onIndicateInfoUpdatedWithJID(String jid) {
          updatePresence(jid);
        }

        @Override
        public void onSearchBuddyPicDownloaded(String jid) {
          onBuddyPicDownloaded(jid);
        }

        @Override
        public void onRemoveBuddy(String jid, int requestId) {
          onBuddyRemoved();
        }

        @Override
        public void onConfirm_MessageSent(String sessionId, String messageId, int requestId) {
          onMessageSent(sessionId, messageId);
        }

        @Override
        public boolean onIndicateMessageReceived(String sessionId, String messageId, String guid) {
          return onMessageReceived(sessionId, guid);
        }

        @Override
        public void onNotify_ChatSessionListUpdate() {
          refreshChatSessions();
        }

        @Override
        public void Indicate_OnlineBuddies(List<String> buddies) {
          showOnlineBuddies(buddies);
        }

        @Override
        public void Indicate_GetContactsPresence(List<String> zoomIdList, List<String> aliasList) {
          showPresence(zoomIdList, aliasList);
        }

        @Override
        public void Indicate_BuddyPresenceChanged(String buddyJid) {
          updatePresence(buddyJid);
        }

        @Override
        public void indicate_BuddyBlockedByIB(List<String> blockedUsers) {
          showBlockedBuddies(blockedUsers);
        }
      };
    }
    // Both listeners are added on every resume and removed on every pause, so callbacks arrive
    // only while the fragment is resumed.
    ZoomMessengerUI.getInstance().addListener(zoomMessengerListener);
    IMCallbackUI.getInstance().addListener(imCallbackListener);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onPause() {
    if (zoomMessengerListener != null) {
      ZoomMessengerUI.getInstance().removeListener(zoomMessengerListener);
    }
    IMCallbackUI.getInstance().removeListener(imCallbackListener);
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(@NonNull View v) {
    int id = v.getId();
    if (id == us.zoom.videomeetings.R.id.btnBack) {
      dismiss();
    }

  }

  @Override
  public void dismiss() {
    // The activity is checked because the fragment may already be detached. The keyboard is hidden
    // before the fragment is finished.
    if (getActivity() != null) {
      KeyboardUtil.hideSoftKeyboard(getActivity(), getView());
    }
    finishFragment(0);

  }

  /**
   * A null or empty keyword, or a missing view, ends the call with nothing changed. Example: if
   * the filter is "ann" and the keyword is "bob", old results are cleared and the list is shown.
   * If the keyword is "ann" again and there are no results, the list is hidden and either the tips
   * or the empty panel is shown, depending on showTips. In every case that passes the guards,
   * startSearch is called.
   */
  private void startContactSearch() {
    ZMLog.log("IMSearchContactsFragmentIMSearchView", "startContactSearch: " + searchKeyword);

    if (TextUtils.isEmpty(searchKeyword)) {
      return;
    }
    if (searchView == null) {
      return;
    }
    if (!TextUtils.equals(searchKeyword, searchView.getFilter())) {
      emptyPanel.setVisibility(View.GONE);
      searchView.clearSearchResult();
      searchView.setVisibility(View.VISIBLE);
    } else if (searchView.isResultEmpty()) {
      searchView.setVisibility(View.GONE);
      if (showTips) {
        tipsView.setVisibility(View.VISIBLE);
        emptyPanel.setVisibility(View.GONE);
      } else {
        tipsView.setVisibility(View.GONE);
        emptyPanel.setVisibility(View.VISIBLE);
      }
    } else {
      searchView.setVisibility(View.VISIBLE);
      emptyPanel.setVisibility(View.GONE);
    }
    // The third argument is true only when searchType is 4.
    searchView.startSearch(searchKeyword, true, searchType == 4);
  }


  @Override
  public final boolean shouldInterceptBack() {
    return false;
  }

  @Override
  public final boolean isInSearchMode() {
    return false;
  }

  /**
   * Created with the fragment rather than in onResume, so it is the same object for both add and
   * remove. The null check covers a response that arrives when no view exists.
   */
  @NonNull
  private IMCallbackUI.IIMCallbackUIListener imCallbackListener = new IMCallbackUI.SimpleIMCallbackUIListener() {
    @Override
    public void Indicate_LocalSearchContactResponse(String keyword, List<String> result) {
      ZMLog.log("IMSearchContactsFragmentIMSearchView", "Indicate_LocalSearchContactResponse: ");
      if (searchView != null) {
        searchView.onLocalSearchContactResponse(keyword, result);
      }
    }

  };


  /**
   * This and the forwarding methods below do not check searchView for null. When called through
   * the listeners, they run after onResume, by which time onCreateView has set it.
   */
  public final void refreshBuddyList() {
    searchView.onBuddyListUpdated();
  }

  public final void updatePresence(String jid) {
    searchView.onBuddyInfoUpdate(jid);
  }

  public final void onBuddyPicDownloaded(String jid) {
    searchView.onBuddyInfoUpdate(jid);
  }

  public final void onBuddyRemoved() {
    searchView.onRemoveBuddy();
  }

  public final void onMessageSent(String sessionId, String messageId) {
    searchView.onConfirmMessageSent(sessionId, messageId);
  }

  /**
   * The value returned here is always false, and onIndicateMessageReceived passes it back to its
   * caller.
   */
  public final boolean onMessageReceived(String sessionId, String messageId) {
    searchView.onMessageReceived(sessionId, messageId);
    return false;
  }

  public final void refreshChatSessions() {
    searchView.onChatSessionListUpdate();
  }

  public final void searchByKey(String key) {
    searchView.onSearchBuddyByKey(key);
    // Search-by-key results can change whether the list is empty, so the empty panel is
    // recomputed.
    updateEmptyViewVisibility();
  }

  public final void showOnlineBuddies(@Nullable List<String> buddies) {
    // A null list is ignored. Example: 11 buddies trigger a single refreshAll, while 10 give ten
    // separate onBuddyInfoUpdate calls.
    if (buddies == null) {
      return;
    }
    // Too many changes: refresh the whole list instead of each buddy.
    if (buddies.size() > 10) {
      searchView.refreshAll();
      return;
    }
    for (String buddy : buddies) {
      searchView.onBuddyInfoUpdate(buddy);
    }
  }

  /**
   * Null lists count as empty. The threshold is applied to the combined size: 6 ids plus 5 aliases
   * gives 11, which triggers refreshAll, while both lists null results in no update.
   */
  public final void showPresence(@Nullable List<String> zoomIdList, @Nullable List<String> aliasList) {
    List<String> accountList = new ArrayList<>();
    if (zoomIdList != null) {
      accountList.addAll(zoomIdList);
    }
    if (aliasList != null) {
      accountList.addAll(aliasList);
    }
    if (accountList.size() > 10) {
      searchView.refreshAll();
      return;
    }
    for (String account : accountList) {
      searchView.onBuddyInfoUpdate(account);
    }
  }

  public final void showBlockedBuddies(List<String> blockedUsers) {
    searchView.onBuddiesBlocked(blockedUsers);
  }

  /**
   * A null or empty key is stored but causes no search, because startContactSearch returns early.
   */
  public final void setSearchKeyword(@Nullable String key) {
    searchKeyword = key;
    startContactSearch();
  }

  public final void setSearchType(int type) {
    // Before the view exists the call is dropped entirely, and searchType keeps its previous
    // value.
    if (searchView == null) {
      return;
    }
    searchType = type;
    searchView.setSearchType(type);
  }

  /**
   * The empty panel shows only when there are no results and there is query text. Example: with
   * searchBarEnabled false, keyword "ann" and no results, it is visible; with a null keyword it is
   * hidden.
   */
  private void updateEmptyViewVisibility() {
    if (showTips) {
      return;
    }
    boolean isEmpty = searchView.isResultEmpty();
    if (searchBarEnabled) {
      // Blank search bar text counts as no query, so the panel stays hidden while the user has
      // typed nothing or only spaces.
      isEmpty &= searchBar.getText().trim().length() != 0;
    } else {
      isEmpty &= (!TextUtils.isEmpty(searchKeyword));
    }
    emptyPanel.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
  }

  /**
   * Delivered on the main thread so that views can be changed directly. The isAdded check drops
   * events that arrive while the fragment is not attached.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SearchTipsEvent event) {
    if (!isAdded()) {
      return;
    }

    if (event == null) {
      return;
    }
    // Only events of type 5 are acted on. The tips view follows event.visible even if a search is
    // showing results.
    if (event.type == 5) {
      showTips = event.visible;
      tipsView.setVisibility(event.visible ? View.VISIBLE : View.GONE);
    }
  }
}
