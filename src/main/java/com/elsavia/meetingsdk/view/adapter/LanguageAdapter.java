/*
 * Binds a list of LangBean entries to RecyclerView rows, showing each entry's value, a check icon
 * when the entry is marked selected, and a separator above every row but the first. A row click is
 * passed to an optional OnLanguageSelectedListener with that entry's key and value. The adapter
 * never changes selection itself, so the caller updates the beans and refreshes the list.
 */
package com.elsavia.meetingsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.LangBean;
import com.elsavia.meetingsdk.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public ArrayList<LangBean> languages = new ArrayList<>();
    public Context context;
    public OnLanguageSelectedListener listener;

    /**
     * Keeps the given list reference rather than a copy, so changes the caller makes to it show up
     * after a notify call.
     */
    public LanguageAdapter(@NonNull Context context, ArrayList<LangBean> languageList) {
        this.context = context;
        this.languages = languageList;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LangBean language = languages.get(position);
        // A null entry returns before anything is bound, so a recycled holder keeps whatever the
        // previous row put into it.
        if (language == null) {
            return;
        }
        holder.langValue.setText(language.getValue());
        holder.selectedIcon.setVisibility(language.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onLanguageSelected(language.getKey(), language.getValue());
                }
            }
        });
        // Position 0 has no line above it and every later row shows one, so lines appear only
        // between rows.
        holder.separatorLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.ifly_layout_item_language, parent, false);
        return new LanguageViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public interface OnLanguageSelectedListener{
        void onLanguageSelected(String key, String value);
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder{

        public TextView langValue;
        public ImageView selectedIcon;
        public View separatorLine;
        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            langValue = itemView.findViewById(R.id.tv_lang_value);
            selectedIcon = itemView.findViewById(R.id.iv_item_selected);
            separatorLine = itemView.findViewById(R.id.line_separator);
        }
    }
}
