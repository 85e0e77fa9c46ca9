package com.belrozo.videobox.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.videomeetings.R;

/**
 * The participants of the running meeting that a choose screen lists; each subclass says which
 * users qualify and builds its item. Items whose id is in the chosen set are checked.
 */
public abstract class ChooseUserAdapter<T extends ChooseUserItem> extends BaseAdapter {
    @NonNull
    protected final Context context;
    @NonNull
    private final List<T> items = new ArrayList<>();
    @NonNull
    private Set<Long> chosen = new HashSet<>();

    protected ChooseUserAdapter(@Nullable Context context) {
        this.context = context;
    }

    protected abstract boolean accept(@NonNull CmmUser user, @Nullable CmmUser myself);

    @NonNull
    protected abstract T createItem(@NonNull CmmUser user);

    /**
     * The chosen ids are kept by the screen's manager; the adapter shows them checked.
     */
    public void setChosenUsers(@NonNull Set<Long> chosen) {
        this.chosen = chosen;
    }

    @NonNull
    public Set<Long> getChosenUsers() {
        return chosen;
    }

    /**
     * Reloads the list from the engine's user list.
     */
    public void refresh() {
        items.clear();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        for (CmmUser user : ConfMgr.getInstance().getUserList().getAllUsers()) {
            if (accept(user, myself)) {
                T item = createItem(user);
                item.setChecked(chosen.contains(user.getNodeId()));
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.zm_choose_user_item, parent, false));
        T item = items.get(position);
        view.setText(item.getScreenName());
        view.setChecked(item.isChecked());
        return view;
    }
}
