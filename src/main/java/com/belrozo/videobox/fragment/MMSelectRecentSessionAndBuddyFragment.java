/*
 * Runs a picker screen where the user chooses buddies, email contacts and whole or partial groups,
 * shows each choice as a contact span in the search box, and returns the picks to the calling
 * activity. Text typed after the last span is the search key: a 300 ms debounced runnable filters
 * the list view, and the list view reports checks back through onItemSelectionChanged. Group
 * members chosen in a nested picker come back through onActivityResult and are stored in
 * groupSelections. The four selection collections feed both the OK-button enablement and the final
 * result intent. Messenger and IM callbacks are registered in onCreateView and removed in
 * onDestroy, while the contacts-cache listener is only held between onResume and onPause.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ContactSpanUtil;
import com.belrozo.videobox.view.ContactSpan;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.BuddyItem;
import com.belrozo.videobox.view.mm.ListItem2;
import com.belrozo.videobox.view.mm.MMSelectRecentSessionAndBuddyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMActivityUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.androidlib.utils.ZMDialogUtil;
import us.zoom.androidlib.widget.ZMEditText;
import us.zoom.videomeetings.R;

/**
 * Owns the selection state for the list view, which calls back into this fragment whenever an item
 * is checked or unchecked.
 */
public class MMSelectRecentSessionAndBuddyFragment extends ZMFragment implements View.OnClickListener, SimpleActivity.FragmentBackListener,
        ABContactsCache.IABContactsCacheListener, MMSelectRecentSessionAndBuddyListView.SelectionListener {
   private MMSelectRecentSessionAndBuddyListView sessionListView;
   private View panelTitleBar;
   private FrameLayout listContainer;
   private ZMEditText searchEditText;
   private Button okButton;
   private TextView centerTipsView;
   private TextView titleView;
   private TextView emptyView;
   private View emptyLayout;
   private TextView selectHintView;
   private View closeButton;
   private View searchBarDivider;
   private final String tag = "MMSelectRecentSessionAndBuddyFragment";
   /**
    * Set to true only by the first onKeyboardOpen call once a view exists, and never reset.
    */
   private boolean hasLoaded = false;
   /**
    * Read from the "max" and "min" arguments; both are 0 when no arguments bundle is given.
    */
   private int maxCount;
   private int minCount;
   @Nullable
   private Drawable highlightDrawable = null;
   @NonNull
   private Handler handler = new Handler();
   @Nullable
   private Dialog currentDialog;
   /**
    * Holds item ids of individually chosen buddies; only the OK handler merges partial group
    * members into it, just before the result is built.
    */
   private Set<String> selectedContacts = new HashSet();
   /**
    * Holds ids of groups picked as a whole; each counts as one toward the 500 limit on OK,
    * whatever its member count.
    */
   private Set<String> selectedGroups = new HashSet();
   /**
    * Holds account emails of extend-email contacts, kept apart from jids and sent back as their
    * own result list.
    */
   private Set<String> selectedEmails = new HashSet();
   /**
    * Keys are either a group id, when all of its members were chosen, or "fake_id_" plus the group
    * id for a partial selection of five or more members.
    */
   private Map<String, List<String>> groupSelections = new HashMap<>(); // id, (jid1, jid2, jid3 ...)

   /**
    * Posted with a 300 ms delay after each edit so that quick typing filters the list only once.
    * It clears the dim foreground when the key has matches or the title bar is showing, and dims
    * the list otherwise.
    */
   private Runnable searchTextRunnable = new Runnable() {
      public final void run() {
         String searchKey = getSearchKey();
         sessionListView.setFilter(searchKey);
         if ((searchKey.length() > 0 && sessionListView.getCount() > 0) || panelTitleBar.getVisibility() == View.VISIBLE) {
            listContainer.setForeground(null);
         } else {
            listContainer.setForeground(highlightDrawable);
         }
      }
   };
   /**
    * Starts a server-side buddy search for the current key and switches the list to web-search
    * mode only when the messenger accepts the request.
    */
   private Runnable searchMoreRunnable = new Runnable() {
      public final void run() {
         ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
         if (zoomMessenger == null) {
            ZMLog.debug("MMSelectRecentSessionAndBuddyFragment", "doSearchMore, cannot get messenger");
         } else if (zoomMessenger.searchBuddyByKey(getSearchKey())) {
            sessionListView.setIsWebSearchMode(true);
         }
      }
   };
   /**
    * Each callback forwards to the list view only after checking that it exists, because messenger
    * events can arrive before the view is created.
    */
   @NonNull
   private ZoomMessengerUI.IZoomMessengerUIListener zoomMessengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
      // The title is refreshed only while resumed; onResume calls updateTitle anyway, so no state
      // is missed while paused.
      public final void onConnectReturn(int ret) {
         if (PTApp.getInstance().getZoomMessenger() != null && isResumed()) {
            updateTitle();
            MMSelectRecentSessionAndBuddyListView listView = sessionListView;
            if (listView != null) {
               listView.notifyDataSetChanged();
            }
         }
      }

      public final void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
         MMSelectRecentSessionAndBuddyListView listView = sessionListView;
         if (listView != null) {
            listView.onGroupInfoUpdated(groupId);
         }
      }

      public final void Indicate_BuddyPresenceChanged(String buddyJid) {
         MMSelectRecentSessionAndBuddyListView listView = sessionListView;
         if (listView != null) {
            listView.onBuddyInfoUpdate(buddyJid);
         }
      }

      public final void onBeginConnect() {
         if (ZMActivityUtil.isActivityAlive(getActivity()) && isResumed()) {
            updateTitle();
         }
      }

      public final void onIndicateInfoUpdatedWithJID(String buddyJid) {
         MMSelectRecentSessionAndBuddyListView listView = sessionListView;
         if (listView != null) {
            listView.onBuddyInfoUpdate(buddyJid);
         }
      }

      public final void onNotify_ChatSessionListUpdate() {
      }

      // Rebuilds every item from scratch, which is heavier than the per-buddy updates above; it is
      // done only while resumed.
      public final void onIndicateBuddyListUpdated() {
         if (sessionListView != null && isResumed()) {
            sessionListView.reloadAllItems();
            sessionListView.notifyDataSetChanged();
         }
      }

      public final void onSearchBuddyByKey(String key, int result) {
         getSearchKey();
         MMSelectRecentSessionAndBuddyListView listView = sessionListView;
         if (listView != null) {
            listView.onSearchBuddyByKey(key);
         }
      }

      // Unlike the other callbacks, this one does not check sessionListView for null.
      public final void onGroupAction(int type, GroupAction groupAction, String id) {
         if (groupAction != null) {
            sessionListView.onGroupAction(groupAction);
         }
      }
   };

   @NonNull
   private IMCallbackUI.IIMCallbackUIListener imCallbackListener = new IMCallbackUI.SimpleIMCallbackUIListener() {
      // Local results can fill the list after the debounced filter has already dimmed it, so the
      // dim foreground is cleared here once any item shows.
      @Override
      public final void Indicate_LocalSearchContactResponse(String searchKey, List<String> searchResult) {
         if (sessionListView != null) {
            sessionListView.onLocalSearchContactResponse(searchKey, searchResult);
            if (sessionListView.getCount() > 0) {
               listContainer.setForeground(null);
            }
         }
      }
   };

   public MMSelectRecentSessionAndBuddyFragment() {
   }

   public final Set<String> getSelectedContacts() {
      return selectedContacts;
   }

   public final Set<String> getSelectedGroups() {
      return selectedGroups;
   }

   /**
    * Wires views and listeners, registers the two callback listeners that onDestroy removes, and
    * copies the launch arguments into the list view. onKeyboardClosed is called here to start with
    * no dim foreground.
    */
   public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.zm_mm_recent_session_buddy_list, container, false);
      titleView = root.findViewById(R.id.txtTitle);
      sessionListView = root.findViewById(R.id.sessionsListView);
      searchBarDivider = root.findViewById(R.id.searchBarDivideLine);
      panelTitleBar = root.findViewById(R.id.panelTitleBar);
      listContainer = root.findViewById(R.id.listContainer);
      closeButton = root.findViewById(R.id.btnClose);
      okButton = root.findViewById(R.id.btnOK);
      emptyLayout = root.findViewById(R.id.emptyLinear);
      searchEditText = root.findViewById(R.id.edtSelected);
      centerTipsView = root.findViewById(R.id.txtIBTipsCenter);
      emptyView = root.findViewById(R.id.txtEmptyView);
      selectHintView = root.findViewById(R.id.select_contact_hint_tv);
      sessionListView.setParentFragment(this);
      sessionListView.setListener(this);
      sessionListView.setEmptyView(emptyLayout);
      closeButton.setOnClickListener(this);
      okButton.setOnClickListener(this);
      // When information barriers are on, the centered tip replaces the empty-list text, and the
      // two views are never visible together.
      sessionListView.setOnInformationBarriesListener(new MMSelectRecentSessionAndBuddyListView.InformationBarriesListener() {
         @Override
         public final void onInformationBarriesChanged(boolean isInformationBarriesOn) {
            if (isInformationBarriesOn) {
               emptyView.setVisibility(View.GONE);
               centerTipsView.setVisibility(View.VISIBLE);
               return;
            }
            emptyView.setVisibility(View.VISIBLE);
            centerTipsView.setVisibility(View.GONE);
         }
      });
      searchEditText.setOnClickListener(this);
      searchEditText.setSelected(true);
      searchEditText.addTextChangedListener(new TextWatcher() {
         public final void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         // Work is posted to the handler instead of being done inline, because replacing the text
         // from inside afterTextChanged would re-enter this watcher during the current edit.
         public final void afterTextChanged(Editable s) {
            handler.post(new Runnable() {
               public final void run() {
                  if (!isResumed()) {
                     return;
                  }
                  // Move any plain text typed between contact spans to the end, after the last span
                  Editable editable = searchEditText.getEditableText();
                  ContactSpan[] spans = StringUtil.getSpans(editable, ContactSpan.class);
                  if (spans != null && spans.length > 0) {
                     boolean needReset = false;
                     SpannableStringBuilder builder = new SpannableStringBuilder(editable);
                     // For the first span the gap starts at 0, so text before the first span is
                     // also moved. Example: with spans [A][B] and "jo" typed between them, i = 1
                     // finds B's start not equal to A's end, cuts "jo" and reinserts it after B,
                     // giving [A][B]jo.
                     for (int i = 0; i < spans.length; i++) {
                        int start = builder.getSpanStart(spans[i]);
                        int end = 0;
                        if (i == 0) {
                           end = 0;
                        } else {
                           end = builder.getSpanEnd(spans[i - 1]);
                        }
                        if (start != end) {
                           CharSequence str = builder.subSequence(end, start);
                           builder.replace(end, start, "");
                           // The last span's end is read again after the cut, because the removal
                           // shifted it left by the length of the moved text.
                           end = builder.getSpanEnd(spans[spans.length - 1]);
                           builder.replace(end, end, str);
                           needReset = true;
                        }
                     }
                     if (needReset) {
                        searchEditText.setText(builder);
                        searchEditText.setSelection(builder.length());
                     }
                  }
                  // The debounce restarts on every edit, so only the last edit within 300 ms runs
                  // the filter.
                  getSearchKey();
                  handler.removeCallbacks(searchTextRunnable);
                  handler.postDelayed(searchTextRunnable, 300L);
               }
            });
         }

         // after < count means characters are being deleted. Spans in the deleted range must be
         // collected now, because once the change is applied they are gone from the text.
         public final void beforeTextChanged(CharSequence s, final int start, final int count, int after) {
            if (after < count) {
               final ContactSpan[] removedSpans = searchEditText.getText().getSpans(start + after, start + count, ContactSpan.class);
               if (removedSpans.length <= 0) {
                  return;
               }
               // Unselecting is deferred until the edit is applied, so the list view and the
               // selection callbacks see the updated text.
               handler.post(new Runnable() {
                  public final void run() {
                     BuddyItem item;
                     if (!isResumed()) {
                        return;
                     }
                     ContactSpan[] spans = removedSpans;
                     for (ContactSpan span : spans) {
                        item = span.getBuddyItem();
                        if (item != null) {
                           sessionListView.unselectBuddy(item);
                        }
                     }
                  }
               });
            }
         }
      });
      onKeyboardClosed();
      ZoomMessengerUI.getInstance().addListener(zoomMessengerListener);
      IMCallbackUI.getInstance().addListener(imCallbackListener);
      Resources res = getResources();
      highlightDrawable = new ColorDrawable(res.getColor(R.color.zm_dimmed_forground));
      // Without a messenger there is nothing to search, so the search box and its divider are
      // hidden.
      if (!PTApp.getInstance().hasZoomMessenger()) {
         searchEditText.setVisibility(View.GONE);
         searchBarDivider.setVisibility(View.GONE);
      }
      Bundle args = getArguments();
      if (args != null) {
         sessionListView.setContainsE2E(args.getBoolean("containE2E"));
         sessionListView.setContainsBlock(args.getBoolean("containBlock"));
         // Preselected ids go to the list view only; they are not added to selectedContacts, so
         // the OK handler returns only new picks.
         sessionListView.setmPreselected(args.getStringArrayList("preSelected"));
         sessionListView.setmPreselectedDisable(args.getBoolean("preSelectedDisable", true));
         sessionListView.setmIncludeExternal(args.getBoolean("includeExternal", true));
         sessionListView.setmIsExternalUsersCanAddExternalUsers(args.getBoolean("mIsExternalUsersCanAddExternalUsers", true));
         sessionListView.setGroupId(args.getString("groupId", ""));
         sessionListView.setmAddChannel(args.getBoolean("addChannel", false));
         sessionListView.setmContainMyNotes(args.getBoolean("containMyNotes"));
         maxCount = args.getInt("max");
         minCount = args.getInt("min");
         String hint = args.getString("hint", "");
         // The hint row is hidden only when no hint is given and external users are excluded.
         // Otherwise the external-users label is appended, on its own line when a hint exists.
         // Example: hint "Pick people" gives "Pick people", a newline, then the label.
         if (StringUtil.isEmptyOrNull(hint) && !args.getBoolean("includeExternal", true)) {
            selectHintView.setVisibility(View.GONE);
         } else {
            StringBuilder sb = new StringBuilder(hint);
            if (sb.length() > 0) {
               sb.append("\n");
            }
            sb.append(getString(R.string.zm_lbl_create_group_edit_external_160938));
            selectHintView.setText(sb.toString());
         }
         String editHint = args.getString("editHint", "");
         searchEditText.setHint(editHint);
         if (!ZMCollectionUtil.isEmpty(args.getStringArrayList("preSelected"))) {
            okButton.setText(R.string.zm_btn_add_33300);
         }
      }
      return root;
   }

   /**
    * Only text after the last contact span counts as the search key. Example: "[Ann][Bob]jo" gives
    * "jo". With no spans the whole text is the key, and if nothing follows the last span the key
    * is empty.
    */
   @NonNull
   private String getSearchKey() {
      String searchKey = "";
      Editable editable = searchEditText.getText();
      ContactSpan[] spans = editable.getSpans(0, editable.length(), ContactSpan.class);
      if (spans.length <= 0) {
         searchKey = editable.toString();
      } else {
         int offset = editable.getSpanEnd(spans[spans.length - 1]);
         int length = editable.length();
         if (offset < length) {
            searchKey = editable.subSequence(offset, length).toString();
         }
      }

      return searchKey;
   }

   @Override
   public final void onKeyboardOpen() {
      if (getView() == null) {
         return;
      }
      if (hasLoaded) {
         return;
      }
      hasLoaded = true;
   }

   @Override
   public final void onKeyboardClosed() {
      // Clears any dim left by the search runnable and re-lays out the list after the keyboard
      // changes the available height.
      listContainer.setForeground(null);
      handler.post(new Runnable() {
         public final void run() {
            sessionListView.requestLayout();
         }
      });
   }

   public void onResume() {
      super.onResume();
      MMSelectRecentSessionAndBuddyListView listView = sessionListView;
      if (listView != null) {
         listView.onParentFragmentResume();
      }
      updateTitle();
      updateOkButtonState();
      // The cache listener is held only while resumed. If the cache asks for a full reload,
      // onContactsCacheUpdated rebuilds the list when the reload finishes.
      ABContactsCache.getInstance().addListener(this);
      if (ABContactsCache.getInstance().needReloadAll()) {
         ABContactsCache.getInstance().reloadAllContacts();
      }
   }

   public void onStart() {
      super.onStart();
      MMSelectRecentSessionAndBuddyListView listView = sessionListView;
      if (listView != null) {
         listView.onParentFragmentStart();
      }
   }

   /**
    * Statuses -1, 0 and 1 show the invite-member title and 2 shows the connecting title; any other
    * value leaves the title unchanged. The parent is re-laid out because the new text may change
    * its width.
    */
   private void updateTitle() {
      switch (ZoomMessengerUI.getInstance().getConnectionStatus()) {
         case -1:
         case 0:
         case 1:
            if (titleView != null) {
               titleView.setText(R.string.zm_mm_title_invite_member_146753);
            }
            break;
         case 2:
            if (titleView != null) {
               titleView.setText(R.string.zm_mm_title_chats_connecting);
            }
            break;
      }
      if (titleView != null) {
         ((View) titleView.getParent()).requestLayout();
      }
   }

   public void onContactsCacheUpdated() {
      MMSelectRecentSessionAndBuddyListView listView = sessionListView;
      if (listView != null) {
         listView.reloadAllItems();
         sessionListView.notifyDataSetChanged();
      }
   }

   public void onPause() {
      super.onPause();
      ABContactsCache.getInstance().removeListener(this);
   }

   public void onDestroy() {
      super.onDestroy();
      // The dialog is dismissed here so that it does not outlive the fragment.
      if (currentDialog != null && currentDialog.isShowing()) {
         currentDialog.dismiss();
      }
      ZoomMessengerUI.getInstance().removeListener(zoomMessengerListener);
      IMCallbackUI.getInstance().removeListener(imCallbackListener);
   }

   /**
    * Pending handler work is removed so the debounced search runnables cannot touch views after
    * the activity finishes.
    */
   private void exitFragment() {
      Activity act = getActivity();
      if (act != null) {
         act.finish();
      }
      handler.removeCallbacksAndMessages(null);
   }

   @Override
   public final boolean onBackPressed() {
      return false;
   }

   @Override
   public final boolean onSearchRequested() {
      searchEditText.requestFocus();
      KeyboardUtil.showSoftKeyboard(getActivity(), searchEditText);
      return true;
   }

   /**
    * Checks the cheap total first, then adds group members one entry at a time into a set, so jids
    * shared between groups or with direct picks count once. Example: min 3, one direct contact and
    * a group entry holding two other jids gives 3, so OK is enabled.
    */
   private void updateOkButtonState() {
      if (selectedContacts.size() + selectedEmails.size() >= minCount) {
         okButton.setEnabled(true);
         return;
      }

      Set<String> jids = new HashSet<>(selectedContacts);
      for (Map.Entry<String, List<String>> entry : groupSelections.entrySet()) {
         jids.addAll(entry.getValue());
         if (jids.size() + selectedEmails.size() >= minCount) {
            okButton.setEnabled(true);
            return;
         }
      }
      okButton.setEnabled(false);
   }

   /**
    * Restarting the 300 ms delay means a burst of calls sends only one server search.
    */
   public final void searchMoreDelayed() {
      handler.removeCallbacks(searchMoreRunnable);
      handler.postDelayed(searchMoreRunnable, 300L);
   }

   /**
    * Request code 100 is used by the clickable group span below, so a nested picker reopened from
    * that span also reports back here.
    */
   public void onActivityResult(int reqCode, int resultCode, Intent data) {
      super.onActivityResult(reqCode, resultCode, data);
      if (reqCode == 100 && resultCode == Activity.RESULT_OK) {
         ArrayList<IMAddrBookItem> imAddrBookItemArrayList = new ArrayList<>();
         ArrayList<String> selectList = new ArrayList<>();
         // The picked jids come through a static field rather than the intent, and it is cleared
         // after reading so a later result cannot reuse it.
         if (MMSelectContactsActivity.selectedResultJids != null) {
            selectList.addAll(MMSelectContactsActivity.selectedResultJids);
            MMSelectContactsActivity.selectedResultJids = null;
         }
         String groupId = data.getStringExtra("groupId");
         boolean isAllChecked = data.getBooleanExtra("isallchecked", false);
         for (String jid : selectList) {
            imAddrBookItemArrayList.add(ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid));
         }
         String fakeJid = "fake_id_" + groupId;
         // A whole group becomes one span titled with the group name and is stored under the group
         // id. Any earlier partial-selection span and its entry for the same group are removed so
         // that group is not counted twice.
         if (isAllChecked) {
            selectedGroups.add(groupId);
            ContactSpanUtil.updateContactSpan(getActivity(), searchEditText, true, createFakeContactItem(groupId, groupId, getGroupName(groupId)));
            groupSelections.put(groupId, selectList);
            ContactSpanUtil.updateContactSpan(getActivity(), searchEditText, false, createFakeContactItem(fakeJid, fakeJid, ""));
            groupSelections.remove(fakeJid);
         } else if (imAddrBookItemArrayList.size() < 5) {
            ContactSpanUtil.updateContactSpan(getActivity(), searchEditText, false, createFakeContactItem(fakeJid, fakeJid, ""));
            groupSelections.remove(fakeJid);
            selectedContacts.addAll(selectList);
            for (IMAddrBookItem contact : imAddrBookItemArrayList) {
               ContactSpanUtil.updateContactSpan(getActivity(), searchEditText, true, new BuddyItem(contact));
            }
         } else {
            // Five or more members are shown as one clickable summary span, such as "Ann,Bob &
            // others". The size check guarantees that items 0 and 1 exist.
            groupSelections.put(fakeJid, selectList);
            ContactSpanUtil.addClickableContactSpan(getActivity(), searchEditText, createFakeContactItem(fakeJid, fakeJid,
                    imAddrBookItemArrayList.get(0).getScreenName() + "," + imAddrBookItemArrayList.get(1).getScreenName() + " & others"), new ClickableSpan() {
               String spanGroupId = groupId;
               String spanTitle = getGroupName(spanGroupId);

               // Reopens the contact picker for the same group with this span's current members
               // preselected, so the user can change the partial selection. The result comes back
               // through onActivityResult with request code 100.
               public final void onClick(@NonNull View widget) {
                  ArrayList<String> preSelectedItems = new ArrayList<>();
                  boolean includeExternal = false;
                  Bundle args = getArguments();
                  if (args != null) {
                     includeExternal = args.getBoolean("includeExternal", true);
                     preSelectedItems = args.getStringArrayList("preSelected");
                  }
                  MMSelectContactsActivity.SelectContactsOptions options = new MMSelectContactsActivity.SelectContactsOptions();
                  options.title = spanTitle;
                  options.btnOkText = getString(R.string.zm_btn_done_43757);
                  options.mFilterZoomRooms = true;
                  options.includeRobot = false;
                  options.mableToDeselectPreSelected = true;
                  options.isContainsAllInGroup = false;
                  options.preSelectedItems = preSelectedItems;
                  options.preSelectedSpanItems = groupSelections.get(fakeJid);
                  options.groupId = spanGroupId;
                  options.inviteChannel = true;
                  options.isOnlySameOrganization = !includeExternal;
                  MMSelectContactsActivity.show(MMSelectRecentSessionAndBuddyFragment.this, options, 100, null);
               }
            });
         }
         updateOkButtonState();
      }
      sessionListView.notifyDataSetChanged();
   }

   public void onClick(View view) {
      if (view == closeButton) {
         KeyboardUtil.hideSoftKeyboard(getActivity(), searchEditText);
         exitFragment();
      } else if (view == okButton) {
         // The max check counts unique jids from direct picks and every group entry, including
         // whole groups, but leaves emails out of the count.
         Set<String> jids = new HashSet<>(selectedContacts);
         for (Map.Entry<String, List<String>> entry : groupSelections.entrySet()) {
            jids.addAll(entry.getValue());
         }
         if (jids.size() > maxCount) {
            String msg = getString(R.string.zm_alert_select_count_reach_max_59554);
            currentDialog = ZMDialogUtil.showSimpleMessageDialog(getActivity(), null, msg);
            return;
         }
         KeyboardUtil.hideSoftKeyboard(getActivity(), getView());
         // The 500 limit counts each whole group once and adds the member count of every partial
         // entry. Example: 2 whole groups plus a partial entry of 498 members gives 500, which
         // shows the exceed-500 message.
         int count = selectedGroups.size();
         for (Map.Entry<String, List<String>> entry : groupSelections.entrySet()) {
            if (!selectedGroups.contains(entry.getKey())) {
               count += entry.getValue().size();
            }
         }
         if (count >= 500) {
            boolean isAnnouncements = false;
            if (getArguments() != null) {
               // A missing or empty groupId argument picks the announcements-add message;
               // otherwise the create message is shown.
               isAnnouncements = StringUtil.isEmptyOrNull(getArguments().getString("groupId", ""));
            }
            if (isAnnouncements) {
               currentDialog = ZMDialogUtil.showSimpleMessageDialog(getActivity(), null, getString(R.string.zm_msg_announcements_add_exceed_500_178459));
            } else {
               currentDialog = ZMDialogUtil.showSimpleMessageDialog(getActivity(), null, getString(R.string.zm_msg_announcements_create_exceed_500_178459));
            }
         } else {
            // Partial-group members are folded into the contact list, while whole groups are sent
            // back only as group ids.
            for (Map.Entry<String, List<String>> entry : groupSelections.entrySet()) {
               if (!selectedGroups.contains(entry.getKey())) {
                  selectedContacts.addAll(entry.getValue());
               }
            }
            ArrayList<String> contacts = new ArrayList<>(selectedContacts);
            ArrayList<String> groups = new ArrayList<>(selectedGroups);
            ArrayList<String> emails = new ArrayList<>(selectedEmails);
            if (getActivity() != null) {
               Intent intent = new Intent();
               intent.putExtra("selectedContacts", contacts);
               intent.putExtra("selectedGroups", groups);
               intent.putExtra("selectedEmails", emails);
               if (getActivity() != null) {
                  getActivity().setResult(Activity.RESULT_OK, intent);
               }
               exitFragment();
            }
         }
      }
   }

   private static String getGroupName(String groupId) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      if (zoomMessenger == null) {
         return "";
      }
      ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
      if (zoomGroup == null) {
         return "";
      }
      return zoomGroup.getGroupName();
   }

   /**
    * Real buddy items update both their span and the matching set. Fake items, which are groups,
    * are handled only on uncheck: that removes the span and both the whole-group and partial
    * records stored under the item id.
    */
   @Override
   public final void onItemSelectionChanged(boolean isChecked, ListItem2 listItem) {
      if (listItem instanceof BuddyItem && !((BuddyItem) listItem).isFakeContactsListItem()) {
         BuddyItem buddyItem = (BuddyItem) listItem;
         ContactSpanUtil.updateContactSpan(getActivity(), searchEditText, isChecked, buddyItem);
         IMAddrBookItem item = buddyItem.getAddrBookItem();
         // Extend-email contacts are tracked by account email, not by item id, and are returned in
         // their own list.
         if (item != null && item.ismIsExtendEmailContact()) {
            if (isChecked) {
               selectedEmails.add(item.getAccountEmail());
            } else {
               selectedEmails.remove(item.getAccountEmail());
            }
         } else {
            if (isChecked) {
               selectedContacts.add(listItem.getItemId());
            } else {
               selectedContacts.remove(listItem.getItemId());
            }
         }
      } else {
         if (!isChecked) {
            ContactSpanUtil.updateContactSpan(getActivity(), searchEditText, isChecked, createFakeContactItem(listItem.getBuddyJid(), listItem.getBuddyJid(), listItem.getScreenName()));
            selectedGroups.remove(listItem.getItemId());
            groupSelections.remove(listItem.getItemId());
         }
      }
      updateOkButtonState();
   }

   /**
    * The fake flag sends this item to the group branch of onItemSelectionChanged; the jid and item
    * id are set to the same key so span and map lookups agree.
    */
   @NonNull
   private static BuddyItem createFakeContactItem(String jid, String groupId, String title) {
      BuddyItem item = new BuddyItem();
      item.setBuddyJid(jid);
      item.setItemId(groupId);
      item.setScreenName(title);
      item.setFakeContactsListItem(true);
      return item;
   }

   /**
    * Packs the picker options into an arguments bundle whose keys match what onCreateView reads.
    */
   public static final class Builder {
      private Fragment fragment;
      private int requestCode;
      /**
       * Passed to SimpleActivity.show unchanged; there is no setter to change it here.
       */
      private int resultCode = 3;
      private boolean containE2E = true;
      private boolean containBlock;
      private boolean containMyNotes;
      private int minCount;
      private String hint;
      private String editHint;
      private int maxCount;
      private boolean includeExternal;
      /**
       * There is no setter for this field, so show always writes its default value, false.
       */
      private boolean externalUsersCanAddExternalUsers;
      private String groupId;
      private boolean addChannel;
      private ArrayList<String> preSelected;
      private boolean preSelectedDisabled;

      public Builder(Fragment fragment) {
         this.fragment = fragment;
      }

      public final Builder disableContainBlock() {
         containBlock = false;
         return this;
      }

      public final Builder disableContainMyNotes() {
         containMyNotes = false;
         return this;
      }

      public final Builder setRequestCode(int requestCode) {
         this.requestCode = requestCode;
         return this;
      }

      public final Builder setMinCount(int minCount) {
         this.minCount = minCount;
         return this;
      }

      public final Builder setMaxCount(int maxCount) {
         this.maxCount = maxCount;
         return this;
      }

      public final Builder setPreSelected(ArrayList<String> preSelected) {
         this.preSelected = preSelected;
         return this;
      }

      public final Builder enablePreSelectedDisabled() {
         preSelectedDisabled = true;
         return this;
      }

      public final Builder setGroupId(String groupId) {
         this.groupId = groupId;
         return this;
      }

      public final Builder setIncludeExternal(boolean include) {
         this.includeExternal = include;
         return this;
      }

      public final Builder enableAddChannel() {
         addChannel = true;
         return this;
      }

      public final Builder setHint(String hint) {
         this.hint = hint;
         return this;
      }

      public final Builder setEditHint(String hint) {
         this.editHint = hint;
         return this;
      }

      /**
       * includeExternal is always written, so the fragment's default of true applies only when no
       * builder is used. preSelectedDisable is written only with a preselected list; otherwise the
       * fragment falls back to true.
       */
      public final void show() {
         Bundle args = new Bundle();
         args.putBoolean("containE2E", containE2E);
         args.putBoolean("containBlock", containBlock);
         args.putBoolean("containMyNotes", containMyNotes);
         args.putBoolean("includeExternal", includeExternal);
         args.putBoolean("mIsExternalUsersCanAddExternalUsers", externalUsersCanAddExternalUsers);
         args.putString("groupId", groupId);
         args.putString("hint", hint);
         args.putString("editHint", editHint);
         args.putBoolean("addChannel", addChannel);
         args.putInt("max", maxCount);
         if (preSelected != null) {
            args.putStringArrayList("preSelected", preSelected);
            args.putBoolean("preSelectedDisable", preSelectedDisabled);
         }
         args.putInt("min", minCount);
         SimpleActivity.show(fragment, MMSelectRecentSessionAndBuddyFragment.class.getName(), args, requestCode, resultCode, false, 1);
      }
   }
}
