/*
 * Builds a link preview model for a chat message in one of two ways. fromMetaInfo copies crawled
 * metadata (site, title, type, description, image, video and favicon URLs and local paths) and
 * marks the result META_INFO. fromMessage looks the message up through the messenger session,
 * keeps only its link URL and the source MessageItem, and marks the result PLAIN_LINK. Both
 * factories return null instead of a partial object when an input is missing, so getKind tells a
 * caller which set of fields is populated.
 */
package com.belrozo.videobox.view.mm;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.MessageItem;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.utils.StringUtil;

public final class LinkMetaInfo {
    private String url;
    private String siteName;
    private String title;
    private String type;
    private String description;
    private String imageUrl;
    private String videoUrl;
    private String favicon;
    private String imagePath;
    private String videoPath;
    private String faviconPath;

    private String sessionId;
    private String messageGuid;

    private MessageItem sourceMessage;

    private static final int META_INFO = 1;
    private static final int PLAIN_LINK = 2;
    /**
     * The factories set this to META_INFO (1) or PLAIN_LINK (2). An instance created any other way
     * keeps the default 0.
     */
    private int kind;

    @Nullable
    public static LinkMetaInfo fromMetaInfo(@Nullable IMProtos.CrawlLinkMetaInfo data, String sessionId, String messageGuid) {
        // Expired crawl data is dropped in the same way as absent data, so no preview is built
        // from it.
        if (data == null || data.getIsExpired()) {
            return null;
        }

        // A missing session or message id also yields null, matching the checks in fromMessage,
        // and both ids are stored on the result.
        if (StringUtil.isEmptyOrNull(sessionId) || StringUtil.isEmptyOrNull(messageGuid)) {
            return null;
        }

        LinkMetaInfo meta = new LinkMetaInfo();
        meta.url = data.getUrl();
        meta.siteName = data.getSiteName();
        meta.title = data.getTitle();
        meta.type = data.getType();
        meta.description = data.getDesc();
        meta.imageUrl = data.getImgUrl();
        meta.videoUrl = data.getVideoUrl();
        meta.favicon = data.getFavicon();
        meta.imagePath = data.getImagePath();
        meta.videoPath = data.getVideoPath();
        meta.faviconPath = data.getFaviconPath();
        meta.sessionId = sessionId;
        meta.messageGuid = messageGuid;
        meta.kind = META_INFO;
        return meta;
    }

    @Nullable
    public static LinkMetaInfo fromMessage(MessageItem message, String sessionId, String messageGuid) {
        if (message == null || StringUtil.isEmptyOrNull(sessionId) || StringUtil.isEmptyOrNull(messageGuid)) { return null; }

        // Each lookup step can fail: the messenger, then the session by id, then the message by
        // its XMPP guid. Any failure returns null instead of throwing.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
            return null;
        }

        ZoomMessage zoomMessage = session.getMessageByXMPPGuid(messageGuid);
        if (zoomMessage == null) {
            return null;
        }

        String linkUrl = zoomMessage.getLinkUrl();

        // A message whose link URL is null or empty produces no preview.
        if (TextUtils.isEmpty(linkUrl)) { return null; }

        LinkMetaInfo link = new LinkMetaInfo();
        link.sessionId = sessionId;
        link.messageGuid = messageGuid;
        // Only this path keeps the source message; META_INFO instances leave it null and fill the
        // metadata fields instead.
        link.sourceMessage = message;
        link.url = linkUrl;
        link.kind = PLAIN_LINK;

        return link;
    }

    public final String getUrl() {
        return url;
    }

    public final String getSiteName() {
        return siteName;
    }

    public final String getTitle() {
        return title;
    }


    public final String getDescription() {
        return description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final String getFaviconPath() {
        return faviconPath;
    }

    public final MessageItem getSourceMessage() {
        return sourceMessage;
    }

    public final int getKind() {
        return kind;
    }
}
