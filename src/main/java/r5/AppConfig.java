package r5;

/**
 * What this build of the meeting screens offers and where its services are. Features paid for by
 * the account are checked elsewhere (g5.AccountInfo); these switch them on for the build.
 */
public class AppConfig {
    /** Base URL of the meeting web pages (whiteboard); the backend.url setting points it elsewhere. */
    public static String baseUrl = System.getProperty("backend.url", "https://meeting.example/");
    public static String serverUrl = "", serverHost = "", serverPort = "", port = "";
    public static boolean subtitleSupported = true, equityCheckEnabled = true, purchaseEnabled = true;
    public static boolean isCloudEnabled = true, isEnterprise, isInternational, isQrEnabled;
    public static boolean logEnabled = true, showTipsHint = true, autoRecordTipEnabled = true, smallWindowDisabled;
    /** From this many members on, the host is reminded of recording (0: never). */
    public static int memberCountThreshold = 0;
}
