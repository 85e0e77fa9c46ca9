package com.elsavia.basemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.R;

import java.util.List;

/**
 * Shows one row per environment code in the list. Row clicks go to the listener, if one is set.
 */
public class MenuAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Integer> mList;
    private OnItemClickListener onItemClickListener;
    public MenuAdapter(@NonNull Context context, List<Integer> mList){
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDomainViewHolder(parent,viewType);
    }

    @NonNull
    public DomainViewHolder createDomainViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        return new DomainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates a DomainViewHolder.
        bindDomainViewHolder((DomainViewHolder) holder,position);
    }
    public void bindDomainViewHolder(@NonNull DomainViewHolder holder, int position){
        holder.textView.setText(getEnvironmentName(mList.get(position)));
        // The listener is read when the row is clicked, so a listener set after binding still
        // works for rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position this row had when it was bound.
                    onItemClickListener.onItemClick(position);  // 调用接口方法
                }
            }
        });
    }
    /**
     * Maps an environment code from the list to its display name. Codes outside 0 to 3 produce an
     * empty label.
     */
    private String getEnvironmentName(Integer position) {
        String environmentName = "";
        switch (position) {
            case 0:
                environmentName = "开发环境";
                break;
            case 1:
                environmentName = "测试环境";
                break;
            case 2:
                environmentName = "集成环境";
                break;
            case 3:
                environmentName = "现网环境";
                break;
        }
        return environmentName;
    }

    @Override
    public int getItemCount() {
        return  mList.size();
    }


    public class DomainViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public DomainViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_meu);
        }
    }

    // 定义一个监听器接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    // 设置点击事件监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
