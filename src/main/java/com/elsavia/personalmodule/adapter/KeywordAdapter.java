/*
 * Shows keyword chips in a RecyclerView, one TextView per KeywordBean, styled as selected or
 * unselected from the bean's isClick flag. Both adapter callbacks delegate to public create and
 * bind methods. A tap on a chip passes the view, its text, the bound position and the bean to the
 * optional listener. The adapter does not change the selection itself, so the listener has to
 * update the beans and notify for a chip's style to change.
 */
package com.elsavia.personalmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.KeywordBean;

import java.util.ArrayList;

public class KeywordAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<KeywordBean> keywords = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindKeyViewHolder((KeyViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createKeyViewHolder(parent, viewType);
    }

    public KeywordAdapter(Context context, ArrayList<KeywordBean> keywords) {
        this.context = context;
        this.keywords = keywords;

    }

    @NonNull
    public KeyViewHolder createKeyViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.key_word_adapter, parent, false);
        return new KeyViewHolder(view);
    }

    public void bindKeyViewHolder(@NonNull KeyViewHolder holder, final int position) {
        // The bean and the bound position are captured for the click handler, so the position
        // reported is the one at bind time until the row is bound again.
        final KeywordBean keywordBean = keywords.get(position);
        holder.keywordView.setText(keywordBean.getText());
        holder.keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keywordClickListener != null) {
                    // v is keywordView itself, since the handler is set on it, so the cast holds.
                    keywordClickListener.onKeywordClick((TextView) v, keywordBean.getText(), position, keywordBean);
                }
            }
        });
        // Both branches set background and text colour because recycled holders keep the previous
        // row's styling.
        if (keywordBean.isClick()) {
            holder.keywordView.setBackgroundResource(R.drawable.edittext_keyword_select);
            holder.keywordView.setTextColor(ContextCompat.getColor(context, R.color.color_4285F6));
        } else {
            holder.keywordView.setBackgroundResource(R.drawable.edittext_keyword_optimized);
            holder.keywordView.setTextColor(ContextCompat.getColor(context, R.color.color_4E5B75));
        }
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder {
        TextView keywordView;

        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);
            keywordView = itemView.findViewById(R.id.keyword_blockage_tv);
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the keyword if the list is
        // reordered.
        return position;
    }

    /**
     * Null until setOnItemClickListener is called; it is checked at tap time, so taps are ignored
     * while it is null.
     */
    private OnKeywordClickListener keywordClickListener;

    public void setOnItemClickListener(OnKeywordClickListener listener) {
        this.keywordClickListener = listener;
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(TextView view, String keyword, int position, KeywordBean keywordBean);
    }

}
