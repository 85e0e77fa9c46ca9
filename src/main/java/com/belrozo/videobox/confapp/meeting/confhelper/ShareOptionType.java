package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What the user chose to share from the meeting screen.
 */
public enum ShareOptionType {
    SHARE_SCREEN,
    SHARE_CUSTOM_SCREEN,
    SHARE_WHITEBOARD
}
