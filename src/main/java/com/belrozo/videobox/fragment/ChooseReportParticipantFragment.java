/*
 * Lets the user choose participants to report, as the first step of a flow held by
 * ZmInMeetingReportMgr's user controller. onCreateView gives the controller the activity and the
 * adapter, adds a header with a privacy notice link, and starts with Next disabled. Row taps go to
 * the controller, and its returned count enables or disables Next. Next calls done on the
 * controller and closes the screen, and onDestroyView clears both references the controller was
 * given.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.meeting.report.ChooseReportParticipantItem;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.util.LinkTextUtil;
import com.belrozo.videobox.view.ChooseReportParticipantAdapter;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.PrivacyUrlUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * 选择举报列表
 */
public class ChooseReportParticipantFragment extends ChooseBaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Opens with no arguments; the chosen users are kept in the controller.
     */
    public static void start(@Nullable Context context) {
        if (!(context instanceof ZMActivity)) {
            return;
        }

        SimpleInMeetingActivity.show((ZMActivity) context,
                ConfViewMode.CONF_NORMAL.ordinal(), ChooseReportParticipantFragment.class.getName(),
                null, 0, 3, false, 2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller gets the activity before super.onCreateView runs; onDestroyView sets it
        // back to null.
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setContext(getActivity());

        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.zm_btn_report_147675);
        setNextButtonText(R.string.zm_btn_next);
        // Starts disabled; onResume and onItemClick enable it once the controller holds at least
        // one chosen user.
        setNextButtonEnabled(false);
        setHeaderLayout(R.layout.zm_report_users_header_view);

        setupPrivacyDeclaration(view);

        ChooseReportParticipantAdapter adapter = new ChooseReportParticipantAdapter(getActivity());
        setAdapter(adapter);

        setAdapterListener(this);

        ZmInMeetingReportMgr.getInstance().getUserCtrl().setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The selection lives in the controller, so the button state is read from it again on each
        // resume.
        setNextButtonEnabled(ZmInMeetingReportMgr.getInstance().getUserCtrl().getChosenUsersSet().size() > 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object rawItem = getItemAt(position);
        if (!(rawItem instanceof ChooseReportParticipantItem)) {
            return;
        }

        ChooseReportParticipantItem item = (ChooseReportParticipantItem) rawItem;
        ZMLog.warn("ChooseReportParticipantFragment", "onItemClick, name: " + item.getScreenName());

        // size is the number chosen after this tap. For example, unchoosing the only chosen user
        // gives 0 and disables Next.
        int size = ZmInMeetingReportMgr.getInstance().getUserCtrl().onClickUser(item);
        setNextButtonEnabled(size > 0);

    }

    /**
     * Always false, for any number of participants.
     */
    @Override
    protected final boolean hasFewItems() {
        return false;
    }

    @Override
    protected final void onNextClicked() {
        ZMLog.warn("ChooseReportParticipantFragment", "onClickNext");
        ZmInMeetingReportMgr.getInstance().getUserCtrl().done();

        postDismiss();
    }

    @Override
    public void onDestroyView() {
        // Both references are cleared so the controller holds neither the activity nor the adapter
        // after the view is gone.
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setContext(null);
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setAdapter(null);

        super.onDestroyView();
    }

    /**
     * Returns without change when the root view is null, the activity is not a ZMActivity, or the
     * privacy TextView is absent. Otherwise it turns the notice into text that links the privacy
     * policy title to a URL fetched by type.
     */
    private void setupPrivacyDeclaration(@Nullable View rootView) {
        if (rootView == null) {
            return;
        }

        FragmentActivity fa = getActivity();
        if (!(fa instanceof ZMActivity)) {
            return;
        }

        TextView privacyView = rootView.findViewById(R.id.ZMReportPrivacyDeclaration);
        if (privacyView == null) {
            return;
        }

        // Asks for URL type 20 when usePrimaryUrl() is true, and 21 otherwise.
        final int type = PrivacyUrlUtil.usePrimaryUrl() ? 20 : 21;
        String url = StringUtil.safeString(PTAppDelegation.getInstance().getURLByType(type));
        LinkTextUtil.setLinkText((ZMActivity) fa, privacyView,
                R.string.zm_lbl_report_participant_issue_privacy_declaration_150328,
                getString(R.string.zm_title_privacy_policy),
                url);
    }

}
