/*
 * Edits a set of message search filters (file type, chat to search in, sender and time range) on
 * its own screen and returns the edited set to the caller as an activity result. showFiltersDialog
 * packs the filter object, a filters type and an optional fixed session into arguments.
 * onActivityCreated reads those arguments back, and onResume shapes the rows for the filters type
 * and refreshes their labels. Each row opens a picker; onActivityResult writes the picked value
 * into the shared filterParams, and the next onResume redraws the labels. Apply turns preset time
 * ranges into concrete start and end times before handing the filters back.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.FileTypeFilterFragment;
import com.belrozo.videobox.fragment.SelectSessionAndBuddyFragment;
import com.belrozo.videobox.fragment.SearchFilterWhenFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

/**
 * Acts as its own click listener; onClick tells the rows apart by comparing the clicked view with
 * the stored view fields, so each field must hold the exact view that received the listener.
 */
public class SearchFiltersFragment extends ZMDialogFragment implements View.OnClickListener {
    @NonNull
    private final String logTag = "MMSearchFiltersFragment";

    private View backButton;
    private TextView titleText;
    private Button resetButton;

    private View fileTypePanel;

    private View fileTypeOption;
    private TextView fileTypeText;
    private ImageView fileTypeArrow;

    private View searchInPanel;
    private View searchInOption;
    private TextView searchInText;

    private View sentByOption;
    private ImageView sentByArrow;
    private TextView sentByText;

    private View whenOption;
    private TextView whenText;

    private View atMePanel;
    private View atMeLayout;
    private CheckedTextView atMeCheck;

    private Button applyButton;

    /**
     * Filter state shared by every step: pickers write into it, the label updaters read it and
     * sometimes rewrite it, Reset restores defaults in it, and Apply returns it. onResume creates
     * an empty one when none arrived.
     */
    @Nullable
    private MMSearchFilterParams filterParams;
    /**
     * Mode of the screen: 3 hides the file type, at-me and time rows; 2 locks the file type row; 1
     * locks the sender row. Any other value shows every row unlocked.
     */
    private int filtersType;
    /**
     * When non-empty, the search is pinned to this chat: the search-in row is hidden and Reset
     * leaves the search-in value alone.
     */
    @Nullable
    private String sessionId;

    /**
     * Reused for all range arithmetic on Apply; each branch starts with setTime(now), so no date
     * carries over from an earlier Apply.
     */
    @NonNull
    private final Calendar calendar = Calendar.getInstance();


    public static void showFiltersDialog(
            @Nullable Fragment fragment, int requestCode, int filtersType,
            @Nullable String sessionId, @Nullable MMSearchFilterParams params
    ) {
        // A null filter set opens nothing.
        if (params == null) {
            return;
        }
        // The argument keys here (filtersType, filtersSessionId, filterParams) are the ones
        // onActivityCreated reads; they differ from the m-prefixed keys used for saved state.
        final Bundle args = new Bundle();
        args.putInt("filtersType", filtersType);
        args.putString("filtersSessionId", sessionId);
        args.putSerializable("filterParams", params);

        SimpleActivity.show(fragment, SearchFiltersFragment.class.getName(), args, requestCode, 3, false, 1);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_search_filter_fragment, container, false);

        backButton = view.findViewById(R.id.btnBack);
        titleText = view.findViewById(R.id.txtTitle);
        resetButton = view.findViewById(R.id.resetBtn);

        fileTypePanel = view.findViewById(R.id.file_type_panel);

        fileTypeOption = view.findViewById(R.id.optionFileType);
        fileTypeText = view.findViewById(R.id.txtFileType);
        fileTypeArrow = view.findViewById(R.id.imgFileTypeArrow);

        searchInPanel = view.findViewById(R.id.search_in_panel);
        searchInOption = view.findViewById(R.id.optionSearchIn);
        searchInText = view.findViewById(R.id.txtSearchIn);

        sentByOption = view.findViewById(R.id.optionSentBy);
        sentByText = view.findViewById(R.id.txtSentBy);
        sentByArrow = view.findViewById(R.id.imgSentByArrow);

        whenOption = view.findViewById(R.id.optionWhen);
        whenText = view.findViewById(R.id.txtWhen);

        atMePanel = view.findViewById(R.id.atMePanel);
        atMeLayout = view.findViewById(R.id.atMeLayout);
        atMeCheck = view.findViewById(R.id.chkAtMe);

        applyButton = view.findViewById(R.id.btnApply);

        // Listeners are attached only to views the layout provides, so a layout without a row
        // loses only that row's action.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (resetButton != null) {
            resetButton.setOnClickListener(this);
        }

        if (fileTypeOption != null) {
            fileTypeOption.setOnClickListener(this);
        }
        if (searchInOption != null) {
            searchInOption.setOnClickListener(this);
        }
        if (sentByOption != null) {
            sentByOption.setOnClickListener(this);
        }
        if (whenOption != null) {
            whenOption.setOnClickListener(this);
        }
        if (atMeLayout != null) {
            atMeLayout.setOnClickListener(this);
        }
        if (applyButton != null) {
            applyButton.setOnClickListener(this);
        }
        // Reads back the m-prefixed keys written by onSaveInstanceState.
        if (savedInstanceState != null) {
            filterParams = (MMSearchFilterParams) savedInstanceState.getSerializable("mFilterParams");
            filtersType = savedInstanceState.getInt("mFiltersType");
            sessionId = savedInstanceState.getString("mSessionId");
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("mFiltersType", filtersType);
        outState.putString("mSessionId", sessionId);
        outState.putSerializable("mFilterParams", filterParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so when arguments exist their values replace anything restored
        // from saved state there.
        Bundle args = getArguments();
        if (args != null) {
            // A missing filtersType becomes 0, which matches none of 1, 2 or 3, so every row is
            // shown unlocked.
            filtersType = args.getInt("filtersType", 0);
            sessionId = args.getString("filtersSessionId");
            filterParams = (MMSearchFilterParams) args.getSerializable("filterParams");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels and visibility need an attached fragment, because the update methods call
        // getString.
        if (!isAdded()) {
            return;
        }

        // Gives the label updates below, and later picker results, an object to read and write.
        if (filterParams == null) {
            filterParams = new MMSearchFilterParams();
        }

        // If any row touched below is missing, all setup is skipped, including the label refresh.
        if (fileTypePanel == null || fileTypeOption == null
                || atMePanel == null || whenOption == null
                || searchInPanel == null || sentByOption == null
        ) {
            return;
        }

        if (fileTypeArrow == null
                || sentByArrow == null) {
            return;
        }

        // Sender-only mode: only the search-in and sender rows remain, and the file type and time
        // labels are not refreshed.
        if (filtersType == 3) {
            fileTypePanel.setVisibility(View.GONE);
            atMePanel.setVisibility(View.GONE);
            whenOption.setVisibility(View.GONE);
            if (TextUtils.isEmpty(sessionId)) {
                searchInPanel.setVisibility(View.VISIBLE);
                updateSearchInText();
            } else {
                searchInPanel.setVisibility(View.GONE);
                filterParams.setSearchInSelectedSessionId(sessionId);
            }
            updateSentByText();
        } else {
            fileTypePanel.setVisibility(View.VISIBLE);
            // The at-me row stays hidden in every mode.
            atMePanel.setVisibility(View.GONE);
            // type 2 fixes the file type, type 1 fixes the sender
            fileTypeOption.setClickable(filtersType != 2);
            fileTypeArrow.setVisibility(filtersType == 2 ? View.GONE : View.VISIBLE);
            sentByOption.setClickable(filtersType != 1);
            sentByArrow.setVisibility(filtersType == 1 ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(sessionId)) {
                searchInPanel.setVisibility(View.VISIBLE);
                updateSearchInText();
            } else {
                searchInPanel.setVisibility(View.GONE);
                filterParams.setSearchInSelectedSessionId(sessionId);
            }

            whenOption.setVisibility(View.VISIBLE);

            // These run on every resume, including right after a picker returns, and that is how
            // values set in onActivityResult reach the screen.
            updateFileTypeText();
            updateSentByText();
            updateWhenText();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that arrive before filterParams exists are dropped. Every branch also needs
        // RESULT_OK and non-null data; anything else leaves the filters unchanged.
        if (filterParams == null) {
            return;
        }

        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra falls back to 1, the value updateFileTypeText shows as all types.
            filterParams.setFileType(data.getIntExtra("selectedFileType", 1));
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String buddyJid = data.getStringExtra("selectedItem");
            // An empty pick means all chats and is stored as the all-session marker.
            if (StringUtil.isEmptyOrNull(buddyJid)) {
                buddyJid = "filter_selected_type_all_session_id";
            }
            filterParams.setSearchInSelectedSessionId(buddyJid);

            // Changing the chat to search in also resets the sender to anyone.
            filterParams.setSentBySelectedJid("search_member_selected_type_anyone_jid");

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            String buddyJid = data.getStringExtra("selectedItem");
            // An empty sender pick becomes the anyone marker. This branch reads selectedItem,
            // while request code 2 reads memberSelectedBuddyJid.
            if (StringUtil.isEmptyOrNull(buddyJid)) {
                buddyJid = "search_member_selected_type_anyone_jid";
            }
            filterParams.setSentBySelectedJid(buddyJid);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            String buddyJid = data.getStringExtra("memberSelectedBuddyJid");
            if (StringUtil.isEmptyOrNull(buddyJid)) {
                buddyJid = "search_member_selected_type_anyone_jid";
            }
            filterParams.setSentBySelectedJid(buddyJid);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras give type 0 (anytime) and times of 0, the same values Reset writes.
            int whenType = data.getIntExtra("when_type", 0);
            long startTime = data.getLongExtra("when_start_time", (long) 0);
            long endTime = data.getLongExtra("when_end_time", (long) 0);
            filterParams.setWhenType(whenType);
            filterParams.setStartTime(startTime);
            filterParams.setEndTime(endTime);
        }
    }

    private void updateFileTypeText() {
        if (!isAdded() || filterParams == null) {
            return;
        }
        if (fileTypeText == null) {
            return;
        }
        int fileType = filterParams.getFileType();
        // In mode 2 the label is fixed to whiteboard and the stored file type is not consulted.
        if (filtersType == 2) {
            fileTypeText.setText(getString(R.string.zm_lbl_filters_file_type_whiteboard_212356));
        } else {
            // Values outside 1 to 8 match no case and leave the previous label in place.
            switch (fileType) {
                case 1:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_all_type_212356);
                    break;
                case 2:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_image_212356);
                    break;
                case 3:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_video_212356);
                    break;
                case 4:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_document_212356);
                    break;
                case 5:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_presentation_212356);
                    break;
                case 6:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_spreadsheet_212356);
                    break;
                case 7:
                    fileTypeText.setText(getString(R.string.zm_lbl_filters_file_type_whiteboard_212356));
                    break;
                case 8:
                    fileTypeText.setText(R.string.zm_lbl_filters_file_type_other_212356);
                    break;
            }
        }
    }

    private void updateSearchInText() {
        if (!isAdded() || filterParams == null || searchInText == null) {
            return;
        }

        String selectedId = filterParams.getSearchInSelectedSessionId();
        String searchInText = null;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        // The all and starred markers are matched before any lookup, so they never reach the
        // messenger.
        if (StringUtil.isSameString(selectedId, "filter_selected_type_all_session_id")) {
            searchInText = getString(R.string.zm_lbl_filters_search_in_all_chats_212356);
        } else if (StringUtil.isSameString(selectedId, "filter_selected_type_starred_session_id")) {
            searchInText = getString(R.string.zm_mme_starred_message_title_name_65147);
        } else if (zoomMessenger != null && !StringUtil.isEmptyOrNull(selectedId)) {
            ZoomChatSession session = zoomMessenger.getSessionById(selectedId);
            if (session != null) {
                // For a one-to-one chat the session id is passed as a buddy id to
                // getSentByDisplayName. When it equals the user's own id, the label becomes the
                // my-notes label.
                if (!session.isGroup()) {
                    searchInText = getSentByDisplayName(selectedId);
                } else {
                    ZoomGroup group = zoomMessenger.getGroupById(selectedId);
                    if (group != null) {
                        searchInText = group.getGroupDisplayName(getContext());
                    }
                }
            }
        }

        // Any id that resolves to no name (no messenger, unknown session, or a group with no
        // record) is shown as all chats. The all-chats marker is also stored in filterParams, so a
        // stale id is replaced and not only hidden.
        if (StringUtil.isEmptyOrNull(searchInText)) {
            searchInText = getString(R.string.zm_lbl_filters_search_in_all_chats_212356);
            filterParams.setSearchInSelectedSessionId("filter_selected_type_all_session_id");
        }

        this.searchInText.setText(searchInText);
    }

    private void updateSentByText() {
        if (!isAdded() || filterParams == null || sentByText == null) {
            return;
        }

        String selectedId = filterParams.getSentBySelectedJid();
        String buddyName = null;

        // In mode 1 the sender is always the user, so the stored jid is ignored. The label is
        // built from the user's own name with the my-notes string, and the plain you label is the
        // fallback when that fails.
        if (filtersType == 1) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                ZoomBuddy buddy = zoomMessenger.getMyself();
                if (buddy != null) {
                    String myName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
                    buddyName = getString(R.string.zm_mm_msg_my_notes_65147, myName);
                }
            }
            if (StringUtil.isEmptyOrNull(buddyName)) {
                buddyName = getString(R.string.zm_lbl_content_you);
            }
        } else {
            if (StringUtil.isSameString(selectedId, "search_member_selected_type_anyone_jid")) {
                buddyName = getString(R.string.zm_lbl_filters_sent_by_anyone_212356);
            } else {
                // An empty or unknown jid resolves to null. It is then reset to the anyone marker
                // in both the label and filterParams.
                buddyName = getSentByDisplayName(selectedId);
                if (StringUtil.isEmptyOrNull(buddyName)) {
                    buddyName = getString(R.string.zm_lbl_filters_sent_by_anyone_212356);

                    filterParams.setSentBySelectedJid("search_member_selected_type_anyone_jid");
                }
            }
        }

        sentByText.setText(buddyName);
    }

    private void updateWhenText() {
        if (!isAdded() || filterParams == null || whenText == null) {
            return;
        }

        // Types 0 to 4 map to fixed labels and type 5 is a custom range. Any other value leaves
        // whenText null, which is passed to setText.
        int whenType = filterParams.getWhenType();
        String whenText = null;
        if (whenType == 0) {
            whenText = getString(R.string.zm_lbl_filters_when_anytime_212356);
        } else if (whenType == 1) {
            whenText = getString(R.string.zm_lbl_filters_when_toady_212356);
        } else if (whenType == 2) {
            whenText = getString(R.string.zm_lbl_filters_when_yesterday_212356);
        } else if (whenType == 3) {
            whenText = getString(R.string.zm_lbl_filters_when_last_7_days_212356);
        } else if (whenType == 4) {
            whenText = getString(R.string.zm_lbl_filters_when_last_30_days_212356);
        } else if (whenType == 5) {
            // custom range: nothing to show until both ends are set
            if (filterParams.getStartTime() == 0 || filterParams.getEndTime() == 0) {
                // Leaves the previous label in place until both ends of the custom range are
                // non-zero.
                return;
            }
            // Both ends are formatted only to the day. A start and end on the same calendar day
            // format to the same string and show as one date; ends on different days use the range
            // string, start first.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", us.zoom.androidlib.utils.LocaleUtil.getDefaultLocale());
            String start = simpleDateFormat.format(filterParams.getStartTime());
            String end = simpleDateFormat.format(filterParams.getEndTime());
            whenText = start;
            if (!StringUtil.isSameString(start, end)) {
                whenText = getString(R.string.zm_lbl_filters_when_custom_range_time_212356, start, end);
            }
        }

        this.whenText.setText(whenText);
    }

    @Nullable
    private String getSentByDisplayName(@Nullable String selectedId) {
        // Returns null when the id is empty, no messenger is available, or no buddy matches; both
        // callers treat null as the cue to fall back.
        String name = null;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (!StringUtil.isEmptyOrNull(selectedId) && zoomMessenger != null) {
            ZoomBuddy myself = zoomMessenger.getMyself();
            // The user's own id gets the my-notes label in place of a plain buddy name.
            if (myself != null && StringUtil.isSameStringNonNull(myself.getJid(), selectedId)) {
                String myName = BuddyNameUtil.getMyDisplayName(myself);
                name = getString(R.string.zm_mm_msg_my_notes_65147, myName);
            } else {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(selectedId);
                if (buddy != null) {
                    name = BuddyNameUtil.getBuddyDisplayName(buddy, null);
                }
            }
        }
        return name;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dismiss();
        } else if (v == resetButton) {
            if (filterParams == null) {
                return;
            }
            // Reset restores each value to its mode default: whiteboard (7) in mode 2, all types
            // (1) otherwise, matching the cases in updateFileTypeText.
            filterParams.setFileType(filtersType == 2 ? 7 : 1);

            // A pinned session and, in mode 1, the locked sender are left untouched.
            if (StringUtil.isEmptyOrNull(sessionId)) {
                filterParams.setSearchInSelectedSessionId("filter_selected_type_all_session_id");
            }
            if (filtersType != 1) {
                filterParams.setSentBySelectedJid("search_member_selected_type_anyone_jid");
            }
            filterParams.setWhenType(0);
            filterParams.setStartTime(0L);
            filterParams.setEndTime(0L);
            filterParams.setAtMeOnly(false);

            // Labels are redrawn here directly, because no picker return follows to trigger
            // onResume.
            updateFileTypeText();
            updateSearchInText();
            updateSentByText();
            updateWhenText();

            // Re-syncs the at-me check mark with the cleared flag.
            if (isAdded() && filterParams != null && atMeCheck != null) {
                atMeCheck.setChecked(filterParams.isAtMeOnly());
            }
        } else if (v == fileTypeOption) {
            if (filterParams == null) {
                return;
            }
            // Seeds the file type picker with the current type; the choice comes back through
            // onActivityResult.
            FileTypeFilterFragment.open(this, filterParams.getFileType());
        } else if (v == searchInOption) {
            if (filterParams == null || (ZMActivity) getActivity() == null) {
                return;
            }
            // Seeds the chat picker with the current search-in id.
            SelectSessionAndBuddyFragment.show(this, new Bundle(), true, false, com.belrozo.videobox.utils.PickerUtils.Config.getSelectOption(), 1, 1, filterParams.getSearchInSelectedSessionId());
        } else if (v == sentByOption) {
            if (filterParams == null || (ZMActivity) getActivity() == null) {
                return;
            }

            String sessionId = filterParams.getSearchInSelectedSessionId();
            // For the all-chats and starred scopes the general picker is used. A specific chat
            // uses the member picker, scoped to that session and seeded with the current sender.
            if (StringUtil.isSameString(sessionId, "filter_selected_type_all_session_id") ||
                    StringUtil.isSameString(sessionId, "filter_selected_type_starred_session_id") ) {
                SelectSessionAndBuddyFragment.show(this, new Bundle(), true, false, com.belrozo.videobox.utils.PickerUtils.Config.getSelectOption(), 3, 2, filterParams.getSentBySelectedJid());
            } else {
                MMSessionMemberSelectFragment.show(this, filterParams.getSearchInSelectedSessionId(), filterParams.getSentBySelectedJid());
            }

        } else if (v == whenOption) {
            if (filterParams == null) {
                return;
            }
            // Seeds the time picker with the current type and range.
            SearchFilterWhenFragment.open(this, filterParams.getWhenType(), filterParams.getStartTime(), filterParams.getEndTime());
        } else if (v == atMeLayout) {
            // no action for the at-me option
        } else if (v == applyButton) {
            if (filterParams == null) {
                return;
            }
            // Preset ranges are recomputed from CmmTime.getMMNow() at the moment of Apply. When
            // that clock reads 0 or less, the stored times are returned unchanged. Type 5 and any
            // unmatched type keep the picked times.
            if (calendar != null && getContext() != null && filterParams != null) {
                long serverTime = CmmTime.getMMNow();
                if (serverTime > 0) {
                    Date now = new Date(serverTime);
                    int whenType = filterParams.getWhenType();
                    if (whenType == 0) {
                        filterParams.setStartTime(0);
                        filterParams.setEndTime(0);
                    } else if (whenType == 1) {
                        // Today: the end (23:59:59.000) is set first, then the same day is rewound
                        // to 00:00:00.000 for the start. The order matters because the second step
                        // reuses the date left in the calendar.
                        calendar.setTime(now);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setEndTime(calendar.getTimeInMillis());

                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setStartTime(calendar.getTimeInMillis());
                    } else if (whenType == 2) {
                        // Yesterday: the start is today's midnight moved back one day, and the end
                        // is today's midnight minus one second, so both fall on the previous day.
                        // Calendar.add carries the result across month and year boundaries.
                        calendar.setTime(now);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        filterParams.setStartTime(calendar.getTimeInMillis());

                        calendar.setTime(now);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.SECOND, -1);
                        filterParams.setEndTime(calendar.getTimeInMillis());
                    } else if (whenType == 3) {
                        // Last 7 days counts today. If today is day 10, the start is day 4 at
                        // 00:00:00.000 and the end is day 10 at 23:59:59.000, which spans seven
                        // calendar days.
                        calendar.setTime(now);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setEndTime(calendar.getTimeInMillis());

                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.DATE, -6);
                        filterParams.setStartTime(calendar.getTimeInMillis());
                    } else if (whenType == 4) {
                        // Last 30 days follows the same pattern with 29 days back; if today is day
                        // 30, the start is day 1.
                        calendar.setTime(now);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        filterParams.setEndTime(calendar.getTimeInMillis());

                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.DATE, -29);
                        filterParams.setStartTime(calendar.getTimeInMillis());
                    }
                    // Logs the final range to the millisecond.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", us.zoom.androidlib.utils.LocaleUtil.getDefaultLocale());
                    ZMLog.log(logTag, "mStartTime: " + simpleDateFormat.format(filterParams.getStartTime()));
                    ZMLog.log(logTag, "mEndTime: " + simpleDateFormat.format(filterParams.getEndTime()));
                }
            }
            Intent intent = new Intent();
            // The caller reads the edited filters from the filters_serializable extra.
            intent.putExtra("filters_serializable", filterParams);

            Activity activity = getActivity();
            // Without an attached activity no result is set, but dismiss still closes the screen.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        // Back and Apply both close through finishFragment(true).
        finishFragment(true);
    }
}
