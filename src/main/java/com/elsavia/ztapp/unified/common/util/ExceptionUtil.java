/*
 * Throws a RuntimeException carrying the given message; it never returns normally.
 */
package com.elsavia.ztapp.unified.common.util;

public class ExceptionUtil {

    public static void throwRuntimeError(String message) {
        throw new RuntimeException(message);
    }
}
