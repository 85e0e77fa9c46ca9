package com.iflytek.drip.entity;

import com.iflytek.drip.exception.DripException;
import com.iflytek.drip.model.Charge;

/**
 * One payment order, from the credential (a charge JSON) the mall page hands over.
 */
public class PayRequest {
    private final Charge charge;

    private PayRequest(Charge charge) {
        this.charge = charge;
    }

    public static PayRequest parseCredential(String credential) throws DripException {
        try {
            return new PayRequest(Charge.fromJson(credential));
        } catch (Exception e) {
            throw new DripException(e.getMessage());
        }
    }

    public Charge getCharge() {
        return charge;
    }
}
