/*
 * Backs a grid of chosen media items that ends with an add tile while fewer than maxCount items
 * are chosen. getItemCount adds one slot when there is room, and the slot at index list.size() is
 * the add tile (view type 1). Every other position binds a LocalMedia with a delete button, a
 * loading overlay, a duration label and a Glide thumbnail. Deleting removes the item from the
 * caller's list in place and sends the matching change notifications, including bringing back the
 * add tile when the grid drops below its limit. Taps on the add tile and on items reach the caller
 * through listeners.
 */
package com.elsavia.personalmodule.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsavia.personalmodule.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter {
    private OnAddClickListener addClickListener;
    private LayoutInflater mInflater;
    /**
     * setList stores the caller's list itself, which onDeleteItem then edits directly;
     * getItemCount and isAddItem read its size without a null check, so it must be non-null while
     * the grid is shown.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default limit of 6; setMaxCount sends no notification, so set it before binding or notify
     * afterwards.
     */
    private int maxCount = 6;
    private OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridViewHolder(parent, viewType);
    }

    public GridImageAdapter(Context context, OnAddClickListener addClickListener) {
        mInflater = LayoutInflater.from(context);
        this.addClickListener = addClickListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 6, four items give five slots, the last being the add tile, and
        // six items give six slots with no add tile.
        if (list.size() < maxCount) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return 1;
        }
        return 2;
    }

    public ViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * True only for the slot right after the last item; when the grid is full that index lies
     * beyond getItemCount, so no add tile is shown.
     */
    private boolean isAddItem(int position) {
        int externalItemCount = list.size();
        return position == externalItemCount;
    }

    public void bindItem(ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.drawable.ic_add_image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addClickListener comes from the constructor and is called without a null
                    // check, so it must be non-null.
                    addClickListener.onAddClick();
                }
            });
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            LocalMedia media = list.get(position);
            // A checked item hides the loading overlay; an unchecked one shows the animated
            // loading drawable over its thumbnail.
            if (media.isChecked()) {
                holder.loadingView.setVisibility(View.GONE);
            } else {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.setImageResource(R.drawable.feedback_loading_anim);
            }
            // Set in both branches because holders are recycled between the add tile and media
            // items.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(view -> onDeleteItem(holder, view));
            // An item with an empty path keeps its overlay and delete button but gets no
            // thumbnail, duration label or item click listener.
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            int mimeType = media.getChooseModel();
            String path = "";
            // A cut but uncompressed item shows its cut path, any compressed item shows its
            // compressed path, and all others show the original path.
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else {
                path = (media.isCompressed() || (media.isCut()
                        && media.isCompressed())) ? media.getCompressPath() : media.getPath();
            }
            // 视频时长
            long duration = media.getDuration();
            // The label shows for video MIME types and, through the check below, for audio chosen
            // items, with the matching audio or video icon beside it.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
            } else {
                holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
            }
            holder.durationView.setText(DateUtils.formatDurationTime(duration));
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                // Content-scheme paths are passed as a Uri only for untouched originals; cut or
                // compressed results load as plain path strings.
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()
                                ? Uri.parse(path) : path)
                        .into(holder.imageView);
            }
            // Item clicks are wired only if a listener was set before this bind; setting one later
            // affects only rows bound afterwards.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, view));
            }
        }
    }

    private void onDeleteItem(ViewHolder holder, View view) {
        // The position is read at click time rather than the bound position, so earlier deletions
        // are taken into account; NO_POSITION or an index beyond the list is ignored.
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && list.size() > pos) {
            list.remove(pos);
            notifyItemRemoved(pos);
            // A full grid had no add tile; it comes back at the end once an item is removed.
            if (list.size() == maxCount - 1) {
                notifyItemInserted(list.size());
            }
            // Example: removing index 2 of six items with maxCount 6 leaves five, so the add tile
            // is inserted at 5 and rows from index 2 on are refreshed.
            notifyItemRangeChanged(pos, list.size());
        }
    }

    private void dispatchItemClick(ViewHolder holder, View view) {
        int pos = holder.getAdapterPosition();
        // The current adapter position is passed on, which can be NO_POSITION while the row is
        // being removed.
        itemClickListener.onItemClick(view, pos);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        ImageView loadingView;
        TextView durationView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            deleteView = view.findViewById(R.id.iv_del);
            loadingView = view.findViewById(R.id.iv_loading);
            durationView = view.findViewById(R.id.tv_duration);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnDeleteClickListener {

    }
}
