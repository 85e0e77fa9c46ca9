/*
 * String constants naming preference keys. Several constants share one string, so they read and
 * write the same stored entry.
 */
package config;

/** Keys of the meeting settings in util.PrefsStore. */
public class SpKeys {
    public static final String ABNORMAL_EXIT = "abnormal_exit";
    public static final String ABNORMAL_EXIT_INFO = "abnormal_exit_info";
    public static final String KEY_CAMERA_ENABLED = "camera_enabled";
    public static final String KEY_MEETING_ID = "meeting_id";
    public static final String KEY_RECORD_ENABLED = "record_enabled";
    public static final String KEY_SHOW_TWO_LANGUAGE = "show_two_language";
    public static final String KEY_TRANSLATE_LANGUAGE = "translate_language";
    /**
     * LANG ("lang") and LANGUAGE ("language") are different entries and cannot be used in place of
     * each other.
     */
    public static final String LANG = "lang";
    public static final String LANGUAGE = "language";
    public static final String SOURCE_LANGUAGE = "source_language";
    public static final String SUBTITLE_LANGUAGE = "trans_lang"; // the subtitles' (translation) language: TRANS_LANG
    /**
     * Same string as LANGUAGE, so writing through either constant changes the value read through
     * the other.
     */
    public static final String TRANSFER_LANG = "language"; // the transcription language is the meeting's: LANGUAGE
    /**
     * Same string as SUBTITLE_LANGUAGE, so both constants address one stored value. Changing the
     * string in one but not the other would split them into two entries.
     */
    public static final String TRANS_LANG = "trans_lang";
    public static final String USER_NAME = "user_name";
}
