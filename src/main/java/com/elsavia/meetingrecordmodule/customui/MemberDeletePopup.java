/*
 * Shows the caller's member list with a delete action on each row over a translucent mask, passes
 * each delete tap to a MemberDeleteListener, and hands the list back when the popup closes. The
 * popup removes nothing itself: onDeleteClick checks the position, asks the listener to remove
 * that item, and then redraws the whole list. A row therefore disappears only if the listener
 * removes it from the same list object the popup holds. Closing by cancel, by an outside touch or
 * by dismiss reports the final list through onMembersChanged. showAtLocation must first receive a
 * ViewGroup parent.
 */
package com.elsavia.meetingrecordmodule.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.basemodule.util.DensityUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.adapter.MemberDeleteAdapter;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除成员弹框
 */
public class MemberDeletePopup extends PopupWindow implements View.OnClickListener, MemberDeleteAdapter.OnDeleteClickListener {
    private Context mContext;
    private View maskView;
    private ViewGroup parentView;
    private List<DeptItemEntity> mList = new ArrayList<>();
    private FrameLayout.LayoutParams maskParams;
    private MaxHeightRecyclerView memberList;
    private MemberDeleteAdapter memberAdapter;
    private TextView cancelButton;
    private TextView titleView;
    private MemberDeleteListener deleteListener;

    public MemberDeletePopup(Context context, List<DeptItemEntity> list, MemberDeleteListener memberDeleteListener) {
        super(context);
        mContext = context;
        // The list is stored by reference, and the adapter shows whatever deletions the listener
        // makes in this same object.
        mList = list;
        deleteListener = memberDeleteListener;
        initViews(context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_delete_member, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(com.elsavia.cloudmeetingsdk.R.style.submit_pop_animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //列表高度按屏幕高度比例计算
        int height = DensityUtils.getScreenHeight(mContext) * 700 / 812 - DensityUtils.dp2px(mContext, 110.0F);
        cancelButton = contentView.findViewById(R.id.cancel_tv);
        titleView = contentView.findViewById(R.id.tv_title);
        memberList = contentView.findViewById(R.id.ry_domain);
        LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) memberList.getLayoutParams();
        // The height is 700/812 of the screen height minus 110 dp, so a 1624 px screen gives 1400
        // px before the 110 dp are subtracted.
        lineParam.height = height;
        memberList.setLayoutParams(lineParam);
        cancelButton.setOnClickListener(this);

        LinearLayoutManager ll = new LinearLayoutManager(context);
        memberList.setLayoutManager(ll);
        memberAdapter = new MemberDeleteAdapter(context, mList);
        memberList.setAdapter(memberAdapter);
        // Delete taps from the adapter come back through onDeleteClick.
        memberAdapter.setDeleteListener(this);

        maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        //监听关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // parentView comes from showAtLocation, which must run before the popup can close.
                parentView.removeView(maskView);
                if (deleteListener != null) {
                    // The same list given to the constructor is handed back, holding whatever
                    // deletions the listener made.
                    deleteListener.onMembersChanged(mList);
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        parentView = (ViewGroup) parent;
        parentView.addView(maskView, maskParams);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_tv) {
            parentView.removeView(maskView);
            dismiss();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // A tap is dropped when the list is null or empty, or when the position is at or past the
        // end of the list, such as a stale index after the last row was removed.
        if (mList != null && mList.size() > 0) {
            if (position < mList.size()) {
                if (deleteListener != null) {
                    deleteListener.onItemRemoved(position);
                }
                // Rebinding every row renumbers the remaining ones, so in a three-item list,
                // removing position 0 makes the old position 1 the new position 0.
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface MemberDeleteListener {
        void onItemRemoved(int position);

        void onMembersChanged(List<DeptItemEntity> memberList);
    }
}
