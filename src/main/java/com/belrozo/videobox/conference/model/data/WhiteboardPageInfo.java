package com.belrozo.videobox.conference.model.data;

/**
 * The whiteboard page now shown: its number, the page count, and the ids the annotation engine
 * draws it under.
 */
public class WhiteboardPageInfo {
    private final int currentPageNum;
    private final int totalPageNum;
    private final long pageId;
    private final long sourceId;

    public WhiteboardPageInfo(int currentPageNum, int totalPageNum, long pageId, long sourceId) {
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
        this.pageId = pageId;
        this.sourceId = sourceId;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public long getPageId() {
        return pageId;
    }

    public long getSourceId() {
        return sourceId;
    }
}
