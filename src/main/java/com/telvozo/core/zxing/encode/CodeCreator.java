/*
 * Encodes a string as a QR code with zxing and paints each cell of the resulting BitMatrix black
 * or white into a bitmap of the requested size. When a logo is given, it is scaled to a fifth of
 * the width and drawn in the centre.
 */
package com.telvozo.core.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** QR codes drawn with zxing; the logo, when given, sits in the middle. */
public class CodeCreator {

    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        BitMatrix matrix;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // UTF-8 lets non-ASCII content be encoded; a margin of 1 keeps a thin quiet zone around
        // the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            // An encoding failure yields null rather than a bitmap.
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) is stored at y*width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            // For a 500x500 code, the logo is 100px square with its corner at (200, 200).
            int size = width / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
            canvas.drawBitmap(scaled, (width - size) / 2f, (height - size) / 2f, null);
        }
        return bitmap;
    }
}
