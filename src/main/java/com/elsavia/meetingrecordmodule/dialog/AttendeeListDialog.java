/*
 * Shows a bottom-anchored attendee picker over an L1ShareActivity and passes the chosen attendee
 * ids back to it. Row clicks, the choose-all label and the confirm button all land in onClick,
 * which routes them to toggleAttendee, toggleAll or confirmShare. The choose-all view's tag
 * records whether its next tap selects or clears everyone. The share button's clickable state
 * follows the selection. Dismissing clears every selection and restores the select-all label with
 * sharing disabled.
 */
package com.elsavia.meetingrecordmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class AttendeeListDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private ImageView backView;
    private TextView chooseAllView;
    private TextView shareSureButton;
    private RecyclerView attendeeList;
    private ShareMeetingAttendeeAdapter adapter;
    /**
     * The list backing the adapter; setAttendees replaces it, and the toggles change the
     * attendees' choose flags in place.
     */
    private List<ShareAttendeeBean> attendees = new ArrayList<>();
    /**
     * Tag values on chooseAllView: TAG_CHOOSE_ALL means the next tap selects everyone, and
     * TAG_CANCEL_CHOOSE_ALL means it clears everyone.
     */
    private static String TAG_CHOOSE_ALL = "choose_all";
    private static String TAG_CANCEL_CHOOSE_ALL = "cancel_choose_all";
    private static String TAG_NOT_CLICKABLE = "not_clickable";
    private L1ShareActivity activity;
    private Context mContext;
    private LinearLayout emptyLayout;

    /**
     * The context must be an L1ShareActivity because initView casts it; the views are built here,
     * so setAttendees can be called straight after construction.
     */
    public AttendeeListDialog(Context context) {
        super(context, R.style.dialog_fullscreen_menu);
        mContext = context;
        initView();
    }

    /**
     * 设置与会人列表
     */
    public void setAttendees(List<ShareAttendeeBean> attendees) {
        // An empty list swaps in the empty layout, disables choose-all and drops the earlier
        // attendees.
        if (attendees.size() == 0) {
            attendeeList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            chooseAllView.setClickable(false);
            chooseAllView.setTextColor(Color.parseColor("#664285F6"));
            this.attendees = attendees;
            adapter.setAttendees(this.attendees);
            adapter.notifyDataSetChanged();
        } else {
            attendeeList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            chooseAllView.setClickable(true);
            chooseAllView.setTextColor(Color.parseColor("#4285F6"));
            this.attendees = attendees;
            adapter.setAttendees(this.attendees);
            adapter.setItemClick(this);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts in the empty-list state: choose-all is greyed and unclickable, and the share button
     * is disabled.
     */
    private void initView() {
        activity = (L1ShareActivity) mContext;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_attendee_list, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.submit_pop_animation);
        backView = contentView.findViewById(R.id.iv_back);
        chooseAllView = contentView.findViewById(R.id.tv_choose_all);
        chooseAllView.setTag(TAG_CHOOSE_ALL);
        chooseAllView.setClickable(false);
        chooseAllView.setTextColor(Color.parseColor("#664285F6"));
        rootLayout = contentView.findViewById(R.id.rl_root);
        shareSureButton = contentView.findViewById(R.id.tv_share_sure);
        emptyLayout = contentView.findViewById(R.id.ll_no_attendee);
        shareSureButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        chooseAllView.setOnClickListener(this);

        attendeeList = contentView.findViewById(R.id.rv_attendee_list);
        adapter = new ShareMeetingAttendeeAdapter(mContext);
        adapter.setAttendees(attendees);
        adapter.setItemClick(this);

        // With no item animator, row updates apply without change animations.
        attendeeList.setItemAnimator(null);
        attendeeList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        attendeeList.setAdapter(adapter);
        updateShareButton(false);
    }

    public void showAtBottom() {
        // If the dialog is already showing, it returns without resizing.
        if (isShowing()) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The height leaves 112dp free above the dialog; on a 2000px-high screen at density 3 that
        // is 2000 - 336 = 1664px, at full width and pinned to the bottom.
        params.height = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.dip2px(mContext, 112.0F);
        params.width = DisplayUtils.getScreenWidth(mContext);
        params.gravity = Gravity.BOTTOM;
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        resetState();
    }

    /**
     * Setting the cancel tag first makes toggleAll take its clearing branch, which unselects
     * everyone and restores the select-all label with the share button disabled.
     */
    private void resetState() {
        updateShareButton(false);
        chooseAllView.setTag(TAG_CANCEL_CHOOSE_ALL);
        toggleAll();
    }

    @Override
    public void onClick(View v) {
        // 关闭弹窗
        if (v.getId() == R.id.iv_back) {
            dismiss();
            return;
        }

        // 点击全选框，选择或取消选择所有与会人
        if (v.getId() == R.id.tv_choose_all) {
            if (attendees.size() == 0) {
                return;
            }
            toggleAll();
            return;
        }

        // 点击某一个与会人，选择或取消选择
        if (v.getId() == R.id.meeting_list_root) {
            // Row clicks arrive here because the adapter was given this dialog as its item click
            // listener.
            toggleAttendee(v);
            return;
        }

        // 确认分享，遍历所有选中的与会人，分享给他们
        if (v.getId() == R.id.tv_share_sure) {
            confirmShare();
            return;
        }
    }

    /**
     * 确认分享
     */
    private void confirmShare() {
        // Collects the aid of each chosen attendee in list order; Long.parseLong throws
        // NumberFormatException for an aid that is not a decimal number, which aborts the share.
        List<Long> aids = new ArrayList<>();
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).isChoose()) {
                aids.add(Long.parseLong(attendees.get(i).getAid()));
            }
        }
        activity.shareToAttendees(aids.toArray(new Long[]{}));
    }
    
    /**
     * 选中与会人
     */
    private void toggleAttendee(View v) {
        // The row position is read from the view tag stored under itemPosTag, and after the flip
        // the whole list is scanned again.
        int pos = (int) v.getTag(R.id.itemPosTag);
        attendees.get(pos).setChoose(!attendees.get(pos).isChoose());
        boolean choose = true;
        boolean anyChecked = false;
        // choose stays true only if every attendee is chosen, and anyChecked turns true if at
        // least one is.
        for (int i = 0; i < attendees.size(); i++) {
            if (!attendees.get(i).isChoose()) {
                choose = false;
            } else {
                anyChecked = true;
            }
        }
        // Order matters because updateChooseAllText also sets the share button and
        // updateShareButton then overrides it. With 3 attendees and 1 chosen, choose is false, so
        // the label becomes select-all and sharing is disabled, and then anyChecked enables it
        // again.
        updateChooseAllText(!choose);
        updateShareButton(anyChecked);
        adapter.setAttendees(attendees);
    }

    /**
     * 选择或取消选择掉所有与会人
     */
    private void toggleAll() {
        // The tag is read as the pending action, and updateChooseAllText stores the opposite one,
        // so repeated taps alternate between selecting and clearing everyone.
        if (chooseAllView.getTag().equals(TAG_CHOOSE_ALL)) {
            for (int i = 0; i < attendees.size(); i++) {
                attendees.get(i).setChoose(true);
                adapter.setAttendees(attendees);
            }
            updateChooseAllText(false);
        } else {
            for (int i = 0; i < attendees.size(); i++) {
                attendees.get(i).setChoose(false);
                adapter.setAttendees(attendees);
            }
            updateChooseAllText(true);
        }
    }

    /**
     * 更新全选按钮文本
     */
    private void updateChooseAllText(boolean canChooseAll) {
        // true shows the select-all label and disables sharing; false shows the clear-all label
        // and enables it.
        if (canChooseAll) {
            chooseAllView.setText("全选");
            chooseAllView.setTag(TAG_CHOOSE_ALL);
            updateShareButton(false);
        } else {
            chooseAllView.setText("取消全选");
            chooseAllView.setTag(TAG_CANCEL_CHOOSE_ALL);
            updateShareButton(true);
        }
    }

    /**
     * 更新分享按钮颜色
     */
    private void updateShareButton(boolean cancelAble) {
        // The clickable state keeps the button from taking taps while it is greyed out.
        if (cancelAble) {
            shareSureButton.setTextColor(activity.getResources().getColor(R.color.color_203152));
            shareSureButton.setClickable(true);
        } else {
            shareSureButton.setTextColor(activity.getResources().getColor(R.color.zm_gray_2));
            shareSureButton.setClickable(false);
        }
    }
}
