package y7;

/**
 * WeChat Pay identity used by TjPayActivity's PayReq.
 */
public class PayConfig {
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String partnerId = "YOUR_MERCHANT_ID";
}
