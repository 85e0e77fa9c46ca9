package meeting;

/** A meeting room session: entering it answers once, code 0 on success. */
public class MeetingSession {
    public interface SessionListener {
        void onCallback(int code, String msg);
    }
}
