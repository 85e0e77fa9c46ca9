/*
 * Lists address book items in a RecyclerView, building one IMAddrBookItemView per row and
 * reporting row clicks to the base adapter's listener. refreshItem lets callers swap a single row
 * for the latest buddy data by jid and redraw only that row.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.List;

import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;

public final class IMAddrBookItemAdapter extends BaseRecyclerViewAdapter {
  public IMAddrBookItemAdapter(Context context) {
    super(context);
  }

  /**
   * Scans for a row whose jid matches and replaces it with a fresh lookup from
   * ZMBuddySyncInstance. An empty jid or an empty list does nothing, and a match whose lookup
   * returns null is left as it is while the scan goes on.
   */
  public final void refreshItem(String str) {
    if (!TextUtils.isEmpty(str)) {
      List dataList = getData();
      if (!ZMCollectionUtil.isNullOrEmpty(dataList)) {
        for (int i = 0; i < dataList.size(); i++) {
          if (TextUtils.equals(((IMAddrBookItem) dataList.get(i)).getJid(), str)) {
            IMAddrBookItem buddyByJid = ZMBuddySyncInstance.getInsatance().getBuddyByJid(str, true);
            if (buddyByJid != null) {
              dataList.set(i, buddyByJid);
              // Only the changed position is redrawn, and the method stops after the first
              // successful replacement.
              notifyItemChanged(i);
              return;
            }
          }
        }
      }
    }
  }

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row takes the full width and the height
    // of its content.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
    IMAddrBookItemView iMAddrBookItemView = new IMAddrBookItemView(viewGroup.getContext());
    iMAddrBookItemView.setLayoutParams(layoutParams);
    return new BaseRecyclerViewAdapter.BaseViewHolder(iMAddrBookItemView);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
    final BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder = (BaseRecyclerViewAdapter.BaseViewHolder) viewHolder;
    IMAddrBookItem iMAddrBookItem = (IMAddrBookItem) getItem(i);
    if (iMAddrBookItem != null) {
      // The item fills the holder's existing view instead of creating a new one.
      IMAddrBookItemView iMAddrBookItemView = iMAddrBookItem.getView(this.mContext, baseViewHolder.itemView, false, false);
      if (iMAddrBookItemView != null) {
        iMAddrBookItemView.refresh();
      }
      baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          if (IMAddrBookItemAdapter.this.mListener != null) {
            // The position is read at click time instead of using the bound i, so the listener
            // still reports the right row after items shift.
            IMAddrBookItemAdapter.this.mListener.onItemClick(view, baseViewHolder.getAdapterPosition());
          }
        }
      });
    }
  }
}
