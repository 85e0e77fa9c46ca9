/*
 * Shows a list of domain choices built from BooKMeetingConfigBean items over a translucent mask,
 * and passes the chosen key and value to a DomainConfirmListener. DoamainAdapter reports row taps
 * back through onDomainSelected, which dismisses the popup and then forwards the pair.
 * showAtLocation adds the mask to the parent passed to it, which must be a ViewGroup, and the mask
 * is removed when the popup closes.
 */
package com.elsavia.meetingrecordmodule.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.adapter.DoamainAdapter;
import com.elsavia.meetingrecordmodule.entity.response.BooKMeetingConfigBean;

import java.util.ArrayList;

/**
 * 领域选择弹框
 */
public class DomainPopup extends PopupWindow implements View.OnClickListener, DoamainAdapter.DomainSelectListener {
    private Context mContext;
    private View maskView;
    private ViewGroup parentView;
    private TextView cancelButton;
    private DomainConfirmListener selectListener;
    private ArrayList<BooKMeetingConfigBean> domains = new ArrayList<>();
    private RecyclerView domainList;
    private FrameLayout.LayoutParams maskParams;
    private DoamainAdapter domainAdapter;

    public DomainPopup(Context context, ArrayList<BooKMeetingConfigBean> list, DomainConfirmListener listener) {
        super(context);
        mContext = context;
        domains = list;
        selectListener = listener;
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_about_domain, null);
        setContentView(contentView);
        // A touch outside dismisses the popup, which runs the dismiss listener below and removes
        // the mask.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(com.elsavia.cloudmeetingsdk.R.style.submit_pop_animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelButton = contentView.findViewById(R.id.cancel_tv);
        domainList = contentView.findViewById(R.id.ry_domain);
        cancelButton.setOnClickListener(this);

        LinearLayoutManager ll = new LinearLayoutManager(context);
        domainList.setLayoutManager(ll);
        domainAdapter = new DoamainAdapter(context, domains);
        domainList.setAdapter(domainAdapter);
        // The popup registers itself here so that row taps reach onDomainSelected.
        domainAdapter.setListener(this);

        maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        //监听关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This relies on parentView from showAtLocation; if the popup is dismissed without
                // that call, parentView is null.
                parentView.removeView(maskView);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        parentView = (ViewGroup) parent;
        parentView.addView(maskView, maskParams);
        if (domainAdapter != null) {
            // domains is the caller's list, so refreshing on each show picks up edits made between
            // showings.
            domainAdapter.notifyDataSetChanged();
        }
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
    public void onDomainSelected(String key, String value) {
        // Without a listener, a tap does nothing and the popup stays open.
        if (selectListener != null) {
            // Dismissing first runs the dismiss listener, so the mask is gone before the choice is
            // forwarded.
            dismiss();
            selectListener.onConfirm(key, value);
        }
    }


    public interface DomainConfirmListener {
        void onConfirm(String key, String value);
    }
}
