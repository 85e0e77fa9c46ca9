/*
 * Keeps one process-wide payment config and a map of payments awaiting a result, and carries each
 * payment from its start to the listener that receives its outcome. initialize2 stores the config
 * once. createPayment2 checks the charge and the channel's settings, builds a channel, records the
 * charge and listener under the channel's pay token, then launches the pay. Passing that token to
 * a dispatch method removes the entry and calls the matching listener method, so each recorded
 * payment reports at most once.
 */
package com.iflytek.drip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.drip.api.QQApi;
import com.iflytek.drip.api.WXApi;
import com.iflytek.drip.exception.ChargeException;
import com.iflytek.drip.listener.PayListener;
import com.iflytek.drip.model.Charge;
import com.iflytek.drip.model.ChargeContext;
import com.iflytek.drip.pay.base.PayChannel;
import com.iflytek.drip.pay.channel.ChannelFactory;
import com.iflytek.drip.util.DripLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DripPay entry point. Provides static methods to initialize the SDK, create
 * payments and dispatch their results.
 */
@SuppressWarnings("unused")
public class DripPay {
    /**
     * Null until initialize2 succeeds, and being non-null is what marks the SDK as initialized;
     * nothing here resets it, so initialization happens once per process.
     */
    private static PayConfig config;
    private static Context appContext;
    /**
     * Keyed by the channel's pay token; an entry is added just before pay() and removed by the
     * first dispatch for that token. The concurrent map rejects null keys, so a null token throws
     * NullPointerException.
     */
    private static Map<String, ChargeContext> pendingPayments = new ConcurrentHashMap<>();

    /**
     * Initialize DripPay.
     *
     * @param context The context to initialize DripPay
     * @param config  The pay config for DripPay
     */
    public static void initialize2(Context context, PayConfig config) throws ChargeException {
        // This check runs first, so a second call fails here even with null arguments, and the
        // earlier config stays in place.
        if (DripPay.config != null) {
            DripLog.debug("DripPay", "initialize() DripPay has initialized");
            throw new ChargeException("DripPay has initialized");
        }
        if (context == null) {
            DripLog.debug("DripPay", "initialize() context can't be null");
            throw new ChargeException("context can't be null");
        }
        if (config == null) {
            DripLog.debug("DripPay", "initialize() config can't be null");
            throw new ChargeException("config can't be null");
        }
        // debugMode defaults to true in PayConfig.Builder, so logging is on unless the caller
        // turned it off.
        DripLog.setEnabled(config.isDebugMode());
        DripPay.config = config;
        // The application context is kept, so this static field holds no activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Call this to create payments.
     *
     * @param activity    The activity to start payment
     * @param charge      The charge of the payment
     * @param payListener The payment listener
     * @throws ChargeException if the arguments or the pay config are invalid
     */
    public static void createPayment2(Activity activity, Charge charge, PayListener payListener)
            throws ChargeException {
        DripLog.debug("DripPay", "createPayment() activity = " + activity
                + ", charge = " + charge + ", payListener = " + payListener);
        if (activity == null) {
            DripLog.debug("DripPay", "createPayment() activity can't be null");
            throw new ChargeException("activity can't be null");
        }
        if (charge == null) {
            DripLog.debug("DripPay", "createPayment() charge can't be null");
            throw new ChargeException("charge can't be null");
        }
        if (!charge.checkParams()) {
            DripLog.debug("DripPay", "createPayment() charge is invalid");
            throw new ChargeException("charge is invalid");
        }

        // Without initialize2 a blank default config is used, with every id null, so a qpay or
        // wxpay charge fails its first id check below. Any other channel name skips these checks
        // and goes straight to ChannelFactory.
        PayConfig config = DripPay.config != null ? DripPay.config : new PayConfig.Builder().build();
        String channel = charge.getChannel();
        if ("qpay".equals(channel)) {
            if (TextUtils.isEmpty(config.getQqAppId())) {
                DripLog.debug("DripPay", "createPayment() qqAppId is not set to DripPay");
                throw new ChargeException("createPayment() qqAppId is not set to DripPay");
            }
            if (TextUtils.isEmpty(config.getQqBargainerId())) {
                DripLog.debug("DripPay", "createPayment() qqBargainerId is not set to DripPay");
                throw new ChargeException("createPayment() qqBargainerId is not set to DripPay");
            }
            if (TextUtils.isEmpty(config.getQqCallbackScheme())) {
                DripLog.debug("DripPay", "createPayment() qqCallbackScheme is not set to DripPay");
                throw new ChargeException("createPayment() qqCallbackScheme is not set to DripPay");
            }
            // 判断是否支持qq支付功能
            if (!isSupportQQPay2(activity)) {
                // Reaching this check means the ids came from a stored config, since the default
                // has none, so isSupportQQPay2 never takes its IllegalStateException path from
                // here.
                DripLog.debug("DripPay", "createPayment() device has no qq pay ability, please upgrade or install qq");
                throw new ChargeException("device has no qq pay ability, please upgrade or install qq");
            }
        } else if ("wxpay".equals(channel)) {
            if (TextUtils.isEmpty(config.getWxAppId())) {
                DripLog.debug("DripPay", "createPayment() wxAppId is not set to DripPay");
                throw new ChargeException("createPayment() wxAppId is not set to DripPay");
            }
            if (TextUtils.isEmpty(config.getWxPartnerId())) {
                DripLog.debug("DripPay", "createPayment() wxPartnerId is not set to DripPay");
                throw new ChargeException("createPayment() wxPartnerId is not set to DripPay");
            }
            // 判断是否支持微信支付功能
            if (!isSupportWXPay2(activity)) {
                // Likewise, a non-empty wxAppId proves initialize2 ran, which WXApi.getApi needs
                // when it first builds its shared object.
                DripLog.debug("DripPay", "createPayment() device has no wechat pay ability, please upgrade or install wechat");
                throw new ChargeException("device has no wechat pay ability, please upgrade or install wechat");
            }
        }

        PayChannel payChannel = ChannelFactory.createChannel(charge);
        if (payChannel == null) {
            DripLog.debug("DripPay", "createPayment() pay channel '" + charge.getChannel()
                    + "' is not supported, you may need to upgrade DripPay SDK");
            throw new ChargeException("pay channel '" + charge.getChannel()
                    + "' is not supported, you may need to upgrade DripPay SDK");
        }
        DripLog.debug("DripPay", "createPayment() pay is created, pay = " + payChannel);
        // paySession is read only after init(). The entry is stored before pay(), so a result
        // dispatched during pay() still finds it.
        payChannel.init(activity, charge);
        String paySession = payChannel.getPayToken();
        DripLog.debug("DripPay", "createPayment() pay is initialized, paySession = " + paySession);
        // A payment whose token is already pending is dropped silently: no exception, no pay() and
        // no call to its listener, while the first payment's listener still gets the result.
        if (pendingPayments.get(paySession) == null) {
            ChargeContext context = new ChargeContext();
            context.setCharge(charge);
            context.setListener(payListener);
            pendingPayments.put(paySession, context);
            payChannel.pay();
            DripLog.debug("DripPay", "createPayment() launch pay");
        } else {
            DripLog.debug("DripPay", "createPayment() pay with same paySession is running, ignore this pay");
        }
    }


    /**
     * Call this to dispatch payment success to DripPay.
     *
     * @param paySession The paySession to identify a payment
     */
    public static void dispatchSuccess(String paySession) {
        DripLog.debug("DripPay", "dispatchSuccess() paySession = " + paySession);
        // Get then remove makes delivery one-shot: a repeat or late dispatch for the same token
        // finds nothing and only logs. A null paySession makes the map throw NullPointerException.
        ChargeContext context = pendingPayments.get(paySession);
        if (context != null) {
            // The entry is removed even when its listener is null, so a payment started without a
            // listener is still cleared.
            pendingPayments.remove(paySession);
            PayListener listener = context.getListener();
            if (listener != null) {
                listener.onPaySuccess(context.getCharge());
                DripLog.debug("DripPay", "dispatchSuccess() dispatched");
            } else {
                DripLog.debug("DripPay", "dispatchSuccess() listener is null, ignore");
            }
        } else {
            DripLog.debug("DripPay", "dispatchSuccess() payment not exist");
        }
    }

    /**
     * Call this to dispatch payment cancel to DripPay.
     *
     * @param paySession The paySession to identify a payment
     */
    public static void dispatchCancel(String paySession) {
        DripLog.debug("DripPay", "dispatchCancel() paySession = " + paySession);
        // Same one-shot removal as dispatchSuccess, and a null session throws here too.
        ChargeContext context = pendingPayments.get(paySession);
        if (context != null) {
            pendingPayments.remove(paySession);
            PayListener listener = context.getListener();
            if (listener != null) {
                listener.onPayCancel(context.getCharge());
                DripLog.debug("DripPay", "dispatchCancel() dispatched");
            } else {
                DripLog.debug("DripPay", "dispatchCancel() listener is null, ignore");
            }
        } else {
            DripLog.debug("DripPay", "dispatchCancel() payment not exist");
        }
    }

    /**
     * Call this to dispatch payment error to DripPay.
     *
     * @param paySession The paySession to identify a payment
     */
    public static void dispatchFail(String paySession, String errMsg) {
        DripLog.debug("DripPay", "dispatchError() paySession = " + paySession + ", errMsg = " + errMsg);
        // Same one-shot removal as dispatchSuccess. errMsg is handed to the listener as given.
        ChargeContext context = pendingPayments.get(paySession);
        if (context != null) {
            pendingPayments.remove(paySession);
            PayListener listener = context.getListener();
            if (listener != null) {
                listener.onPayError(context.getCharge(), errMsg);
                DripLog.debug("DripPay", "dispatchError() dispatched");
            } else {
                DripLog.debug("DripPay", "dispatchError() listener is null, ignore");
            }
        } else {
            DripLog.debug("DripPay", "dispatchError() payment not exist");
        }
    }

    /**
     * QQ支付能力是否可用
     */
    public static boolean isSupportQQPay2(Context context) {
        // These failures are unchecked exceptions, unlike createPayment2's ChargeException, and
        // the method needs a stored qqAppId.
        if (context == null) {
            DripLog.debug("DripPay", "isSupportQQPay() context can't be null");
            throw new IllegalArgumentException("context can't be null");
        }
        if (config == null || TextUtils.isEmpty(config.getQqAppId())) {
            DripLog.debug("DripPay", "isSupportQQPay() qqAppId is not set to DripPay");
            throw new IllegalStateException("qqAppId is not set to DripPay");
        }
        // Whichever call first builds the shared API object, it is built from the application
        // context rather than an activity.
        context = context.getApplicationContext();
        // QQ must be installed and must support the "pay" API; both checks use the same cached
        // object.
        return QQApi.getApi(context).isMobileQQInstalled()
                && QQApi.getApi(context).isMobileQQSupportApi("pay");
    }

    /**
     * 微信支付能力是否可用
     */
    public static boolean isSupportWXPay2(Context context) {
        // No config check here, but initialize2 must have run before the shared WeChat object is
        // first built, because WXApi.getApi reads the stored wxAppId then.
        if (context == null) {
            DripLog.debug("DripPay", "isSupportWXPay() context can't be null");
            throw new IllegalArgumentException("context can't be null");
        }
        context = context.getApplicationContext();
        return WXApi.getApi(context).isWXAppInstalled()
                && WXApi.getApi(context).getWXAppSupportAPI() >= 0x22000001;
    }


    /**
     * Returns null until initialize2 succeeds.
     */
    public static PayConfig getConfig() {
        return config;
    }
}
