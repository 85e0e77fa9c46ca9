package com.elsavia.personalmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.adapter.CompaniesDecoration;
import com.elsavia.personalmodule.bean.EnterpriseListBean;

import java.util.ArrayList;

public class EnterprisePopup extends PopupWindow implements View.OnClickListener,CompaniesAdapter.CompanyClickListener {
    private CompaniesAdapter companyAdapter;
    private RecyclerView companyRecyclerView;
    private ArrayList<EnterpriseListBean> companies = new ArrayList<>();
    private TextView cancelButton;
    private ViewGroup parentView;
    private View maskView;
    private FrameLayout.LayoutParams maskLayoutParams;
    private EnterprisePopupCallback selectListener;
    private String enterpriseId;
    private int selectedPosition;

    public EnterprisePopup(String enterpriseId,Context context, ArrayList<EnterpriseListBean> l,EnterprisePopupCallback listener) {
        super(context);
        this.enterpriseId=enterpriseId;
        companies=l;
        selectListener = listener;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity__companies, null);
        setContentView(view);
        // 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A non-null background lets touches outside the window dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(com.elsavia.cloudmeetingsdk.R.style.submit_pop_animation);//设置弹出窗体的动画效果
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton = view.findViewById(R.id.cancel_tv);
        companyRecyclerView = view.findViewById(R.id.ry_domain);
        cancelButton.setOnClickListener(this);
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        companyRecyclerView.setLayoutManager(linearManager);
        companyAdapter = new CompaniesAdapter(enterpriseId,context, companies);
        CompaniesDecoration decoration = new CompaniesDecoration(context);
        companyRecyclerView.addItemDecoration(decoration);
        companyRecyclerView.setAdapter(companyAdapter);
        // Posted so the scroll runs after the list has been laid out. Nothing happens with no id
        // or an empty list. Null entries and entries without an id are skipped, and only the first
        // match is scrolled to.
        companyRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(enterpriseId)||companies.isEmpty()) return;
                for (int i=0;i<companies.size();i++){
                    if(companies.get(i)!=null&&!TextUtils.isEmpty(companies.get(i).getEnterpriseId())&&companies.get(i).getEnterpriseId().equals(enterpriseId)){
                        companyRecyclerView.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        });

        companyAdapter.setListener(this);

        // The mask is a full-size, semi-transparent view laid over the parent while the popup
        // shows. It is added in showAtLocation and removed on dismiss.
        maskLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                parentView.removeView(maskView);
            }
        });
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent must be a ViewGroup, since the mask is added to it. Dismissing relies on this
        // field being set here.
        parentView = (ViewGroup) parent;
        parentView.addView(maskView, maskLayoutParams);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.cancel_tv){
            parentView.removeView(maskView);
            dismiss();
        }
    }

    @Override
    public void onCompanyClick(String name, String id, int position) {
        if(selectListener!=null){
            dismiss();
            selectListener.onEnterpriseSelected(name,id,position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Before initView builds the adapter, the value is only stored.
        if(companyAdapter!=null)companyAdapter.setSelectedPosition(selectedPosition);;
    }

    public interface EnterprisePopupCallback{
        void onEnterpriseSelected(String name, String id, int position);
    }
}
