/*
 * Declares an empty interface, which ConfKillRunnable stores but never calls.
 */
package com.belrozo.videobox.common.conf;

public interface ConfKillCallback {
}
