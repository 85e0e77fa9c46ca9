/*
 * Adapter that turns a list of shared-file records into RecyclerView rows: month header labels,
 * file rows, and a closing notice about locally removed history. Callers change the source list
 * `fileItems` through search results (`addSearchedFiles`), per-file updates, refreshes and
 * removals, each looking files up by web file ID in the `MMFileContentMgr` held by `PTApp`.
 * `displayItems` is derived from `fileItems` and the filter settings, and only `onChanged`
 * rebuilds it, so edits to `fileItems` do not reach the rows until it runs. Row types are 0 for a
 * header (pinned), 2 for a file, 3 for the removed-history notice and 4 for a footer.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.content.ContentSettings;
import com.belrozo.videobox.view.mm.share.ShareActionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.TimeUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;
import us.zoom.videomeetings.R;

/**
 * Acts as the share-overflow listener for every file row it binds, and as the pinned-section
 * adapter so month headers can stick to the top.
 */
public final class MMContentFilesAdapter extends BaseRecyclerViewAdapter implements MMZoomFileView.OnMoreShareActionListener, PinnedSectionAdapter {
    @Nullable
    private MMContentAllFilesListView filesListView;
    @Nullable
    private String filterKeyword;
    /**
     * Type 1 (the default) makes `addSearchedFiles` sync files that have no share actions, 2
     * limits `updateFile` additions to whiteboards, and 0 is passed to `bindFile` as a true flag.
     */
    private int filterType = 1;
    /**
     * Set to true only when `addSearchedFiles` accepts a non-empty result; `updateFile` does
     * nothing to existing files until then, and `clearAll` leaves it as it is.
     */
    private boolean hasSearchResults = false;
    @NonNull
    private Set<String> expandedWebIds = new HashSet<>();
    private boolean searchMode = false;
    private boolean timeFilterEnabled = false;
    /**
     * A value of -1 means no cutoff even while `timeFilterEnabled` is true.
     */
    private long timeFilter = -1;
    /**
     * Only read when binding the footer, to show or hide its progress bar and message.
     */
    private boolean hasMoreData = false;
    /**
     * Mode 1 lets `onChanged` add month headers for months other than the first row's month when
     * no keyword is set.
     */
    private int groupMode = ContentSettings.getGroupMode();
    @NonNull
    private List<MMFileItem> fileItems = new ArrayList<>();
    @NonNull
    private List<ContentItem> displayItems = new ArrayList<>();

    public MMContentFilesAdapter(@Nullable Context context) {
        super(context);
    }

    @Override
    public final void onMoreShareAction(String str, ArrayList<String> arrayList, ArrayList<String> arrayList2) {
        // Without a session ID or at least one share target there is nothing to offer, so the menu
        // is not shown.
        if (StringUtil.isEmptyOrNull(str) || ZMCollectionUtil.isEmpty(arrayList)) {
            return;
        }
        ShareActionHelper.showMoreShareActions(this.mContext, str, arrayList, arrayList2);
    }

    public final void setFilesListView(@Nullable MMContentAllFilesListView mMContentAllFilesListView) {
        this.filesListView = mMContentAllFilesListView;
    }

    public final void setFilterType(int i) {
        this.filterType = i;
    }

    public final void setFilterKeyword(@Nullable String str) {
        this.filterKeyword = str;
    }

    public final void setGroupMode(int i) {
        this.groupMode = i;
    }

    public final void setSearchMode(boolean z) {
        this.searchMode = z;
    }

    /**
     * Only stores the values; they take effect on the next `onChanged` or `addSearchedFiles` call.
     */
    public final void setTimeFilterState(long j, boolean z) {
        this.timeFilter = j;
        this.timeFilterEnabled = z;
    }

    /**
     * Updates the matching record in place and marks it pending; no change is signalled, so the
     * row shows the new progress the next time it is bound. An unknown or empty web ID is ignored.
     */
    public final void updateDownloadProgress(@Nullable String reqId, @Nullable String webId, int ratio, int completeSize, int bitPerSecond) {
        int indexOfWebId = indexOfWebId(webId);
        if (indexOfWebId < 0) {
            return;
        }
        MMFileItem mMFileItem = this.fileItems.get(indexOfWebId);
        mMFileItem.setPending(true);
        mMFileItem.setRatio(ratio);
        mMFileItem.setReqId(reqId);
        mMFileItem.setCompleteSize(completeSize);
        mMFileItem.setBitPerSecond(bitPerSecond);
    }

    // Enables the time filter and drops files shared before the given time.
    public final void applyTimeFilter(long j) {
        this.timeFilter = j;
        this.timeFilterEnabled = true;
        // The cutoff is still stored when the list is empty, so later rebuilds use it.
        if (ZMCollectionUtil.isEmpty(this.fileItems)) {
            return;
        }
        List<MMFileItem> arrayList = new ArrayList<>();
        for (MMFileItem mMFileItem : this.fileItems) {
            long lastedShareTime = mMFileItem.getLastedShareTime(this.filterKeyword);
            // `timeFilterEnabled` was just set, so only the -1 check can keep every file; e.g.
            // with a cutoff of 1000 a file shared at 999 is dropped and one shared at 1000 is
            // kept.
            if (this.timeFilterEnabled) {
                long j2 = this.timeFilter;
                if (j2 != -1 && lastedShareTime < j2) {
                    continue;
                }
            }
            arrayList.add(mMFileItem);
        }
        // The list is refilled in place, keeping its identity for other readers, before rows are
        // rebuilt.
        this.fileItems.clear();
        this.fileItems.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Replaces `fileItems` with the usable files from a search; no change is signalled. A null
     * result or a total size of 0 leaves the current list untouched.
     */
    public final void addSearchedFiles(@Nullable IMProtos.FileFilterSearchResults fileFilterSearchResults) {
        if (fileFilterSearchResults == null || fileFilterSearchResults.getTotalSize() == 0) {
            return;
        }
        MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (zoomFileContentMgr == null) {
            return;
        }
        ZMLog.debug("MMContentFilesAdapter", "addSearchedFiles: ");
        this.hasSearchResults = true;
        ArrayList<MMFileItem> arrayList = new ArrayList<>();
        for (IMProtos.FileFilterSearchResult fileFilterSearchResult : fileFilterSearchResults.getSearchResultList()) {
            // Results with no file ID or no match-info list are skipped, as are IDs the manager no
            // longer knows.
            if (fileFilterSearchResult != null && !StringUtil.isEmptyOrNull(fileFilterSearchResult.getFileId()) && fileFilterSearchResult.getMatchInfosList() != null) {
                ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(fileFilterSearchResult.getFileId());
                if (fileWithWebFileID != null) {
                    MMFileItem initWithZoomFile = MMFileItem.initWithZoomFile(fileWithWebFileID, zoomFileContentMgr);
                    // A file is kept only if it is not pending deletion, has a name, and has a
                    // share time above zero and strictly above `timeFilter`; with the default -1
                    // every positive time passes.
                    if (!initWithZoomFile.isDeletePending() && !StringUtil.isEmptyOrNull(initWithZoomFile.getFileName()) && initWithZoomFile.getLastedShareTime(this.filterKeyword) > 0 && initWithZoomFile.getLastedShareTime(this.filterKeyword) > this.timeFilter) {
                        int fileType = initWithZoomFile.getFileType();
                        // Files of type 1 or 4 with no local preview path get a preview download
                        // requested by web ID.
                        if ((fileType == 1 || fileType == 1 || fileType == 4) && StringUtil.isEmptyOrNull(initWithZoomFile.getPicturePreviewPath())) {
                            zoomFileContentMgr.downloadImgPreview(initWithZoomFile.getWebID());
                        }
                        arrayList.add(initWithZoomFile);
                        // When a keyword is set or the filter type is 1, files with no share
                        // actions are re-synced so the list can later show where they were shared.
                        if ((!StringUtil.isEmptyOrNull(this.filterKeyword) || this.filterType == 1) && (initWithZoomFile.getShareAction() == null || initWithZoomFile.getShareAction().size() == 0)) {
                            zoomFileContentMgr.syncFileInfoByFileID(fileFilterSearchResult.getFileId());
                        }
                    }
                }
            }
        }
        // Cleared only after the scan, so a search whose entries are all filtered out leaves the
        // list empty.
        this.fileItems.clear();
        this.fileItems.addAll(arrayList);
    }

    /**
     * `z` allows a file not yet listed to be appended. If the manager lacks the file or it is
     * pending deletion, the file is removed from the list. Otherwise nothing happens until search
     * results exist.
     */
    public final void updateFile(@Nullable String str, boolean z) {
        if (StringUtil.isEmptyOrNull(str)) {
            return;
        }
        MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (zoomFileContentMgr == null) {
            return;
        }
        ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(str);
        if (fileWithWebFileID != null && !fileWithWebFileID.isDeletePending()) {
            MMFileItem initWithZoomFile = MMFileItem.initWithZoomFile(fileWithWebFileID, zoomFileContentMgr);
            if (this.hasSearchResults) {
                // A listed file must have an owner JID and an owner name other than empty or the
                // literal "null", and must not be of type 6; a file failing any check is removed
                // instead.
                if (initWithZoomFile != null && !initWithZoomFile.isDeletePending() && !TextUtils.isEmpty(initWithZoomFile.getOwnerJid()) && !TextUtils.isEmpty(initWithZoomFile.getOwnerName()) && !"null".equalsIgnoreCase(initWithZoomFile.getOwnerName()) && 6 != initWithZoomFile.getFileType()) {
                    int indexOfWebId = indexOfWebId(initWithZoomFile.getWebID());
                    if (indexOfWebId != -1) {
                        this.fileItems.set(indexOfWebId, initWithZoomFile);
                        return;
                    } else if (z && (this.filterType != 2 || initWithZoomFile.isWhiteboard())) {
                        this.fileItems.add(initWithZoomFile);
                        return;
                    } else {
                        return;
                    }
                } else if (initWithZoomFile != null) {
                    removeFile(initWithZoomFile.getWebID());
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        removeFile(str);
    }

    public final void refreshFileByWebId(@Nullable String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Iterates over a copy because `refreshFile` may remove entries from `fileItems` during
        // the loop.
        for (MMFileItem mMFileItem : new ArrayList<>(this.fileItems)) {
            if (mMFileItem != null && TextUtils.equals(mMFileItem.getWebID(), str)) {
                refreshFile(mMFileItem.getWebID());
            }
        }
    }

    /**
     * Refreshes every listed file owned by the given JID, for example after that owner's name
     * changes.
     */
    public final void refreshFileByOwnerJid(@Nullable String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        for (MMFileItem mMFileItem : new ArrayList<>(this.fileItems)) {
            if (mMFileItem != null && TextUtils.equals(mMFileItem.getOwnerJid(), str)) {
                refreshFile(mMFileItem.getWebID());
            }
        }
    }

    /**
     * Rebuilds one listed record from the manager. Unlike `updateFile`, it never adds a file and
     * leaves the entry alone when the manager no longer has it; a file that fails the owner and
     * type checks is removed.
     */
    public final void refreshFile(@Nullable String str) {
        if (StringUtil.isEmptyOrNull(str)) {
            return;
        }
        MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (zoomFileContentMgr == null) {
            return;
        }
        ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(str);
        if (fileWithWebFileID == null) {
            return;
        }
        MMFileItem initWithZoomFile = MMFileItem.initWithZoomFile(fileWithWebFileID, zoomFileContentMgr);
        if (!initWithZoomFile.isDeletePending() && !TextUtils.isEmpty(initWithZoomFile.getOwnerJid()) && !TextUtils.isEmpty(initWithZoomFile.getOwnerName()) && !"null".equalsIgnoreCase(initWithZoomFile.getOwnerName()) && 6 != initWithZoomFile.getFileType()) {
            int indexOfWebId = indexOfWebId(str);
            if (indexOfWebId != -1) {
                this.fileItems.set(indexOfWebId, initWithZoomFile);
                return;
            }
            return;
        }
        removeFile(initWithZoomFile.getWebID());
    }

    /**
     * Returns the removed record, or null when the web ID is empty or not listed.
     */
    @Nullable
    public final MMFileItem removeFile(@Nullable String str) {
        int indexOfWebId = indexOfWebId(str);
        if (indexOfWebId != -1) {
            return this.fileItems.remove(indexOfWebId);
        }
        return null;
    }

    @Nullable
    public final MMFileItem findFile(@Nullable String str) {
        if (StringUtil.isEmptyOrNull(str)) {
            return null;
        }
        for (int i = 0; i < this.fileItems.size(); i++) {
            MMFileItem mMFileItem = this.fileItems.get(i);
            if (str.equals(mMFileItem.getWebID())) {
                return mMFileItem;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first match, or -1 for an empty ID or no match; other methods use
     * -1 as the not-found signal.
     */
    private int indexOfWebId(@Nullable String str) {
        if (StringUtil.isEmptyOrNull(str)) {
            return -1;
        }
        for (int i = 0; i < this.fileItems.size(); i++) {
            if (str.equals(this.fileItems.get(i).getWebID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rows stay on screen until `onChanged` rebuilds them from the now empty list.
     */
    public final void clearAll() {
        this.fileItems.clear();
        this.expandedWebIds.clear();
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    /**
     * Header and notice rows have no file, so this also returns null for them.
     */
    @Nullable
    public final MMFileItem getFileAt(int i) {
        if (i < 0 || i >= getItemCount()) {
            return null;
        }
        ContentItem displayItem = getDisplayItem(i);
        if (displayItem == null) {
            return null;
        }
        return displayItem.fileItem;
    }

    @Nullable
    private ContentItem getDisplayItem(int i) {
        if (i < 0 || i >= this.displayItems.size()) {
            return null;
        }
        return this.displayItems.get(i);
    }

    @Override
    public final int getItemViewType(int i) {
        // With a footer, the extra last position is the footer; positions outside `displayItems`
        // fall back to the file row type 2.
        if (hasFooter() && i == getItemCount() - 1) {
            return 4;
        }
        ContentItem displayItem = getDisplayItem(i);
        if (displayItem != null) {
            return displayItem.itemType;
        }
        return 2;
    }

    @Override
    public final boolean isPinnedHeader(int i) {
        // Only month header rows (type 0) are pinned.
        return getItemViewType(i) == 0;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so each row fills the list's
        // width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        View mMZoomFileView;
        if (i == 0) {
            View inflate = View.inflate(viewGroup.getContext(), R.layout.zm_listview_label_item, null);
            inflate.setTag("TAG_ITEM_LABEL");
            mMZoomFileView = inflate;
        } else if (i == 3) {
            mMZoomFileView = new MMMessageRemoveHistory(viewGroup.getContext());
        } else if (i == 4) {
            mMZoomFileView = View.inflate(viewGroup.getContext(), R.layout.zm_recyclerview_footer, null);
        } else {
            // Type 2 and any unknown type get a file row view.
            mMZoomFileView = new MMZoomFileView(viewGroup.getContext());
        }
        mMZoomFileView.setLayoutParams(layoutParams);
        return new BaseRecyclerViewAdapter.BaseViewHolder(mMZoomFileView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder = (BaseRecyclerViewAdapter.BaseViewHolder) viewHolder;
        int itemViewType = baseViewHolder.getItemViewType();
        // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the footer keeps its height when there is
        // no more data.
        if (itemViewType == 4) {
            View progressBar = baseViewHolder.itemView.findViewById(R.id.progressBar);
            View textView2 = baseViewHolder.itemView.findViewById(R.id.txtMsg);
            boolean z = this.hasMoreData;
            progressBar.setVisibility(z ? 0 : 4);
            textView2.setVisibility(z ? 0 : 4);
            return;
        }
        ContentItem displayItem = getDisplayItem(i);
        if (displayItem != null) {
            if (itemViewType == 0) {
                ((TextView) baseViewHolder.itemView.findViewById(R.id.txtHeaderLabel)).setText(displayItem.text);
            } else if (itemViewType == 3) {
                ((MMMessageRemoveHistory) baseViewHolder.itemView).setMessage(displayItem.text);
            } else {
                ((MMZoomFileView) baseViewHolder.itemView).setOnClickOperatorListener(this.filesListView);
                ((MMZoomFileView) baseViewHolder.itemView).setOnMoreShareActionListener(this);
                // Expanded state is set again on every bind because recycled views and records do
                // not keep it; `bindFile` gets true only under filter type 0.
                if (displayItem.fileItem != null) {
                    displayItem.fileItem.setShowAllShareActions(this.expandedWebIds.contains(displayItem.fileItem.getWebID()));
                    ((MMZoomFileView) baseViewHolder.itemView).bindFile(displayItem.fileItem, this.filterType == 0, this.filterKeyword);
                }
            }
            // The position is read when the click happens, not the bound `i`, so a row that moved
            // since binding reports its current position.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (MMContentFilesAdapter.this.mListener != null) {
                        MMContentFilesAdapter.this.mListener.onItemClick(baseViewHolder.itemView, baseViewHolder.getAdapterPosition());
                    }
                }
            });
            baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    if (MMContentFilesAdapter.this.mListener != null) {
                        return MMContentFilesAdapter.this.mListener.onItemLongClick(baseViewHolder.itemView, baseViewHolder.getAdapterPosition());
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        // An empty display list shows no rows at all, not even a footer.
        if (this.displayItems.size() == 0) {
            return 0;
        }
        return hasFooter() ? this.displayItems.size() + 1 : this.displayItems.size();
    }

    @Override
    public final boolean hasFooter() {
        return false;
    }

    /**
     * Produces the year and an unpadded month number joined by a hyphen; the same text serves as
     * header label and month key in `onChanged`.
     */
    private static String formatMonth(long j) {
        return new SimpleDateFormat("yyyy-M", LocaleUtil.getDefaultLocale()).format(new Date(j));
    }

    @Override
    @Nullable
    public final Object getItem(int i) {
        return getDisplayItem(i);
    }

    // Rebuilds the display list: month headers, file rows and the optional removed-history notice.
    @Override
    public final void onChanged() {
        // `str2` ends up holding the first kept file's month, and `j` the share time of the last
        // file that started a group, 0 before any file has.
        this.displayItems.clear();
        if (ZMCollectionUtil.isEmpty(this.fileItems)) {
            return;
        }
        String str2 = null;
        long j = 0;
        for (int i = 0; i < this.fileItems.size(); i++) {
            MMFileItem mMFileItem = this.fileItems.get(i);
            if (mMFileItem != null) {
                long lastedShareTime = mMFileItem.getLastedShareTime(this.filterKeyword);
                // Files shared before an active cutoff are left out of the rows but stay in
                // `fileItems`.
                if (this.timeFilterEnabled) {
                    long j2 = this.timeFilter;
                    if (j2 != -1 && lastedShareTime < j2) {
                        continue;
                    }
                }
                if (str2 == null) {
                    str2 = formatMonth(lastedShareTime);
                }
                // A file joins the current group without a header when `TimeUtil.isSameMonth`
                // matches it to the group's first file. A share time of 0 never anchors a group,
                // so the next file is checked again.
                if (j != 0 && TimeUtil.isSameMonth(j, lastedShareTime)) {
                    ContentItem contentItem = new ContentItem();
                    contentItem.itemType = 2;
                    contentItem.fileItem = mMFileItem;
                    this.displayItems.add(contentItem);
                } else {
                    // A header is added for each new group when a keyword is set. Otherwise it
                    // needs group mode 1 and a month differing from the first file's. E.g. months
                    // A, A, B in mode 1 give row, row, header B, row. With a keyword they give
                    // header A, row, row, header B, row.
                    if (!StringUtil.isEmptyOrNull(this.filterKeyword) || (!str2.equals(formatMonth(lastedShareTime)) && this.groupMode == 1)) {
                        ContentItem contentItem = new ContentItem();
                        contentItem.itemType = 0;
                        contentItem.text = formatMonth(lastedShareTime);
                        this.displayItems.add(contentItem);
                    }
                    ContentItem contentItem2 = new ContentItem();
                    contentItem2.itemType = 2;
                    contentItem2.fileItem = mMFileItem;
                    this.displayItems.add(contentItem2);
                    j = lastedShareTime;
                }
            }
        }
        // The removed-history notice is added only under an active time cutoff and only below at
        // least one row. It keeps empty text when the messenger or its storage interval is
        // unavailable.
        if (this.timeFilterEnabled && this.timeFilter != -1 && this.displayItems.size() > 0) {
            ContentItem contentItem3 = new ContentItem();
            contentItem3.itemType = 3;
            String str3 = "";
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                IMProtos.LocalStorageTimeInterval localStorageTimeInterval = zoomMessenger.getLocalStorageTimeInterval();
                if (localStorageTimeInterval != null) {
                    Resources resources = this.mContext.getResources();
                    int i2 = R.string.zm_mm_msg_remove_history_message2_33479;
                    Object[] objArr = new Object[1];
                    long year = localStorageTimeInterval.getYear();
                    long month = localStorageTimeInterval.getMonth();
                    long day = localStorageTimeInterval.getDay();
                    // Uses the first non-zero unit of the retention interval: years, then months,
                    // then days. A single day is phrased as 24 hours, e.g. year 0, month 0, day 1
                    // uses the hour plural with 24.
                    objArr[0] = year != 0 ? this.mContext.getResources().getQuantityString(R.plurals.zm_mm_msg_year_33479, (int) year, Long.valueOf(year)) : month != 0 ? this.mContext.getResources().getQuantityString(R.plurals.zm_mm_msg_month_33479, (int) month, Long.valueOf(month)) : day == 1 ? this.mContext.getResources().getQuantityString(R.plurals.zm_mm_msg_hour_33479, 24, 24) : this.mContext.getResources().getQuantityString(R.plurals.zm_mm_msg_day_33479, (int) day, Long.valueOf(day));
                    str3 = resources.getString(i2, objArr);
                }
            }
            contentItem3.text = str3;
            this.displayItems.add(contentItem3);
        }
    }
}
