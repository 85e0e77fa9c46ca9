package com.elsavia.basemodule.share;

import java.io.Serializable;

/**
 * What a share carries (title, content, target link) and, for a meeting-record share, the
 * meeting, its share key and whether the sharer is the host. Passed in intents as "share_info".
 */
public class ShareInfo implements Serializable {
    private String title;
    private String content;
    private String targetUrl;
    private String shareKey;
    private String mid;
    private boolean isHost;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public boolean getIsHost() {
        return isHost;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }
}
