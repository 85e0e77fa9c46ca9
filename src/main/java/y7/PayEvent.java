package y7;

/**
 * A WeChat Pay result for TjPayActivity: "1" paid, "0" cancelled, "-1" failed.
 */
public class PayEvent {
    private final String result;

    public PayEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
