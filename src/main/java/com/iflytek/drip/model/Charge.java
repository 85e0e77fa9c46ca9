/*
 * Parses a payment order from a JSON string into a Charge and checks that it names one of four
 * supported channels and carries the fields that channel needs. fromJson reads the top-level
 * fields, parses the nested channel_result text into a flat string map, and then calls
 * checkParams. Any JSON parse error or failed check ends as a ChargeException. The validated map
 * is where the channel classes later read their payment parameters from.
 */
package com.iflytek.drip.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.iflytek.drip.exception.ChargeException;
import com.iflytek.drip.util.DripLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Charge {

    private String appId;
    /**
     * checkParams accepts only "alipay", "wxpay", "qpay" or "unionpay", and ChannelFactory and
     * ResultDispatcherFactory switch on these same strings.
     */
    private String channel;//alipay/wxpay/qpay/unionpay
    private String nonceStr;
    private String sign;
    /**
     * Holds every key of the nested channel_result object, and checkParams looks up each channel's
     * required keys here.
     */
    private Map<String, String> channelResult;
    private Object extra;

    @Deprecated
    public Charge() {
    }

    /**
     * Example: {"channel":"alipay","channel_result":"{\"pay_sign\":\"x\"}"} yields a Charge whose
     * channelResult holds the single entry pay_sign -> x. An empty appid, nonce_str and sign still
     * pass.
     */
    public static Charge fromJson(String chargeJsonStr) throws ChargeException {
        DripLog.debug("Charge", "from() chargeJsonStr = " + chargeJsonStr);
        if (TextUtils.isEmpty(chargeJsonStr)) {
            DripLog.debug("Charge", "from() chargeJsonStr is empty");
            throw new ChargeException("chargeJsonStr is empty");
        }

        try {
            Charge charge = new Charge();
            JSONObject chargeJson = new JSONObject(chargeJsonStr);
            // optString turns a missing appid, nonce_str or sign into an empty string. getString
            // makes a missing channel or channel_result throw a JSONException, which is rethrown
            // below as a ChargeException.
            charge.setAppId(chargeJson.optString("appid"));
            charge.setChannel(chargeJson.getString("channel"));
            charge.setNonceStr(chargeJson.optString("nonce_str"));
            charge.setSign(chargeJson.optString("sign"));
            String channelResultStr = chargeJson.getString("channel_result");

            // The channel_result value is parsed a second time, so it must hold the text of a JSON
            // object.
            JSONObject channelResultJson = new JSONObject(channelResultStr);
            Map<String, String> channelResult = new HashMap<>();
            // names() returns null for an empty object, so an empty channel_result gives an empty
            // map, not an error. checkParams then rejects it, because every channel needs at least
            // one key.
            JSONArray keys = channelResultJson.names();
            if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.getString(i);
                    channelResult.put(key, channelResultJson.getString(key));
                }
            }
            charge.setChannelResult(channelResult);

            // Runs only after setChannelResult, because checkParams reads the map.
            if (!charge.checkParams()) {
                DripLog.debug("Charge", "from() chargeJsonStr is not a valid charge object");
                throw new ChargeException("chargeJsonStr is not a valid charge object");
            }

            return charge;
        } catch (JSONException e) {
            DripLog.debugWithException("Charge", "from() chargeJsonStr is not a valid charge object", e);
            throw new ChargeException("chargeJsonStr is not a valid charge object");
        }
    }

    /**
     * Returns true only when channel is one of the four names and channelResult has non-empty
     * values for that channel's keys. wxpay needs prepay_id, nonce_str, timestamp and pay_sign.
     * alipay needs pay_sign. qpay needs prepay_id, nonce_str and pay_sign. unionpay needs tn. The
     * top-level nonceStr and sign are not checked. Example: qpay with only prepay_id and pay_sign
     * fails at nonce_str.
     */
    public boolean checkParams() {
        DripLog.debug("Charge", "checkParams()");
        if (TextUtils.isEmpty(channel)) {
            DripLog.debug("Charge", "checkParams() channel is empty");
            return false;
        }
        // Once this check passes, exactly one of the branches below matches.
        if (!"alipay".equals(channel) && !"qpay".equals(channel)
                && !"wxpay".equals(channel) && !"unionpay".equals(channel)) {
            DripLog.debug("Charge", "checkParams() channel is not supported");
            return false;
        }

        // fromJson always sets a map, so null is reachable only on a Charge built with the
        // deprecated constructor.
        if (channelResult == null) {
            DripLog.debug("Charge", "checkParams() channelResult is null");
            return false;
        }

        if ("wxpay".equals(channel)) {
            if (TextUtils.isEmpty(channelResult.get("prepay_id"))) {
                DripLog.debug("Charge", "checkParams() prepayId is empty");
                return false;
            }
            if (TextUtils.isEmpty(channelResult.get("nonce_str"))) {
                DripLog.debug("Charge", "checkParams() nonceStr is empty");
                return false;
            }
            if (TextUtils.isEmpty(channelResult.get("timestamp"))) {
                DripLog.debug("Charge", "checkParams() timestamp is empty");
                return false;
            }
            if (TextUtils.isEmpty(channelResult.get("pay_sign"))) {
                DripLog.debug("Charge", "checkParams() paySign is empty");
                return false;
            }
        } else if ("alipay".equals(channel)) {
            if (TextUtils.isEmpty(channelResult.get("pay_sign"))) {
                DripLog.debug("Charge", "checkParams() paySign is empty");
                return false;
            }
        } else if ("qpay".equals(channel)) {
            if (TextUtils.isEmpty(channelResult.get("prepay_id"))) {
                DripLog.debug("Charge", "checkParams() prepayId is empty");
                return false;
            }
            if (TextUtils.isEmpty(channelResult.get("nonce_str"))) {
                DripLog.debug("Charge", "checkParams() nonceStr is empty");
                return false;
            }
            if (TextUtils.isEmpty(channelResult.get("pay_sign"))) {
                DripLog.debug("Charge", "checkParams() paySign is empty");
                return false;
            }
        } else if("unionpay".equals(channel)){
            if (TextUtils.isEmpty(channelResult.get("tn"))) {
                DripLog.debug("Charge", "checkParams() tn is empty");
                return false;
            }
        }

        return true;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the stored map itself, and the channel classes read their values from it directly.
     */
    public Map<String, String> getChannelResult() {
        return channelResult;
    }

    public void setChannelResult(Map<String, String> channelResult) {
        this.channelResult = channelResult;
    }

    /**
     * Prints every field in plain text, including the sign values.
     */
    @Override
    public String toString() {
        return "Charge{" +
                "appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", sign='" + sign + '\'' +
                ", channelResult=" + channelResult +
                ", extra=" + extra +
                '}';
    }
}
