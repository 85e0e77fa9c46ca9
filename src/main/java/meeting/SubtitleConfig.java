package meeting;

/** The subtitle languages in use in this meeting. */
public class SubtitleConfig {
    /** The spoken language the recogniser transcribes. */
    public static String transferLanguage = "";
}
