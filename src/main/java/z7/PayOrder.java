/*
 * A plain holder for a parsed payment order. The outer class carries the channel name and a nested
 * ChannelResult with the prepared payment's parameters; each field has a getter and setter that do
 * no checks.
 */
package z7;

/**
 * The order TjPayActivity gets as "tj_payInfo" JSON: the channel ("wxpay" or "alipay") and what
 * that channel needs to pay.
 */
public class PayOrder {
    private String channel;
    /**
     * Null until setChannel_result runs or a parser fills it, so readers must test it before they
     * reach the nested values.
     */
    private ChannelResult channel_result;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ChannelResult getChannel_result() {
        return channel_result;
    }

    public void setChannel_result(ChannelResult channel_result) {
        this.channel_result = channel_result;
    }

    /**
     * The four values of a WeChat prepayment, all kept as strings, timestamp included, with no
     * parsing or validation.
     */
    public static class ChannelResult {
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String pay_sign;

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPay_sign() {
            return pay_sign;
        }

        public void setPay_sign(String pay_sign) {
            this.pay_sign = pay_sign;
        }
    }
}
