package meeting;

/** The room's message channel: custom messages and commands between the members, beside the media. */
public class MeetingChannel {

    /** Where the answer to a custom message or command goes. */
    public interface ResultCallback {
    }
}
