package com.elsavia.personalmodule.bean;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * An uploaded feedback attachment: the server's id and the picked file it came from.
 */
public class AttachmentBean {
    private long attachmentId;
    private transient LocalMedia localMedia;

    public long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
