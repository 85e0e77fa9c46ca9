package com.elsavia.personalmodule.thirdparty.zxing;

/**
 * Receives the text of a decoded code. Returning true means the result was handled and scanning
 * stops; false lets the manager go on scanning.
 */
public interface ScanCallback {
    boolean handleScanResult(String result);
}
