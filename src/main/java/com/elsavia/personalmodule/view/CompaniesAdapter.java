/*
 * Shows a list of enterprises, each row with a shortened name, a created or joined label and its
 * capacities, and marks one row as selected. Until setSelectedPosition is called, the mark goes to
 * the row whose enterprise id equals the id given to the constructor; after that it goes to the
 * chosen position. Row clicks are passed to the listener with the enterprise's full name, id and
 * bound position. The adapter does not change the selection itself, so the caller decides whether
 * to call setSelectedPosition.
 */
package com.elsavia.personalmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.EnterpriseListBean;

import java.util.ArrayList;

public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.CompaniesViewHolder> {

    public Context context;
    /**
     * Replaced by the list given to the constructor, which the adapter reads directly; later
     * changes to that list show only after a notify call.
     */
    public ArrayList<EnterpriseListBean> companies = new ArrayList<>();
    public CompanyClickListener listener;
    /**
     * -1 means no explicit choice yet, so onBindViewHolder falls back to matching
     * currentEnterpriviseId.
     */
    public int selectedPosition = -1;
    public String currentEnterpriviseId;


    public CompaniesAdapter(String companyId, Context context, ArrayList<EnterpriseListBean> datas) {
        this.currentEnterpriviseId = companyId;
        this.context = context;
        this.companies = datas;
    }

    @NonNull
    @Override
    public CompaniesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.companies_item, parent, false);
        return new CompaniesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CompaniesAdapter.CompaniesViewHolder holder, int position) {
        EnterpriseListBean enterpriseListBean = companies.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if(enterpriseListBean == null){
            return;
        }

        String enterpriseName;
        // Names of 13 or more characters keep their first 9 and last 4 characters around "...", so
        // "ABCDEFGHIJKLMNO" (15 characters) becomes "ABCDEFGHI...LMNO". Shorter names are shown
        // whole, and a null name becomes empty.
        if(!TextUtils.isEmpty(enterpriseListBean.getEnterpriseName()) && enterpriseListBean.getEnterpriseName().length() >=13){
            enterpriseName = enterpriseListBean.getEnterpriseName().substring(0, 9) + "..." + enterpriseListBean.getEnterpriseName().substring(enterpriseListBean.getEnterpriseName().length() - 4, enterpriseListBean.getEnterpriseName().length());
        }else{
            if(enterpriseListBean.getEnterpriseName() != null){
                enterpriseName = enterpriseListBean.getEnterpriseName();
            }else{
                enterpriseName = "";
            }
        }
        // 1： 创建者
        if(enterpriseListBean.getType() == 1){
            // Any type other than 1, including unexpected values, falls to the joined label below.
            holder.titleView.setText(enterpriseName + " (我创建的)");
        }else{
            holder.titleView.setText(enterpriseName + " (我加入的)");
        }
        // Capacities are joined with a 方 suffix and a slash between them, so [10, 20] shows
        // "10方/20方"; a null or empty list shows the no-capacity text instead.
        if(enterpriseListBean.getCapacitys() != null && !enterpriseListBean.getCapacitys().isEmpty() && enterpriseListBean.getCapacitys().size() > 0){
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < enterpriseListBean.getCapacitys().size(); i ++){
                sb.append(enterpriseListBean.getCapacitys().get(i)).append("方");
                if(i != enterpriseListBean.getCapacitys().size() - 1){
                    sb.append("/");
                }
            }
            holder.capacitiesView.setText(sb);
            holder.noCapacityView.setVisibility(View.GONE);
            holder.capacitiesView.setVisibility(View.VISIBLE);
        }else{
            holder.capacitiesView.setVisibility(View.GONE);
            holder.noCapacityView.setVisibility(View.VISIBLE);
        }
        // The listener receives the position captured at bind time and the full, untruncated name.
        holder.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCompanyClick(enterpriseListBean.getEnterpriseName(), enterpriseListBean.getEnterpriseId(), position);
                }
            }
        });

        // Both branches set the color and the icon on every bind, because holders are reused and
        // would otherwise keep a previous row's selected look.
        if(selectedPosition != -1){
            if(position == selectedPosition){
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_4285F6));
                holder.selectIcon.setVisibility(View.VISIBLE);
            }else{
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_203152));
                holder.selectIcon.setVisibility(View.GONE);
            }
        }else{
            // The bean's enterprise id must be non-null here, since equals is called on it.
            if(enterpriseListBean.getEnterpriseId().equals(currentEnterpriviseId)){
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_4285F6));
                holder.selectIcon.setVisibility(View.VISIBLE);
            }else{
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_203152));
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

    }

    public void setListener(CompanyClickListener listener){
        this.listener = listener;
    }


    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        // Rebinds every row, so the previously selected row and the newly selected row both
        // update.
        notifyDataSetChanged();
    }


    public class CompaniesViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ImageView selectIcon;

        public TextView capacitiesView;

        public TextView noCapacityView;

        public LinearLayout companyLayout;

        public CompaniesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            selectIcon = itemView.findViewById(R.id.iv_select_companie);
            capacitiesView = itemView.findViewById(R.id.tv_capacities);
            noCapacityView = itemView.findViewById(R.id.tv_no_capacity);
            companyLayout = itemView.findViewById(R.id.ll_company);
        }
    }

    public interface CompanyClickListener{
        void onCompanyClick(String companyName, String companyId, int position);
    }
}
