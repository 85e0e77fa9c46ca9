/*
 * Pairs a Charge with the PayListener that waits for its result. The listener is held only through
 * a WeakReference, so this context does not keep it from being garbage collected.
 */
package com.iflytek.drip.model;

import java.lang.ref.WeakReference;

import com.iflytek.drip.listener.PayListener;

public class ChargeContext {
    private Charge charge;
    private WeakReference<PayListener> listener;

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public PayListener getListener() {
        // Returns null both when no listener was set and when it has already been collected, so
        // callers must handle null.
        if (listener != null && listener.get() != null) {
            return listener.get();
        } else {
            return null;
        }
    }

    public void setListener(PayListener listener) {
        this.listener = new WeakReference<>(listener);
    }
}
