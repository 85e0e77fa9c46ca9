/*
 * Lets the user pick attendees from a list and share to them through the hosting L1ShareActivity.
 * Selection is stored on the ShareAttendeeBean objects themselves: item clicks flip one entry, and
 * the choose-all view flips every entry. The tag on that view records which of the two it will do
 * next. The confirm view becomes clickable when anything is chosen, and on confirm the chosen aids
 * are sent to the activity as Long values. Dismissing clears every selection and resets the
 * choose-all state.
 */
package com.elsavia.meetingrecordmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.activity.L1ShareActivity;
import com.elsavia.meetingrecordmodule.adapter.ShareMeetingAttendeeAdapter;
import com.elsavia.meetingrecordmodule.entity.ShareAttendeeBean;

import java.util.ArrayList;
import java.util.List;

public class ShareAttendeeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Obtained by casting the constructor's context, so the dialog must be created with an
     * L1ShareActivity.
     */
    private L1ShareActivity activity;
    private RecyclerView attendeeList;
    private List<ShareAttendeeBean> attendees = new ArrayList<>();
    private TextView chooseAllView;
    private ImageView backIcon;
    private ShareMeetingAttendeeAdapter adapter;
    private RelativeLayout rootLayout;
    private TextView sureButton;
    private LinearLayout emptyLayout;
    private static String TAG_CHOOSE_ALL = "choose_all";//全选标志
    private static String TAG_CANCEL_CHOOSE_ALL = "cancel_choose_all";//取消全选标志
    private static String TAG_NOT_CLICKABLE = "not_clickable";//不可用标志

    public ShareAttendeeDialog(Context context) {
        super(context, R.style.dialog_fullscreen_menu);
        mContext = context;
        initViews();
    }


    /**
     * An empty list only swaps in the empty view and returns, leaving the previous attendees and
     * the choose-all state untouched. Otherwise the caller's list itself is kept, and its beans
     * are changed by later selections.
     */
    public void setAttendeeList(List<ShareAttendeeBean> attendeeList) {
        if (attendeeList.size()==0){
            this.attendeeList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.attendeeList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        chooseAllView.setClickable(true);
        chooseAllView.setTextColor(Color.parseColor("#4285F6"));
        this.attendees = attendeeList;
        adapter.setAttendees(attendees);
        adapter.setItemClick(this);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        activity = (L1ShareActivity)mContext;
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_attendee_list, null);

        setContentView(mView);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.submit_pop_animation);

        backIcon = mView.findViewById(R.id.iv_back);
        chooseAllView = mView.findViewById(R.id.tv_choose_all);
        chooseAllView.setTag(TAG_CHOOSE_ALL);
        chooseAllView.setClickable(false);
        // Starts dimmed and unclickable until setAttendeeList receives a non-empty list.
        chooseAllView.setTextColor(Color.parseColor("#664285F6"));


        rootLayout = mView.findViewById(R.id.rl_root);
        sureButton = mView.findViewById(R.id.tv_share_sure);
        emptyLayout = mView.findViewById(R.id.ll_no_attendee);
        sureButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        chooseAllView.setOnClickListener(this);
        attendeeList = mView.findViewById(R.id.rv_attendee_list);

        adapter = new ShareMeetingAttendeeAdapter(mContext);
        adapter.setAttendees(attendees);
        adapter.setItemClick(this);
        attendeeList.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        attendeeList.setLayoutManager(layoutManager);
        attendeeList.setAdapter(adapter);

        updateSureButton(false);
    }


    public void showDialog() {
        if (isShowing()) {
            return;
        }
        WindowManager.LayoutParams params =getWindow().getAttributes();
        // The window is screen-wide and 112 dp shorter than the screen, anchored at the bottom.
        params.height =DisplayUtils.getScreenHeight(mContext) - DisplayUtils.dpToPx(mContext,112.0F);
        params.width = DisplayUtils.getScreenWidth(mContext);
        params.gravity = Gravity.BOTTOM;
        show();

    }

    /**
     * Cancelling by back key or outside touch also ends up here, so selections are cleared on
     * every close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        clearData();
    }

    private void clearData() {
        updateSureButton(false);
        // Forcing the cancel tag makes toggleAll take its deselect branch, which also restores the
        // choose-all label and tag.
        chooseAllView.setTag(TAG_CANCEL_CHOOSE_ALL);
        toggleAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            dismiss();
        } else if (v.getId() == R.id.tv_choose_all) {
            if (attendees.size()==0){
                return;
            }
            toggleAll();
        } else if (v.getId() == R.id.meeting_list_root) {
            toggleItem(v);
        }else if (v.getId() == R.id.tv_share_sure) {
            submitSelection();
        }

    }

    private void submitSelection() {
        List<Long>attendeeList = new ArrayList<>();
        for (int i=0;i<attendees.size();i++){
            if (attendees.get(i).isChoose()){
                // Each chosen aid must parse as a decimal long or parseLong throws. The dialog
                // stays open after the call.
                attendeeList.add(Long.parseLong(attendees.get(i).getAid()));
            }
        }
        activity.shareToUsers(attendeeList.toArray(new Long[0]));
    }

    private void toggleItem(View v) {
        int position = (int)v.getTag(R.id.itemPosTag);
        boolean originFlag  = attendees.get(position).isChoose();
        attendees.get(position).setChoose(!originFlag);
        // Example: with three attendees and one chosen, isChooseAll is false and
        // shouldClickSureButton is true. updateChooseAllText(true) first disables the confirm
        // view, then the later updateSureButton(true) enables it again, so this call order
        // matters.
        boolean isChooseAll = true;
        boolean shouldClickSureButton = false;
        for (int i=0;i<attendees.size();i++){
            if (!attendees.get(i).isChoose()){
                isChooseAll = false;
            }else{
                shouldClickSureButton = true;
            }
        }
        updateChooseAllText(!isChooseAll);
        updateSureButton(shouldClickSureButton);
        adapter.setAttendees(attendees);
    }

    private void toggleAll() {
        // TAG_CHOOSE_ALL means the next tap selects everyone; after either branch,
        // updateChooseAllText flips the tag for the following tap.
        if (chooseAllView.getTag().equals(TAG_CHOOSE_ALL)){
            for (int i=0;i<attendees.size();i++){
                attendees.get(i).setChoose(true);
                adapter.setAttendees(attendees);
            }
            updateChooseAllText(false);
        }else{
            for (int i=0;i<attendees.size();i++){
                attendees.get(i).setChoose(false);
                adapter.setAttendees(attendees);
            }
            updateChooseAllText(true);
        }
    }

    /**
     * Also sets the confirm view: enabled when everything is chosen, disabled when the select-all
     * label is shown.
     */
    private void updateChooseAllText(boolean shouldShouldChooseAllButton) {
        if (shouldShouldChooseAllButton){
            chooseAllView.setText("全选");
            chooseAllView.setTag(TAG_CHOOSE_ALL);
            updateSureButton(false);
        }else{
            chooseAllView.setText("取消全选");
            chooseAllView.setTag(TAG_CANCEL_CHOOSE_ALL);
            updateSureButton(true);
        }
    }

    private void updateSureButton(boolean isSureButtonClickable) {
        if (isSureButtonClickable){
            sureButton.setTextColor(activity.getResources().getColor(R.color.color_203152));
            sureButton.setClickable(true);

        }else{
            sureButton.setTextColor(activity.getResources().getColor(R.color.zm_gray_2));
            sureButton.setClickable(false);
        }
    }

}
