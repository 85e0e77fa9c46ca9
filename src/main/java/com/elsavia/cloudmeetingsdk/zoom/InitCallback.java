/*
 * Receives the init outcome: 0 for success or 1 for failure, plus an integer error code.
 */
package com.elsavia.cloudmeetingsdk.zoom;

public interface InitCallback {
    void onInitResult(int code, int message);
}
