package com.sylatia.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files made from picked images.
 */
public class FilePickUtils {

    /**
     * Saves the bitmap as a JPEG in the app cache and returns its path, ready for upload.
     */
    public static String saveBitMap(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
