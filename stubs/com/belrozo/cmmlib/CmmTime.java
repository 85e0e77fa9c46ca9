// Stand-in for the native engine's clock (CmmTime); see the class comment.
package com.belrozo.cmmlib;

/**
 * Stand-in for the native engine's clock (CmmTime): the engine's "now" in milliseconds, which is
 * the device clock here (no server time offset).
 */
public class CmmTime {

    public static long getMMNow() {
        return System.currentTimeMillis();
    }
}
