package com.belrozo.videobox.confapp;

/**
 * Tags of the in-meeting tips; a tip is shown and found again under its name.
 */
public enum TipMessageType {
    TIP_VOTE_SUBMITTED,
    TIP_LIVE_STREAM_START_FAIL,
    TIP_AUDIO_UNMUTED,
    TIP_AUDIO_MUTED
}
