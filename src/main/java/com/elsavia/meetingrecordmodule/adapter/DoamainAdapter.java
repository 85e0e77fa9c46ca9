/*
 * Lists domain choices as tappable titles in a RecyclerView, one per BooKMeetingConfigBean. Each
 * title shows the bean's value. A tap passes the bean's key and value to the DomainSelectListener
 * registered through setListener. Binding also removes the bottom margin of the last title.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.BooKMeetingConfigBean;

import java.util.ArrayList;

public class DoamainAdapter extends RecyclerView.Adapter<DoamainAdapter.DomainViewHolder> {
    private Context context;
    private ArrayList<BooKMeetingConfigBean> domains = new ArrayList<>();
    /**
     * Stays null until setListener is called. Until then, taps on a title do nothing.
     */
    private  DomainSelectListener listener;

    public DoamainAdapter(@NonNull Context context,ArrayList<BooKMeetingConfigBean> domains) {
        this.context = context;
        this.domains = domains;

    }

    @NonNull
    @Override
    public DomainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.domain_item, parent, false);
        return new DomainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DomainViewHolder holder, int position) {
        // The bean is captured by the click handler below, so a tap reports the entry bound to
        // this holder.
        BooKMeetingConfigBean bean = domains.get(position);
        holder.titleText.setText(bean.getValue());
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDomainSelected(bean.getKey(),bean.getValue());
                }
            }
        });
        // The last item has no bottom margin
        if(position == domains.size() -1){
            // The cast requires the title's parent in domain_item to be a LinearLayout. Any other
            // parent would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
            params.bottomMargin= 0;
            holder.titleText.setLayoutParams(params);

        }
    }

    @Override
    public int getItemCount() {
        // With an empty list, no rows are bound, so the last-item margin step never runs.
        return domains.size();
    }

    public class DomainViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public DomainViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.domain_title);

        }
    }

    public interface DomainSelectListener{
        void onDomainSelected(String key,String value);
    }

    /**
     * Can be called after the adapter is attached. Handlers look up the field when a tap occurs,
     * so rows already bound use the new listener.
     */
    public void setListener(DomainSelectListener listener) {
        this.listener = listener;
    }
}
