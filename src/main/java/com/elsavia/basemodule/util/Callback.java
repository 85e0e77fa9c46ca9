/*
 * Declares a no-argument, no-result callback that callers implement through onAction.
 */
package com.elsavia.basemodule.util;

public interface Callback {
    void onAction();
}
