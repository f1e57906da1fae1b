/*
 * Decodes an image from a content URI in two passes. A bounds-only read measures it, then a real
 * decode runs at a power-of-two sample size that keeps both sides at or above the requested size.
 */
package com.sylatia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding.
 */
public class ImageUtil {

    /**
     * Decodes the image at uri, halving its size while both sides stay at least
     * reqWidth x reqHeight. Null when it cannot be read.
     */
    public static Bitmap getDownsampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            // Doubles while one more halving still meets both limits. For example, 4000x3000 with
            // 1000x750 requested goes 1, 2, 4, because 1000x750 still fits and 500x375 would not.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            // A fresh Options clears inJustDecodeBounds so this pass returns pixels, and the
            // stream is reopened because the first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
