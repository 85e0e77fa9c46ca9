/*
 * Encodes a string as a 320x320 QR code with ZXing's QRCodeWriter and copies its bit matrix into
 * an RGB_565 Bitmap, returning null when encoding fails.
 */
package com.elsavia.basemodule.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeUtils {
    private static final String TAG = "p";

    public static Bitmap createQrCode(String content) {
        //生成二维码
        return encodeQrBitmap(content, 320, 320);
    }

    private static Bitmap encodeQrBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>(2);
        // UTF-8 lets non-ASCII content be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 0 removes the quiet-zone border, so the code modules reach the bitmap edges.
        hints.put(EncodeHintType.MARGIN, "0");

        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Row-major buffer: pixel (x, y) is at y * widthPix + x. For example, (5, 2) at width
            // 320 lands at index 645.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules get zero-alpha black, and clear modules get opaque white.
                        // RGB_565 has no alpha channel, so the set modules draw as plain black.
                        pixels[y * widthPix + x] = 0x00000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            // The stride equals widthPix because each row is stored contiguously with no padding.
            return Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, so callers must handle a null bitmap.
        return null;
    }
}
