/*
 * Renders a string as a 320 by 320 QR code bitmap. ZXing's QRCodeWriter encodes it into a
 * BitMatrix with UTF-8 text and no quiet-zone margin, then each module is copied to a black or
 * white pixel. Returns null if encoding fails.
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

/**
 * Describe:二维码生成工具
 */

public final class QrCodeGenerator {
    private static final String TAG = "r";

    public static Bitmap createQrCode(String content) {

        return encodeQrBitmap(content, 320, 320);
    }

    private static Bitmap encodeQrBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>(2);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 二维码边界空白大小
        hints.put(EncodeHintType.MARGIN, "0");
        try {
            BitMatrix bitMatrix = writer.encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Row-major pixel array: index y * widthPix + x matches the stride passed to
            // createBitmap.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 0 has zero alpha, but RGB_565 stores no alpha, so it still draws as
                        // black.
                        pixels[y * widthPix + x] = 0;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
