package com.iflytek.drip.exception;

public class DripException extends Exception {
    public DripException(String message) {
        super(message);
    }
}
