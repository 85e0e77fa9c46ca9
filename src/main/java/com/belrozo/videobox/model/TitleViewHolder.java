/*
 * Pairs a title string with a meeting chat item view. Both are fixed at construction, have no
 * setters and are read back through getters.
 */
package com.belrozo.videobox.model;

import com.belrozo.videobox.view.mm.MeetingChatItem;

public final class TitleViewHolder {
    private String title;
    private MeetingChatItem view;

    public TitleViewHolder(String str, MeetingChatItem meetingChatItem) {
        this.title = str;
        this.view = meetingChatItem;
    }

    public final String getTitle() {
        return this.title;
    }

    public final MeetingChatItem getView() {
        return this.view;
    }
}
