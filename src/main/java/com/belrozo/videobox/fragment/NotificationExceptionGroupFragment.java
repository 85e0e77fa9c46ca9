/*
 * Lets the user choose per-group notification exceptions, staging each choice in an in-memory map
 * from group id to notify type before anything is applied. Tapping a row opens the group setting
 * screen, and its result is merged into the map. The right button sends the staged entries to the
 * notification setting manager in batches by type, then closes the screen. The map survives
 * recreation through the saved-instance bundle and is passed to the list view on each refresh.
 * Listeners are active between onStart and onStop, and a search panel with a debounced filter
 * narrows the list.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.view.ZMSearchBar;
import com.belrozo.videobox.view.mm.GroupItem;
import com.belrozo.videobox.view.mm.MMNotificationExceptionGroupSettingsListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.androidlib.widget.ZMKeyboardDetector;
import us.zoom.videomeetings.R;

public class NotificationExceptionGroupFragment extends ZMDialogFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SimpleActivity.FragmentBackListener,
        ZMKeyboardDetector.KeyboardListener {
    private final int mode = 1;
    @Nullable
    private Drawable dimmedForeground = null;
    /**
     * A single reused debounce task; the text it stores is compared with each new edit, so
     * unchanged text never reschedules a filter.
     */
    @NonNull
    private NotificationExceptionGroupFragment.FilterRunnable filterTask = new NotificationExceptionGroupFragment.FilterRunnable();
    @NonNull
    private Handler handler = new Handler();
    MMNotificationExceptionGroupSettingsListView listView;
    /**
     * Pending changes keyed by group id. An entry is kept only while the chosen type differs from
     * what would apply without it, and the right button is enabled only while this map is
     * non-empty.
     */
    @NonNull
    private HashMap<String, Integer> mSettings = new HashMap();
    private View rightButton;
    private ZMSearchBar searchBar;
    private View titleBar;
    private FrameLayout listPanel;
    private ZMSearchBar panelSearchBar;
    private View searchPanel;
    /**
     * True between the keyboard opening and closing; onClearSearch checks it so the title bar is
     * not restored while the user is still typing.
     */
    private boolean searching;
    @NonNull
    private ZoomMessengerUI.SimpleZoomMessengerUIListener mGroupUIListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public final void On_NotifyGroupDestroyV2(IMProtos.GroupCallBackInfo info) {
            // Only a destroy that reports result 0 removes the row; any other result leaves the
            // list unchanged.
            if (info != null) {
                if (info.getResult() == 0) {
                    NotificationExceptionGroupFragment.this.listView.removeGroup(info.getGroupID());
                }
            }
        }

        @Override
        public final void onGroupAction(int action, GroupAction groupAction, String groupId) {
            // Refreshes only the row of the group named by the action; the action code itself is
            // not consulted.
            if (groupAction != null) {
                NotificationExceptionGroupFragment.this.listView.updateGroup(groupAction.getGroupId());
            }
        }
    };
    @NonNull
    private NotificationSettingUI.INotificationSettingUIListener mNotificationUIListener = new NotificationSettingUI.SimpleNotificationSettingUIListener() {
        @Override
        public final void OnMUCSettingUpdated(List<String> sessionIds) {
            NotificationExceptionGroupFragment.this.refreshGroupSettings();
        }

        @Override
        public final void OnDNDSettingsUpdated() {
            NotificationExceptionGroupFragment.this.refreshDndSettings();
        }
    };

    /**
     * Opens this screen through SimpleActivity with an empty argument bundle.
     */
    public static void show(@Nullable Fragment fragment) {
        Bundle args = new Bundle();
        SimpleActivity.show(fragment, NotificationExceptionGroupFragment.class.getName(), args, 0, 3, false, 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.zm_notification_exception_groups_settings, container, false);
        this.listView = contentView.findViewById(R.id.listView);
        ((ZMKeyboardDetector) contentView.findViewById(R.id.keyboardDetector)).setKeyboardListener(this);
        this.searchBar = contentView.findViewById(R.id.edtSearch);
        this.titleBar = contentView.findViewById(R.id.panelTitleBar);
        this.listPanel = contentView.findViewById(R.id.panelListView);
        this.panelSearchBar = contentView.findViewById(R.id.panelSearchBarReal);
        this.searchPanel = contentView.findViewById(R.id.panelSearch);
        this.rightButton = contentView.findViewById(R.id.btnRight);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnScrollListener(this);
        contentView.findViewById(R.id.btnBack).setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        Resources res = this.getResources();
        // Overlay drawn over the list panel to dim it while search mode has no results to show.
        this.dimmedForeground = new ColorDrawable(res.getColor(R.color.zm_dimmed_forground));
        // Restores the pending edits stored by onSaveInstanceState, so choices made before
        // recreation are kept; without saved state the map starts empty.
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("mSettings");
            if (serializable != null) {
                this.mSettings = (HashMap) serializable;
            }
        }
        this.panelSearchBar.setOnSearchBarListener(new ZMSearchBar.OnSearchBarListener() {
            @Override
            public final void afterTextChanged(@NonNull final Editable text) {
                // Defers the work to the message queue and skips it if the fragment is no longer
                // resumed, so no filter is scheduled on a paused screen.
                NotificationExceptionGroupFragment.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (NotificationExceptionGroupFragment.this.isResumed()) {
                            String filterText = text.toString();
                            if (filterText == null) {
                                filterText = "";
                            }

                            // Debounce: each changed text cancels the pending filter and
                            // reschedules it 300 ms later, so typing "abc" quickly runs one
                            // filter, for "abc".
                            if (!filterText.equals(NotificationExceptionGroupFragment.this.filterTask.getFilterText())) {
                                NotificationExceptionGroupFragment.this.filterTask.setFilterText(filterText);
                                NotificationExceptionGroupFragment.this.handler.removeCallbacks(NotificationExceptionGroupFragment.this.filterTask);
                                NotificationExceptionGroupFragment.this.handler.postDelayed(NotificationExceptionGroupFragment.this.filterTask, 300L);
                            }

                        }
                    }
                });
            }

            @Override
            public final boolean onEditorAction(TextView v, int keyCode) {
                return false;
            }

            @Override
            public final void onClearSearch() {
                // Acts only when the keyboard is closed; while searching, clearing the text leaves
                // the panel search bar in place.
                if (!NotificationExceptionGroupFragment.this.searching) {
                    NotificationExceptionGroupFragment.this.titleBar.setVisibility(View.VISIBLE);
                    NotificationExceptionGroupFragment.this.panelSearchBar.setVisibility(View.INVISIBLE);
                    NotificationExceptionGroupFragment.this.titleBar.setVisibility(View.VISIBLE);
                    NotificationExceptionGroupFragment.this.searchPanel.setVisibility(View.VISIBLE);
                    NotificationExceptionGroupFragment.this.handler.post(new RequestLayoutRunnable(NotificationExceptionGroupFragment.this));
                }
            }
        });
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mSettings", this.mSettings);
    }

    /**
     * Pushes the pending map to the list and enables the apply button only when at least one
     * change is staged; this runs on resume and after each accepted result.
     */
    private void refreshListState() {
        this.listView.updateSettings(this.mSettings);
        this.rightButton.setEnabled(!this.mSettings.isEmpty());
    }

    @Override
    public void onSearchOpened() {
        this.searching = true;
        // Switches to the panel search bar only when the keyboard opened for the top search field;
        // the panel bar then starts empty and takes focus.
        if (this.searchBar.getEditText().hasFocus()) {
            this.titleBar.setVisibility(View.GONE);
            this.listPanel.setForeground(this.dimmedForeground);
            this.panelSearchBar.setVisibility(View.VISIBLE);
            this.searchPanel.setVisibility(View.GONE);
            this.panelSearchBar.setText("");
            this.panelSearchBar.getEditText().requestFocus();
        }
    }

    @Override
    public void onSearchClosed() {
        this.searching = false;
        // Keeps the search layout when the typed text still matches rows; otherwise it returns to
        // the normal title bar and removes the dimming.
        if (this.panelSearchBar.getEditText().length() == 0 || this.listView.getCount() == 0) {
            this.listPanel.setForeground(null);
            this.panelSearchBar.setText("");
            this.titleBar.setVisibility(View.VISIBLE);
            this.panelSearchBar.setVisibility(View.INVISIBLE);
            this.searchPanel.setVisibility(View.VISIBLE);
        }

        // Posted so the relayout happens after the visibility changes above have been applied.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                NotificationExceptionGroupFragment.this.listView.requestLayout();
            }
        });
    }

    @Override
    public void onStop() {
        // Together with onStart, this means group and setting callbacks arrive only while the
        // fragment is started.
        ZoomMessengerUI.getInstance().removeListener(this.mGroupUIListener);
        NotificationSettingUI.getInstance().removeListener(this.mNotificationUIListener);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        ZoomMessengerUI.getInstance().addListener(this.mGroupUIListener);
        NotificationSettingUI.getInstance().addListener(this.mNotificationUIListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshListState();
    }

    /**
     * Re-pushes the pending map to the list view; the updated session ids from the callback are
     * not used.
     */
    public final void refreshGroupSettings() {
        this.listView.updateSettings(this.mSettings);
    }

    public final void refreshDndSettings() {
        this.listView.updateSettings(this.mSettings);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Initial type for the setting screen: a pending choice wins over the group's own type,
        // and 0 falls back to the account default. For example, no pending entry, group type 0 and
        // a default of 3 opens the screen with 3.
        GroupItem groupItem = this.listView.getGroupItem(position);
        if (groupItem != null) {
            Integer notifyType = this.mSettings.get(groupItem.getGroupId());
            int defaultNotifyType;
            if (notifyType != null) {
                defaultNotifyType = notifyType;
            } else {
                defaultNotifyType = groupItem.getNotifyType();
            }
            if (defaultNotifyType == 0) {
                defaultNotifyType = getDefaultNotifyType();
            }
            NotificationGroupSettingFragment.showForResult(this, groupItem.getGroupId(), defaultNotifyType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, @Nullable Intent data) {
        // Handles only request code 1 with RESULT_OK (-1) and a non-empty session id; the type
        // extra defaults to 1 when it is absent.
        if (requestCode == 1) {
            if (responseCode == -1) {
                if (data != null) {
                    String groupId = data.getStringExtra("sessionId");
                    int type = data.getIntExtra("mucType", 1);
                    if (!StringUtil.isEmptyOrNull(groupId)) {
                        PTApp ptApp = PTApp.getInstance();
                        NotificationSettingMgr settingMgr = ptApp.getNotificationSettingMgr();
                        if (settingMgr != null) {
                            IMProtos.MUCNotifySettings settings = settingMgr.getMUCDiffFromGeneralSetting();
                            if (settings != null) {
                                // origin is the group's stored exception type, or 0 when the group
                                // has no entry; if several items match, the last one wins.
                                int origin = 0;
                                for (IMProtos.MUCNotifySettingItem item : settings.getItemsList()) {
                                    if (StringUtil.isSameString(item.getSessionId(), groupId)) {
                                        origin = item.getType();
                                    }
                                }
                                // Drops the entry when the choice matches the stored type, or when
                                // the group has no exception and the choice equals the default.
                                // For example, with origin 0 and a default of 1, choosing 1
                                // removes the entry and choosing 2 stores 2.
                                if (type == origin) {
                                    this.mSettings.remove(groupId);
                                } else if (origin == 0 && type == getDefaultNotifyType()) {
                                    this.mSettings.remove(groupId);
                                } else {
                                    this.mSettings.put(groupId, type);
                                }

                                this.refreshListState();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Derives the default type from the block-all pair: (1,1) gives 1, a first entry of 2 gives 3,
     * and (1,4) gives 2. Anything else, or a missing manager or array, gives 1. Both entries are
     * read, so a non-null array needs at least two.
     */
    private static int getDefaultNotifyType() {
        int defaultNotifyType = 1;
        NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
        if (mgr == null) {
            return defaultNotifyType;
        } else {
            int[] settings = mgr.getBlockAllSettings();
            if (settings == null) {
                return defaultNotifyType;
            } else {
                int blockAll = settings[0];
                int blockType = settings[1];
                if (blockAll == 1 && blockType == 1) {
                    defaultNotifyType = 1;
                } else if (blockAll == 2) {
                    defaultNotifyType = 3;
                } else if (blockAll == 1 && blockType == 4) {
                    defaultNotifyType = 2;
                }

                return defaultNotifyType;
            }
        }
    }

    @Override
    public void dismiss() {
        this.finishFragment(true);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            KeyboardUtil.hideSoftKeyboard(this.getActivity(), this.searchBar.getEditText());
            this.dismiss();
        } else if (id == R.id.btnRight && !this.mSettings.isEmpty()) {
            NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (notificationSettingMgr != null) {
                List<String> remind = new ArrayList();
                List<String> block = new ArrayList();
                List<String> blockAt = new ArrayList();
                List<String> onlySelf = new ArrayList();
                Iterator<Map.Entry<String, Integer>> it = this.mSettings.entrySet().iterator();

                while(it.hasNext()) {
                    Map.Entry<String, Integer> item = it.next();
                    Integer type = item.getValue();
                    if (type == null) continue;
                    // Buckets group ids by staged type so each type is applied in a single call.
                    // Any value other than 1, 2 or 3 resets the group's exception instead, and
                    // null values are skipped.
                    switch (type) {
                        case 1:
                            remind.add(item.getKey());
                            break;
                        case 2:
                            block.add(item.getKey());
                            break;
                        case 3:
                            blockAt.add(item.getKey());
                            break;
                        default:
                            onlySelf.add(item.getKey());
                            break;
                    }
                }

                if (!ZMCollectionUtil.isEmpty(remind)) {
                    notificationSettingMgr.applyMUCSettings(remind, 1);
                }

                if (!ZMCollectionUtil.isEmpty(block)) {
                    notificationSettingMgr.applyMUCSettings(block, 2);
                }

                if (!ZMCollectionUtil.isEmpty(blockAt)) {
                    notificationSettingMgr.applyMUCSettings(blockAt, 3);
                }

                if (!ZMCollectionUtil.isEmpty(onlySelf)) {
                    notificationSettingMgr.resetMUCSettings(onlySelf);
                }

                // Cleared before closing so no staged change remains to be saved or reapplied.
                this.mSettings.clear();
                this.dismiss();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // State 2 is SCROLL_STATE_FLING, so a fling hides the keyboard; the fall-through into
            // default does nothing further.
            case 2:
                KeyboardUtil.hideSoftKeyboard(this.getActivity(), this.searchBar.getEditText());
            default:
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final boolean handleBackPressed() {
        boolean ret = false;
        if (this.panelSearchBar.getVisibility() == View.VISIBLE) {
            this.titleBar.setVisibility(View.VISIBLE);
            this.panelSearchBar.setVisibility(View.INVISIBLE);
            this.searchPanel.setVisibility(View.VISIBLE);
            this.panelSearchBar.setText("");
            ret = true;
        }

        return ret;
    }

    @Override
    public final boolean interceptsBackPress() {
        return false;
    }

    /**
     * Applies the last stored text as the list filter when the handler runs it after the debounce
     * delay; the same text is the baseline for comparing new edits.
     */
    public final class FilterRunnable implements Runnable {
        @NonNull
        private String filterText;

        public FilterRunnable() {
            this.filterText = "";
        }

        public final void setFilterText(@Nullable String filterText) {
            this.filterText = filterText == null ? "" : filterText;
        }

        @NonNull
        public final String getFilterText() {
            return this.filterText;
        }

        @Override
        public final void run() {
            String filter = this.filterText;
            NotificationExceptionGroupFragment.this.listView.setFilter(this.filterText);
            // Dims the list while the title bar is hidden (search mode) if the filter is empty or
            // matches nothing, and clears the dimming once results show. For example, filter "ab"
            // with 4 matching rows removes the overlay.
            if ((filter.length() <= 0 || NotificationExceptionGroupFragment.this.listView.getCount() <= 0) && NotificationExceptionGroupFragment.this.titleBar.getVisibility() != View.VISIBLE) {
                NotificationExceptionGroupFragment.this.listPanel.setForeground(NotificationExceptionGroupFragment.this.dimmedForeground);
            } else {
                NotificationExceptionGroupFragment.this.listPanel.setForeground(null);
            }

        }
    }
}
