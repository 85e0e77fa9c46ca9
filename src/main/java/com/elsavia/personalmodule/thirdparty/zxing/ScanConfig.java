package com.elsavia.personalmodule.thirdparty.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Sets of formats a scan screen may decode.
 */
public final class ScanConfig {
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    private ScanConfig() {
    }
}
