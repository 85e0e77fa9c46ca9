/*
 * Shows a searchable list of chat sessions and contacts in a host activity and returns the one the
 * user picks as an activity result. show() packs the caller's options into fragment arguments,
 * onCreateView wires the views and passes those arguments to the list view, and onSelected builds
 * the result intent and finishes the activity. Two search bars share the screen: a dummy bar that,
 * once it keeps focus, swaps in the real bar over a dimmed list, and the real bar, whose text is
 * filtered locally after a short delay or sent to the messenger for a remote lookup. Messenger and
 * IM listeners are added in onCreateView and removed in onDestroy, while the contacts cache
 * listener is held only between onResume and onPause.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ZMSearchBar;
import com.belrozo.videobox.view.mm.MMSelectSessionAndBuddyListView;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMActivityUtil;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class SelectSessionAndBuddyFragment extends ZMDialogFragment implements View.OnClickListener, SimpleActivity.FragmentBackListener, ABContactsCache.IABContactsCacheListener, MMSelectSessionAndBuddyListView.OnSelectSessionAndBuddyListListener {
    private final String logTag = "MMSelectSessionAndBuddyFragment";
    private MMSelectSessionAndBuddyListView sessionListView;
    private FrameLayout listContainer;
    private TextView titleView;
    private Button cancelButton;
    private View emptyLayout;
    private TextView emptyViewText;
    private View panelTitleBar;
    private View panelSearchBar;
    private View searchBarDivideLine;
    private ImageButton backButton;
    private ZMSearchBar searchBar;
    private ZMSearchBar dummySearchBar;
    private TextView tipsCenterText;
    /**
     * Guards showSearchPanel against running twice; set there and cleared by resetSearchState and
     * by a back press that closes the search panel.
     */
    private boolean searchPanelShown = false;
    /**
     * Overlay put on the list container while the search panel is open with no visible results;
     * built from a color resource in onCreateView.
     */
    private Drawable dimmedForeground = null;
    @NonNull
    Handler handler = new Handler();
    /**
     * 1 selects the "search in" title in updateTitle, any other value the "sent by" title;
     * replaced by the argument value when arguments exist.
     */
    private int uiMode = 1;
    @Nullable
    private WaitingDialog waitingDialog;
    /**
     * Every option travels as a fragment argument that onCreateView reads back; resultData is
     * optional and, when present, is merged into the result intent by onSelected. The selectedType
     * string is stored under the session-id key and later handed to the list view as its selected
     * type.
     */
    public static void show(Fragment parentFragment, @Nullable Bundle resultData, boolean containE2E,
                            boolean containBlock, boolean containMyNotes, int requestCode, int uiMode, @Nullable String selectedType) {
        Bundle bundle = new Bundle();
        if (resultData != null) {
            bundle.putBundle("resultData", resultData);
        }
        bundle.putBoolean("containE2E", containE2E);
        bundle.putBoolean("containBlock", containBlock);
        bundle.putBoolean("containMyNotes", containMyNotes);
        bundle.putInt("searchSelectedUiMode", uiMode);
        bundle.putString("searchSelectedSessionId", selectedType);
        SimpleActivity.show(parentFragment, SelectSessionAndBuddyFragment.class.getName(),
                bundle, requestCode, 3, false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here and used by every later callback, so those callbacks
        // assume this method has already run.
        View v = inflater.inflate(R.layout.zm_mm_search_select_session, container, false);
        titleView = v.findViewById(R.id.txtTitle);
        sessionListView = v.findViewById(R.id.sessionsListView);
        searchBar = v.findViewById(R.id.searchBar);
        dummySearchBar = v.findViewById(R.id.edtSearchDummy);
        searchBarDivideLine = v.findViewById(R.id.searchBarDivideLine);
        panelTitleBar = v.findViewById(R.id.panelTitleBar);
        listContainer = v.findViewById(R.id.listContainer);
        panelSearchBar = v.findViewById(R.id.panelSearchBar);
        backButton = v.findViewById(R.id.btnBack);
        cancelButton = v.findViewById(R.id.btnCancel);
        emptyLayout = v.findViewById(R.id.emptyLinear);
        tipsCenterText = v.findViewById(R.id.txtIBTipsCenter);
        emptyViewText = v.findViewById(R.id.txtEmptyView);

        sessionListView.setParentFragment(this);
        sessionListView.setOnSelectSessionAndBuddyListListener(this);
        sessionListView.setEmptyView(emptyLayout);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sessionListView.setOnInformationBarriesListener(new MMSelectSessionAndBuddyListView.OnInformationBarriesListener() {
            @Override
            public void onInformationBarriesChanged(boolean hasBuddy) {
                // Only one of the two texts inside the empty layout is shown at a time, chosen by
                // whether the list reports a buddy.
                if (hasBuddy) {
                    emptyViewText.setVisibility(View.GONE);
                    tipsCenterText.setVisibility(View.VISIBLE);
                } else {
                    emptyViewText.setVisibility(View.VISIBLE);
                    tipsCenterText.setVisibility(View.GONE);
                }
            }
        });
        searchBar.setOnSearchBarListener(new ZMSearchBar.OnSearchBarListener() {

            @Override
            public void onClearSearch() {
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Debounce: each keystroke cancels the pending filter and reposts it, so typing
                // "ab" quickly filters once, 300 ms after the "b"; clearing the text filters at
                // once with a delay of 0.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, s.length() == 0 ? 0 : 300);
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId) {
                // Returning true consumes the editor action, so the keyboard is hidden and no
                // other action handling follows.
                KeyboardUtil.hideSoftKeyboard(getActivity(), searchBar);
                return true;
            }
        });

        // Runs before the arguments are read, so the list is still in its initial state; with
        // empty search text this sets up the default layout with the dummy bar and title visible.
        resetSearchState();
        ZoomMessengerUI.getInstance().addListener(zoomMessengerListener);
        IMCallbackUI.getInstance().addListener(imCallbackListener);
        Resources res = getResources();
        dimmedForeground = new ColorDrawable(res.getColor(R.color.zm_dimmed_forground));

        // Without a messenger there is no search entry point, so the dummy bar and its divider
        // stay hidden and the search panel cannot be opened from them.
        if (!PTApp.getInstance().hasZoomMessenger()) {
            dummySearchBar.setVisibility(View.GONE);
            searchBarDivideLine.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to 1, the same default as the field.
            uiMode = bundle.getInt("searchSelectedUiMode", 1);

            sessionListView.setContainsE2E(bundle.getBoolean("containE2E"));
            sessionListView.setContainsBlock(bundle.getBoolean("containBlock"));
            sessionListView.setmContainMyNotes(bundle.getBoolean("containMyNotes"));
            sessionListView.setUIMode(bundle.getInt("searchSelectedUiMode", 1));
            sessionListView.setSelectedType(bundle.getString("searchSelectedSessionId"));
        }
        dummySearchBar.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View view, boolean hasFoucus) {
                if (!hasFoucus) {
                    return;
                }

                // The panel opens only if the dummy field still holds focus 500 ms later, so a
                // brief focus pass-through does not swap the layout.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been paused or detached while the delay ran;
                        // touching views then is skipped.
                        if (!isAdded() || !isResumed()) {
                            return;
                        }
                        if (((EditText) view).hasFocus()) {
                            showSearchPanel();
                        }
                    }
                }, 500);
            }
        });

        return v;
    }


    public void onResume() {
        super.onResume();
        // The list view is told about resume and start separately, mirroring the fragment's own
        // lifecycle calls.
        if (sessionListView != null) {
            sessionListView.onParentFragmentResume();
        }
        updateTitle();
        // Registered here and removed in onPause, so cache updates reach the list only while the
        // fragment is in the foreground; a reload is started only if the cache reports that it
        // needs one.
        ABContactsCache.getInstance().addListener(this);
        if (ABContactsCache.getInstance().needReloadAll()) {
            ABContactsCache.getInstance().reloadAllContacts();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sessionListView!= null){
            sessionListView.onParentFragmentStart();
        }
    }

    /**
     * Connection statuses -1, 0 and 1 show the filter title picked by uiMode, status 2 shows the
     * connecting title, and any other status leaves the current text unchanged.
     */
    private void updateTitle() {
        int status = ZoomMessengerUI.getInstance().getConnectionStatus();
        switch (status) {
            case -1:
            case 0:
            case 1:
                if (titleView != null) {
                    titleView.setText((uiMode == 1) ? R.string.zm_lbl_filters_search_in_212356 : R.string.zm_lbl_filters_sent_by_212356);
                }
                break;
            case 2:
                if (titleView != null) {
                    titleView.setText(R.string.zm_mm_title_chats_connecting);
                }
                break;
            default:
                break;
        }
        if (titleView != null) {
            // The parent is laid out again because the new title text can have a different width.
            titleView.getParent().requestLayout();
        }
    }

    @Override
    public void onContactsCacheUpdated() {
        if (sessionListView != null) {
            sessionListView.reloadAllItems();
            sessionListView.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen, and drops the cache
        // listener added in onResume.
        KeyboardUtil.hideSoftKeyboard(getActivity(), searchBar.getEditText());
        ABContactsCache.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtil.hideSoftKeyboard(getActivity(), searchBar.getEditText());
        // Pairs with the registrations in onCreateView; without them the singletons would keep
        // calling into a destroyed fragment.
        ZoomMessengerUI.getInstance().removeListener(zoomMessengerListener);
        IMCallbackUI.getInstance().removeListener(imCallbackListener);
    }

    @Override
    public void dismiss() {
        // The fragment fills its own activity, so dismissing it finishes that activity instead of
        // removing a dialog.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onSearchRequested() {
        searchBar.getEditText().requestFocus();
        KeyboardUtil.showSoftKeyboard(getActivity(), searchBar.getEditText());
        return true;
    }

    @Override
    public void onSelected(String sessionId, boolean isGroup) {
        // The result carries the chosen id and whether it is a group; keys from the caller's
        // resultData are added afterwards with putExtras, so a resultData key named selectedItem
        // or isgroup replaces the value set here.
        Intent intent = new Intent();
        intent.putExtra("selectedItem", sessionId);
        intent.putExtra("isgroup", isGroup);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle resutData = bundle.getBundle("resultData");
            if (resutData != null) {
                intent.putExtras(resutData);
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            // The result is set before dismiss finishes the activity, so the caller's
            // onActivityResult receives RESULT_OK with this intent.
            activity.setResult(Activity.RESULT_OK, intent);
        }
        dismiss();
    }

    @Override
    public void onUriReceived(Uri uri) {

    }

    @Override
    public void showSearchPanel() {
        if (getView() == null) {
            return;
        }
        // The flag is set before the focus check, so even when the dummy bar has already lost
        // focus, later calls return early until resetSearchState or a back press clears it.
        if (searchPanelShown) {
            return;
        }
        searchPanelShown = true;
        if (dummySearchBar.hasFocus()) {
            dummySearchBar.setVisibility(View.GONE);
            searchBarDivideLine.setVisibility(View.GONE);
            panelTitleBar.setVisibility(View.GONE);
            panelSearchBar.setVisibility(View.VISIBLE);
            // The list is dimmed until the search runnable or a local search response finds
            // results to show.
            listContainer.setForeground(dimmedForeground);
            searchBar.requestFocus();
        }
    }

    @Override
    public void resetSearchState() {
        if (searchBar == null) {
            return;
        }
        searchPanelShown = false;
        // The default layout comes back only when there is no search text or no results; otherwise
        // the open panel and its text are kept so the user's results stay on screen.
        if (searchBar.getText().length() == 0 || sessionListView.getCount() == 0) {
            dummySearchBar.setVisibility(View.VISIBLE);
            searchBarDivideLine.setVisibility(View.VISIBLE);
            panelSearchBar.setVisibility(View.INVISIBLE);
            listContainer.setForeground(null);
            panelTitleBar.setVisibility(View.VISIBLE);
            searchBar.setText("");
        }
        // Layout is requested on a later pass of the list's message queue, after the visibility
        // changes above have been applied.
        sessionListView.post(new Runnable() {
            @Override
            public void run() {
                sessionListView.requestLayout();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // A back press first closes an open search panel and is consumed; returning false lets the
        // host activity handle it normally.
        if (panelSearchBar.getVisibility() == View.VISIBLE) {
            dummySearchBar.setVisibility(View.VISIBLE);
            searchBarDivideLine.setVisibility(View.VISIBLE);
            panelSearchBar.setVisibility(View.INVISIBLE);
            listContainer.setForeground(null);
            panelTitleBar.setVisibility(View.VISIBLE);
            searchBar.setText("");
            searchPanelShown = false;
            return true;
        }
        return false;
    }

    @Override

    public void doSearchMore() {
        // Remote search needs the messenger; without it nothing changes and no dialog is shown.
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            ZMLog.debug(logTag, "doSearchMore, cannot get messenger");
            return;
        }
        // The key is trimmed and lowercased with the default locale, the same normalization
        // onSearchBuddyByKey applies, so the reply can be matched to the current text. A false
        // return from the request leaves the list in its current mode.
        if (!zoomMessenger.searchBuddyByKey(searchBar.getText().trim().toLowerCase(LocaleUtil.getDefaultLocale()))) {
            return;
        }
        // Web search mode is switched on before the dialog checks, so it is set even when no
        // dialog can be shown.
        sessionListView.setIsWebSearchMode(true);
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        // Only one waiting dialog at a time; it is cleared in onSearchBuddyByKey once a matching
        // reply arrives.
        if (waitingDialog != null) {
            return;
        }
        waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        waitingDialog.setCancelable(true);
        waitingDialog.show(fm, "WaitingDialog");
    }

    public void onClick(View v) {
        // Back closes the whole picker, while cancel only clears the search text, which reposts
        // the filter through afterTextChanged.
        if (v == backButton) {
            KeyboardUtil.hideSoftKeyboard(getActivity(), searchBar.getEditText());
            dismiss();
        } else if (v == cancelButton) {
            searchBar.setText("");
            KeyboardUtil.hideSoftKeyboard(getActivity(), searchBar.getEditText());
        }
    }

    @NonNull
    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            String filter = searchBar.getText();
            sessionListView.filter(filter);

            if ((filter.length() > 0 && sessionListView.getCount() > 0)
                    || panelTitleBar.getVisibility() == View.VISIBLE) {
                listContainer.setForeground(null);
            } else {
                listContainer.setForeground(dimmedForeground);
            }
        }
    };
    @NonNull
    private ZoomMessengerUI.IZoomMessengerUIListener zoomMessengerListener =
            new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onBeginConnect() {
                    // Connection events can arrive after the activity is gone, so the title is
                    // updated only for a live activity and a resumed fragment.
                    if (!ZMActivityUtil.isActivityAlive(getActivity())) {
                        return;
                    }
                    if (isResumed()) {
                        updateTitle();
                    }
                }

                @Override
                public void onConnectReturn(int ret) {
                    // Both the title and the rows depend on the connection, so both are refreshed
                    // when it settles.
                    if (PTApp.getInstance().getZoomMessenger() != null && isResumed()) {
                        updateTitle();
                        if (sessionListView != null)
                            sessionListView.notifyDataSetChanged();
                    }
                }

                @Override
                public void onIndicateInfoUpdatedWithJID(String jid) {
                    if (sessionListView != null)
                        sessionListView.onBuddyInfoUpdate(jid);
                }

                @Override
                public void onIndicateBuddyListUpdated() {
                    if (sessionListView != null && isResumed()) {
                        sessionListView.reloadAllItems();
                        sessionListView.notifyDataSetChanged();
                    }
                }

                @Override
                public void Indicate_BuddyPresenceChanged(String buddyJid) {
                    if (sessionListView != null)
                        sessionListView.onBuddyInfoUpdate(buddyJid);
                }

                @Override
                public void onGroupAction(int action, GroupAction groupAction, String operator) {
                    // A null groupAction carries nothing to apply, so the event is dropped.
                    if (groupAction == null) {
                        return;
                    }
                    sessionListView.onGroupAction(groupAction);
                }

                @Override
                public void onNotify_ChatSessionListUpdate() {
                    if (sessionListView != null && isResumed()) {
                        sessionListView.reloadAllItems();
                        sessionListView.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
                    if (sessionListView != null)
                        sessionListView.onGroupInfoUpdated(groupId);
                }

                @Override
                public void onSearchBuddyByKey(String searchKey, int leftCount) {
                    // close the waiting dialog only when the result belongs to the current search key
                    String currentSearchKey = searchBar.getText().trim()
                            .toLowerCase(LocaleUtil.getDefaultLocale());
                    if (StringUtil.isSameString(currentSearchKey, searchKey)) {
                        // A recreated fragment manager may hold a restored dialog that the field
                        // does not point to, so the dialog is looked up by tag first and the field
                        // is used only as a fallback.
                        FragmentManager fm = getFragmentManager();
                        if (fm != null) {
                            ZMDialogFragment fragmentWaittingDlg = (ZMDialogFragment) fm.findFragmentByTag("WaitingDialog");
                            if (fragmentWaittingDlg != null) {
                                fragmentWaittingDlg.dismissAllowingStateLoss();
                            } else {
                                if (waitingDialog != null) {
                                    try {
                                        waitingDialog.dismissAllowingStateLoss();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            }
                            // Cleared whenever a fragment manager exists, so the next doSearchMore
                            // can show a new dialog.
                            waitingDialog = null;
                        }
                    }
                    // Results are handed to the list for every key, not only for the current one.
                    if (sessionListView != null)
                        sessionListView.onSearchBuddyByKey(searchKey);
                }
            };

    @NonNull
    private IMCallbackUI.IIMCallbackUIListener imCallbackListener =
            new IMCallbackUI.SimpleIMCallbackUIListener() {

                @Override
                public void Indicate_LocalSearchContactResponse(String strSearchKey,
                                                                List<String> buddyList) {
                    // Local search results arrive through this callback; once any row is visible
                    // the dim overlay is removed so the matches can be seen.
                    if (sessionListView != null) {
                        sessionListView.onLocalSearchContactResponse(strSearchKey,
                                buddyList);
                        if (sessionListView.getCount() > 0) {
                            listContainer.setForeground(null);
                        }
                    }
                }
            };
}
