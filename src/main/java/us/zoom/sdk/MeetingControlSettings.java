package us.zoom.sdk;

/**
 * Toggles for meeting features plus the topic. The setters return void, so a call gives no success
 * result; isSettingsLocked is the only query offered.
 */
public interface MeetingControlSettings {
    public boolean isSettingsLocked();
    /**
     * Sets the audio enabled.
     *
     * @param enabled {@code true} if audio is enabled, {@code false} otherwise
     */
    void setAudioEnabled(boolean enabled);

    /**
     * Sets the share enabled.
     *
     * @param enabled {@code true} if share is enabled, {@code false} otherwise
     */
    void setShareEnabled(boolean enabled);

    /**
     * Sets the chat enabled.
     *
     * @param enabled {@code true} if chat is enabled, {@code false} otherwise
     */
    void setChatEnabled(boolean enabled);

    /**
     * Sets the record enabled.
     *
     * @param enabled {@code true} if record is enabled, {@code false} otherwise
     */
    void setRecordEnabled(boolean enabled);

    /**
     * Sets the caption enabled.
     *
     * @param enabled {@code true} if caption is enabled, {@code false} otherwise
     */
    void setCaptionsEnabled(boolean enabled);

    /**
     * Sets the encryption enabled.
     *
     * @param enabled {@code true} if encryption is enabled, {@code false} otherwise
     */
    void setEncryptionEnabled(boolean enabled);

    /**
     * Sets the meeting topic.
     *
     * @param topic the new meeting topic
     */
    void setMeetingTopic(String topic);
}
