package manager;

/** Tells the app which state the meeting screen is in (status.MeetingStatus), with an error code. */
public class MeetingStatusReporter {
    public interface StatusListener {
        void onMeetingStatus(int status, int code);
    }

    private static final MeetingStatusReporter INSTANCE = new MeetingStatusReporter();
    private StatusListener listener;
    private int status;

    public static MeetingStatusReporter getInstance() {
        return INSTANCE;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void reportStatus(int status, int code) {
        this.status = status;
        if (listener != null) {
            listener.onMeetingStatus(status, code);
        }
    }
}
