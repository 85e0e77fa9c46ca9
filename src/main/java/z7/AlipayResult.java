/*
 * Wraps the raw map from an Alipay payment call. parseResult must run before the getters, which
 * return null until then, and afterwards for any key the map lacks.
 */
package z7;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" paid, "8000" processing, "6001"
 * cancelled, "4000" failed), result and memo.
 */
public class AlipayResult {
    private final Map<String, String> raw;
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> raw) {
        this.raw = raw;
    }

    public void parseResult() {
        // A null map leaves all three fields null instead of failing.
        if (raw == null) return;
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
