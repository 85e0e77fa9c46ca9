/*
 * Shows a list of DeptItemEntity rows in a full-width popup with a title and a cancel button, and
 * darkens the screen behind it with a mask view. The constructor builds the whole view, while
 * showAtLocation adds the mask to the parent before showing. The dismiss listener removes the mask
 * and then calls the caller's DismissListener, so the popup must be shown through showAtLocation
 * before it is cancelled or dismissed.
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
import com.elsavia.meetingrecordmodule.adapter.AttendeeAdapter;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AttendeePopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private List<DeptItemEntity> mList = new ArrayList<>();
    private View maskView;
    private FrameLayout.LayoutParams maskParams;
    private TextView titleView;
    private MaxHeightRecyclerView recyclerView;
    private TextView cancelView;
    private AttendeeAdapter attendeeAdapter;
    private ViewGroup parentView;
    private DismissListener dismissListener;

    public AttendeePopup(Context context, List<DeptItemEntity> list, DismissListener dismissListener) {
        super(context);
        this.mContext = context;
        this.mList = list;
        this.dismissListener = dismissListener;
        init(context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 初始化数据
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_delete_member, null);
        setContentView(root);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable, here fully transparent, is what lets setOutsideTouchable(true)
        // dismiss the popup when the user touches outside it.
        setBackgroundDrawable(new ColorDrawable(0x0));
        setAnimationStyle(com.elsavia.cloudmeetingsdk.R.style.submit_pop_animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Multiplies before dividing so integer division loses less; a screen 1624 px tall gives
        // 1624 * 700 / 812 = 1400.
        int max = DensityUtils.getScreenHeight(mContext) * 700 / 812;
        // The list gets this fixed height whatever the item count: max less the pixel size that
        // dip2px returns for 110 dp.
        int delteHeight = (max - DensityUtils.dip2px(mContext, 110.0F));
        cancelView = root.findViewById(R.id.cancel_tv);
        titleView = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.ry_domain);
        // The cast requires the list's parent in R.layout.layout_delete_member to be a
        // LinearLayout, otherwise it throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = delteHeight;
        recyclerView.setLayoutParams(lp);
        cancelView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        attendeeAdapter = new AttendeeAdapter(context, mList);
        recyclerView.setAdapter(attendeeAdapter);

        //蒙层背景
        maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        // Black with alpha B3 in #AARRGGBB form, giving a translucent dark overlay.
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touches and back presses. After a
                // cancel click the mask is already gone, and removing a view that is no longer a
                // child does nothing.
                parentView.removeView(maskView);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The cast requires a ViewGroup parent. The mask fills the parent and is added as its last
        // child, so it draws above the other children, and it is in place before the window
        // appears.
        parentView = (ViewGroup) parent;
        parentView.addView(maskView, maskParams);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel_tv) {
            parentView.removeView(maskView);
            dismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
