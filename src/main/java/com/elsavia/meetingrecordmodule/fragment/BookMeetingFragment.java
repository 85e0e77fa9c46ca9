package com.elsavia.meetingrecordmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsavia.meetingrecordmodule.R;

/**
 * Bottom menu for a booked meeting. It offers cancel and change, or only delete, plus a dismiss
 * button.
 */
public class BookMeetingFragment extends BaseBottomFragment implements View.OnClickListener {

    private TextView cancelMeetingTv, changeMeetingTv, deleteMeetingTv, cancelTv;
    private boolean deleteOnly = false;

    /**
     * The framework recreates the fragment through this constructor (rotation, process death);
     * deleteOnly then comes back from the arguments.
     */
    public BookMeetingFragment() {
    }

    /**
     * deleteOnly is fixed at construction, kept in the arguments and applied once in initViews.
     */
    public BookMeetingFragment(boolean deleteOnly) {
        this.deleteOnly = deleteOnly;
        Bundle args = new Bundle();
        args.putBoolean("deleteOnly", deleteOnly);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_meeting_popwindow;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            deleteOnly = getArguments().getBoolean("deleteOnly");
        }
        cancelMeetingTv = (TextView) findChildView(R.id.tv_cancel_meeting);
        changeMeetingTv = (TextView) findChildView(R.id.tv_change_meeting_info);
        deleteMeetingTv = (TextView) findChildView(R.id.tv_delete_meeting);
        cancelTv = (TextView) findChildView(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        cancelMeetingTv.setOnClickListener(this);
        changeMeetingTv.setOnClickListener(this);
        deleteMeetingTv.setOnClickListener(this);
        // In delete-only mode, both divider lines are hidden along with cancel and change. In the
        // other mode, delete is hidden and the dividers keep their layout state.
        if (deleteOnly) {
            cancelMeetingTv.setVisibility(View.GONE);
            changeMeetingTv.setVisibility(View.GONE);
            deleteMeetingTv.setVisibility(View.VISIBLE);
            findChildView(R.id.view_line_1).setVisibility(View.GONE);
            findChildView(R.id.view_line_2).setVisibility(View.GONE);
        } else {
            cancelMeetingTv.setVisibility(View.VISIBLE);
            changeMeetingTv.setVisibility(View.VISIBLE);
            deleteMeetingTv.setVisibility(View.GONE);
        }
    }


    /**
     * This listener must be set before the menu can be clicked; a recreated menu takes its host
     * activity when that implements it. Every action except the dismiss button calls it without
     * a null check.
     */
    private OnMeetingActionListener listener;

    public void setListener(OnMeetingActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof OnMeetingActionListener) {
            listener = (OnMeetingActionListener) context;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel_meeting) {
            // The menu is dismissed before the callback, so a callback that opens another dialog
            // runs after this menu has closed.
            dismiss();
            listener.onCancelMeeting();
        } else if (view.getId() == R.id.tv_change_meeting_info) {
            dismiss();
            listener.onChangeMeetingInfo();
        } else if (view.getId() == R.id.tv_delete_meeting) {
            dismiss();
            listener.onDeleteMeeting();
        } else if (view.getId() == R.id.cancel_tv) {
            dismiss();
        } else {
            // Only the four views registered in initViews reach this method. Any other id throws.
            throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    public interface OnMeetingActionListener {
        void onCancelMeeting();

        void onChangeMeetingInfo();

        void onDeleteMeeting();
    }

}
