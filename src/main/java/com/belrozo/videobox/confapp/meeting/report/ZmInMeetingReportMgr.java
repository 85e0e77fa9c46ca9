/*
 * Collects participants to report during a meeting. The choose screen toggles users through
 * UserCtrl, which keeps the selection as a set of ids and has the attached adapter redraw after
 * each click. done() then copies the selection into the shared reported list, logs it, shows a
 * toast if a context is set and someone was chosen, and clears the set for the next round. Set the
 * context and adapter before clicks or done() if the screen should refresh or show the toast.
 */
package com.belrozo.videobox.confapp.meeting.report;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ChooseReportParticipantAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * Reporting participants during a meeting. The user controller keeps who is chosen on the choose
 * screen; done() files the report for them.
 */
public final class ZmInMeetingReportMgr {
    private static final ZmInMeetingReportMgr instance = new ZmInMeetingReportMgr();
    private final UserCtrl userCtrl = new UserCtrl();
    /**
     * Grows with each done() and is not cleared here; because it is a list, a user reported in two
     * rounds shows up twice.
     */
    private final List<Long> reportedUsers = new ArrayList<>();

    private ZmInMeetingReportMgr() {
    }

    public static ZmInMeetingReportMgr getInstance() {
        return instance;
    }

    @NonNull
    public UserCtrl getUserCtrl() {
        return userCtrl;
    }

    @NonNull
    public List<Long> getReportedUsers() {
        return reportedUsers;
    }

    /**
     * This is an inner class, not a static one, so done() can reach the reportedUsers list of the
     * owning manager.
     */
    public final class UserCtrl {
        private final HashSet<Long> chosenUsers = new HashSet<>();
        @Nullable
        private Context context;
        @Nullable
        private ChooseReportParticipantAdapter adapter;

        public void setContext(@Nullable Context context) {
            this.context = context;
        }

        public void setAdapter(@Nullable ChooseReportParticipantAdapter adapter) {
            this.adapter = adapter;
            // Gives a newly attached adapter the current selection; a null adapter only detaches,
            // and refreshes are then skipped.
            if (adapter != null) {
                adapter.setChosenUsers(chosenUsers);
            }
        }

        @NonNull
        public Set<Long> getChosenUsersSet() {
            // Returns the live set, not a copy, so changes made by callers change the selection.
            return chosenUsers;
        }

        public int onClickUser(@NonNull ChooseReportParticipantItem item) {
            // remove returns false when the id was absent, so the id is added instead. Example:
            // with {5}, clicking 5 leaves {} and returns 0, and clicking 7 then gives {7} and
            // returns 1.
            if (!chosenUsers.remove(item.getUserId())) {
                chosenUsers.add(item.getUserId());
            }
            if (adapter != null) {
                adapter.refresh();
            }
            return chosenUsers.size();
        }

        /**
         * Files the report for the chosen users and starts a fresh selection.
         */
        public void done() {
            // The copy and the log come before clear(), since clear empties the same set they
            // read.
            reportedUsers.addAll(chosenUsers);
            ZMLog.verbose("ZmInMeetingReportMgr", "reported users %s", chosenUsers);
            // An empty done() shows no toast but still clears, which is a no-op.
            if (context != null && !chosenUsers.isEmpty()) {
                Toast.makeText(context, R.string.zm_msg_report_participant_sent, Toast.LENGTH_SHORT).show();
            }
            chosenUsers.clear();
        }
    }
}
