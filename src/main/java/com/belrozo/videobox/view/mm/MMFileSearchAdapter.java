/*
 * Backs a ListView of file search results, each wrapped in a FileItem whose identity is the file's
 * web id. Search responses are turned into FileItems by looking each file id up in the file
 * content manager and attaching match highlights. The first page is merged with duplicates
 * dropped, and later pages are appended and re-sorted. Update callbacks rebuild, patch or remove
 * single entries by web id and notify the list. Owner jids with no known name are collected in
 * pendingOwnerJids while views are built, so a caller can fetch their details and then call
 * onIndicateInfoUpdatedWithJID.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.utils.mm.MMFileSortUtils;
import com.belrozo.videobox.view.mm.share.MMShareFileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;

public class MMFileSearchAdapter extends BaseAdapter implements MMZoomFileView.OnMoreShareActionListener {
    @NonNull
    private List<MMFileSearchAdapter.FileItem> fileItems = new ArrayList<>();
    private Context mContext;
    private boolean sortByTime = false;
    @NonNull
    private Set<String> expandedWebIds = new HashSet<>();
    @NonNull
    private List<String> pendingOwnerJids = new ArrayList<>();
    private MMContentSearchFilesListView listView;
    private int sortType = MMFileSortUtils.getSortType();

    public MMFileSearchAdapter(Context context, boolean sortByTime) {
        this.mContext = context;
        this.sortByTime = sortByTime;
    }

    @NonNull
    public List<String> getPendingOwnerJids() {
        return this.pendingOwnerJids;
    }

    public void clearPendingOwnerJids() {
        if (!ZMCollectionUtil.isEmpty(this.pendingOwnerJids)) {
            this.pendingOwnerJids.clear();
        }
    }

    /**
     * Refreshes every row owned by jid. Each match is rebuilt by updateFileItem, which also
     * notifies the list.
     */
    public void onIndicateInfoUpdatedWithJID(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            List<MMFileSearchAdapter.FileItem> temps = new ArrayList();
            temps.addAll(this.fileItems);
            // Iterates a copy, so updateFileItem's replacements into fileItems cannot interfere
            // with the loop. The nested loops skip null entries and entries whose owner jid
            // differs.
            Iterator iterator = temps.iterator();

            while(true) {
                MMFileSearchAdapter.FileItem fileItem;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        fileItem = (MMFileSearchAdapter.FileItem)iterator.next();
                    } while(fileItem == null);
                } while(!TextUtils.equals(fileItem.file.getOwnerJid(), jid));

                this.updateFileItem(fileItem.file.getWebID());
            }
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSearchResults(@Nullable IMProtos.FileFilterSearchResults searchResults) {
        // A null response or one with total size 0 leaves the current list unchanged.
        if (searchResults != null && searchResults.getTotalSize() != 0L) {
            List<MMFileSearchAdapter.FileItem> items = new ArrayList();
            Iterator iterator = searchResults.getSearchResultList().iterator();

            while(iterator.hasNext()) {
                IMProtos.FileFilterSearchResult fileFilterSearchResult = (IMProtos.FileFilterSearchResult)iterator.next();
                MMFileSearchAdapter.FileItem fileItem = MMFileSearchAdapter.FileItem.fromSearchResult(fileFilterSearchResult);
                if (fileItem == null) {
                    continue;
                }

                // Results whose file type is 6 are left out of the list.
                if (fileItem.file.getFileType() != 6) {
                    items.add(fileItem);
                }
            }

            // When sortType is 2, results keep the order the search returned. Otherwise they are
            // ordered newest first by FileTimeComparator.
            if (this.sortType != 2) {
                Collections.sort(items, new MMFileSearchAdapter.FileTimeComparator(this.sortByTime));
            }

            // Merging does not re-sort: existing rows stay first and new rows follow in their
            // sorted order. Nothing is notified here.
            this.mergeFileItems(items);
        }
    }

    public void appendSearchResults(@Nullable IMProtos.FileFilterSearchResults searchResults) {
        // Unlike setSearchResults, rows are added without a duplicate check, the whole list is
        // re-sorted, and no change is notified.
        if (searchResults != null && searchResults.getTotalSize() != 0L) {
            Iterator iterator = searchResults.getSearchResultList().iterator();

            while(iterator.hasNext()) {
                IMProtos.FileFilterSearchResult fileFilterSearchResult = (IMProtos.FileFilterSearchResult)iterator.next();
                MMFileSearchAdapter.FileItem fileItem = MMFileSearchAdapter.FileItem.fromSearchResult(fileFilterSearchResult);
                if (fileItem == null) {
                    continue;
                }

                if (fileItem.file.getFileType() != 6) {
                    this.fileItems.add(fileItem);
                }
            }

            if (this.sortType != 2) {
                Collections.sort(this.fileItems, new MMFileSearchAdapter.FileTimeComparator(this.sortByTime));
            }

        }
    }

    /**
     * The LinkedHashSet keeps the first insertion of each web id. With existing rows [A, B] and
     * new data [B', C], where B' shares B's web id, the result is [A, B, C], so the older B object
     * is kept.
     */
    private void mergeFileItems(@Nullable List<MMFileSearchAdapter.FileItem> data) {
        if (data != null && data.size() != 0) {
            LinkedHashSet<MMFileSearchAdapter.FileItem> set = new LinkedHashSet();
            set.addAll(this.fileItems);
            set.addAll(data);
            this.fileItems = new ArrayList(set);
        }
    }

    /**
     * The row is removed only when result is 0. Any other result, or an unknown web id, leaves the
     * list as it is.
     */
    public void Indicate_FileDeleted(String fileId, @Nullable String webId, int result) {
        int position = this.indexOfWebId(webId);
        if (position != -1) {
            if (result == 0) {
                this.fileItems.remove(position);
                this.notifyDataSetChanged();
            }

        }
    }

    /**
     * Rebuilds one row from the content manager's current file data. It does nothing when the id
     * is empty, the manager or file is missing, or the web id is not already listed.
     */
    public void updateFileItem(@Nullable String webFileID) {
        if (!StringUtil.isEmptyOrNull(webFileID)) {
            MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (fileContentMgr != null) {
                ZoomFile zoomFile = fileContentMgr.getFileWithWebFileID(webFileID);
                if (zoomFile != null) {
                    MMFileItem fileItem = MMFileItem.initWithZoomFile(zoomFile, fileContentMgr);
                    int position = this.indexOfWebId(webFileID);
                    MMFileSearchAdapter.FileItem item = new MMFileSearchAdapter.FileItem(fileItem);
                    if (position != -1) {
                        MMFileSearchAdapter.FileItem tmp = (MMFileSearchAdapter.FileItem)this.fileItems.get(position);
                        if (tmp != null) {
                            // Match infos come from the search response and not from ZoomFile, so
                            // they are copied from the old row to keep the highlights.
                            fileItem.setMatchInfos(tmp.file.getMatchInfos());
                        }

                        this.fileItems.set(position, item);
                        this.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    /**
     * Matches rows by web id. Because updateFileItem always targets the first row with that id,
     * duplicate rows from appends all cause the same first row to be rebuilt.
     */
    public void refreshMatchingFileItems(String webId) {
        if (!TextUtils.isEmpty(webId)) {
            List<MMFileSearchAdapter.FileItem> temps = new ArrayList();
            temps.addAll(this.fileItems);
            Iterator iterator = temps.iterator();

            while(true) {
                MMFileSearchAdapter.FileItem fileItem;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        fileItem = (MMFileSearchAdapter.FileItem)iterator.next();
                    } while(fileItem == null);
                } while(!TextUtils.equals(fileItem.file.getWebID(), webId));

                this.updateFileItem(fileItem.file.getWebID());
            }
        }
    }

    /**
     * Patches only the preview path of the listed row, but notifies even when the web id is not
     * found.
     */
    public void updatePicturePreview(@NonNull MMFileItem file) {
        int pos = this.indexOfWebId(file.getWebID());
        if (pos != -1) {
            MMFileSearchAdapter.FileItem item = (MMFileSearchAdapter.FileItem)this.fileItems.get(pos);
            item.file.setPicturePreviewPath(file.getPicturePreviewPath());
        }

        this.notifyDataSetChanged();
    }

    public boolean containsWebId(@Nullable String webId) {
        return this.indexOfWebId(webId) != -1;
    }

    /**
     * An empty or null id never matches. Otherwise this returns the first index with an equal web
     * id, or -1.
     */
    private int indexOfWebId(@Nullable String webId) {
        if (StringUtil.isEmptyOrNull(webId)) {
            return -1;
        } else {
            for(int i = 0; i < this.fileItems.size(); ++i) {
                String fileId = ((MMFileSearchAdapter.FileItem)this.fileItems.get(i)).file.getWebID();
                if (webId.equals(fileId)) {
                    return i;
                }
            }

            return -1;
        }
    }

    public void removeFileItem(@Nullable String webId) {
        int position = this.indexOfWebId(webId);
        if (position != -1) {
            MMFileItem file = ((MMFileSearchAdapter.FileItem)this.fileItems.get(position)).file;
            // A file that is still downloading stays in the list and has its pending and
            // downloading flags reset. Any other file is removed.
            if (!file.isFileDownloading()) {
                this.fileItems.remove(position);
            } else {
                file.setPending(false);
                file.setFileDownloading(false);
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Leaves pendingOwnerJids untouched and does not notify, so the caller must refresh the list.
     */
    public void clearAll() {
        this.fileItems.clear();
        this.expandedWebIds.clear();
    }

    @Override
    public int getCount() {
        return this.fileItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getFileItem(position);
    }

    /**
     * No bounds check, so an out-of-range pos throws. getFile returns null instead.
     */
    public MMFileSearchAdapter.FileItem getFileItem(int pos) {
        return (MMFileSearchAdapter.FileItem)this.fileItems.get(pos);
    }

    @Nullable
    public MMFileItem getFile(int pos) {
        return pos >= 0 && pos < this.fileItems.size() ? ((MMFileSearchAdapter.FileItem)this.fileItems.get(pos)).file : null;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.createItemView(position, convertView, parent);
    }

    @Nullable
    private View createItemView(int position, View convertView, ViewGroup parent) {
        MMFileSearchAdapter.FileItem fileItem = this.getFileItem(position);
        if (fileItem == null) {
            return null;
        } else {
            MMZoomFileView zoomFileView = null;
            // Only newly created views get the listeners. A recycled MMZoomFileView keeps the ones
            // set when it was created, pointing at this adapter and the listView at that time.
            if (convertView instanceof MMZoomFileView) {
                zoomFileView = (MMZoomFileView)convertView;
            } else {
                zoomFileView = new MMZoomFileView(this.mContext);
                zoomFileView.setOnClickOperatorListener(this.listView);
                zoomFileView.setOnMoreShareActionListener(this);
            }

            // Removing and then adding moves the jid to the end instead of duplicating it, so the
            // list ends with the most recently shown unnamed owners.
            if (fileItem.file.getOwnerJid() != null && TextUtils.isEmpty(fileItem.file.getOwnerName())) {
                this.pendingOwnerJids.remove(fileItem.file.getOwnerJid());
                this.pendingOwnerJids.add(fileItem.file.getOwnerJid());
            }

            boolean visible = this.expandedWebIds.contains(fileItem.file.getWebID());
            fileItem.file.setShowAllShareActions(visible);
            zoomFileView.setMMZoomFile(fileItem.file, false, null);
            return zoomFileView;
        }
    }

    public void setListView(MMContentSearchFilesListView listView) {
        this.listView = listView;
    }

    @Override
    public void onShareFiles(String fromSessionId, ArrayList<String> selectJids, ArrayList<String> webIds) {
        if (!StringUtil.isEmptyOrNull(fromSessionId) && !ZMCollectionUtil.isEmpty(selectJids)) {
            MMShareFileHelper.shareFiles(this.mContext, fromSessionId, selectJids, webIds);
        }
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so an AdapterView never switches to its empty view for this adapter, even
        // with no rows.
        return false;
    }

    /**
     * Wraps an MMFileItem so that list identity and hashing go by the file's web id. This lets
     * mergeFileItems drop duplicates with a set.
     */
    public static final class FileItem {
        @NonNull
        public MMFileItem file;

        FileItem(@NonNull MMFileItem file) {
            this.file = file;
        }

        @Nullable
        public static MMFileSearchAdapter.FileItem fromSearchResult(@Nullable IMProtos.FileFilterSearchResult fileFilterSearchResult) {
            // Returns null when the result is null, has no file id, no content manager exists, or
            // the manager has no file for that id. Callers skip such results.
            if (fileFilterSearchResult != null && !StringUtil.isEmptyOrNull(fileFilterSearchResult.getFileId())) {
                MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
                if (fileContentMgr == null) {
                    return null;
                } else {
                    ZoomFile zoomFile = fileContentMgr.getFileWithWebFileID(fileFilterSearchResult.getFileId());
                    if (zoomFile == null) {
                        return null;
                    } else {
                        MMFileItem fileItem = MMFileItem.initWithZoomFile(zoomFile, fileContentMgr);
                        MMFileSearchAdapter.FileItem item = new MMFileSearchAdapter.FileItem(fileItem);
                        List<MMFileItem.MatchInfo> matchInfos = new ArrayList();

                        for (IMProtos.FileMatchInfo info : fileFilterSearchResult.getMatchInfosList()) {
                            MMFileItem.MatchInfo matchInfo = new MMFileItem.MatchInfo();
                            matchInfo.content = info.getContent();
                            matchInfo.type = info.getType();

                            for (IMProtos.HighlightPositionItem highlightPositionItem : info.getMatchInfosList()) {
                                MMFileItem.HighlightPosition position = new MMFileItem.HighlightPosition();
                                // For highlight type 1, start and end are mapped through
                                // StringUtil.getCharIndex against the file name, and negative
                                // results are clamped to 0. Other types keep the raw start and
                                // end.
                                if (info.getHighlightType() == 1) {
                                    position.start = Math.max(StringUtil.getCharIndex(fileItem.getFileName(), highlightPositionItem.getStart()), 0);
                                    position.end = Math.max(StringUtil.getCharIndex(fileItem.getFileName(), highlightPositionItem.getEnd()), 0);
                                } else {
                                    position.end = highlightPositionItem.getEnd();
                                    position.start = highlightPositionItem.getStart();
                                }

                                matchInfo.highlights.add(position);
                            }

                            matchInfos.add(matchInfo);
                        }

                        fileItem.setMatchInfos(matchInfos);
                        return item;
                    }
                }
            } else {
                return null;
            }
        }

        @Override
        public final int hashCode() {
            String fileId = this.file.getWebID();
            // Items with an empty web id fall back to identity hashing.
            return !StringUtil.isEmptyOrNull(fileId) ? fileId.hashCode() : super.hashCode();
        }

        @Override
        public final boolean equals(@Nullable Object o) {
            if (!(o instanceof MMFileSearchAdapter.FileItem)) {
                return false;
            } else {
                MMFileSearchAdapter.FileItem other = (MMFileSearchAdapter.FileItem)o;
                return StringUtil.isSameString(this.file.getWebID(), other.file.getWebID());
            }
        }
    }

    /**
     * Sorts newest first, by file timestamp or by latest share time. For example, 200 against 150
     * gives a difference of 50 and returns -1, so the 200 file comes first.
     */
    static final class FileTimeComparator implements Comparator {
        private boolean sortByTimeStamp;

        @Override
        public final int compare(@NonNull Object o, @NonNull Object o1) {
            MMFileSearchAdapter.FileItem file1 = (MMFileSearchAdapter.FileItem)o;
            MMFileSearchAdapter.FileItem file2 = (MMFileSearchAdapter.FileItem)o1;
            long diff = 0L;
            if (this.sortByTimeStamp) {
                diff = file1.file.getTimeStamp() - file2.file.getTimeStamp();
            } else {
                diff = file1.file.getLastedShareTime((String)null) - file2.file.getLastedShareTime((String)null);
            }

            if (diff > 0L) {
                return -1;
            } else {
                return diff == 0L ? 0 : 1;
            }
        }

        public FileTimeComparator(boolean sortByTimeStamp) {
            this.sortByTimeStamp = sortByTimeStamp;
        }
    }
}
