package report;

/** Ids of the audio-route events IXAudioManager sends through EventReporter.trackEvent. */
public class AuditEvent {
    public static final String BLUETOOTH_LOST = "BLUETOOTH_LOST";
    public static final String HEADSET_UNPLUGGED = "HEADSET_UNPLUGGED";
    public static final String HEADSET_PLUGGED = "HEADSET_PLUGGED";
}
