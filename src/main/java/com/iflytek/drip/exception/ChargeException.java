package com.iflytek.drip.exception;

/**
 * A payment that cannot be created: bad arguments or charge, missing config, or no app for the
 * channel.
 */
public class ChargeException extends Exception {
    public ChargeException(String message) {
        super(message);
    }
}
