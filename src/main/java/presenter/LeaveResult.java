package presenter;

/** The end of leaving the meeting room. */
public class LeaveResult {
    public interface Listener {
        void onLeave(int code);
    }
}
