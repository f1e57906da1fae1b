/*
 * Picasso reports a load through onBitmapLoaded or onBitmapFailed. A successful load writes the
 * bitmap to a file named with the current time in milliseconds, triggers a media scan and shows
 * the saved path in a toast. Any exception along the way falls through to the same failure toast
 * as a failed load.
 */
package com.sylatia.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.sylatia.util.TShow;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picasso target that saves the loaded image as a JPEG in the app's pictures folder and makes it
 * known to the gallery.
 */
public class ImageDownloadTarget implements Target {
    private final Activity activity;

    public ImageDownloadTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getExternalFilesDir returns null when shared storage is unavailable, so the app's
            // internal files folder is used instead.
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            dir.mkdirs();
            File file = new File(dir, "sylatia_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Saved at quality 100; JPEG keeps no alpha channel. The finally block closes the
                // stream even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            TShow.shortTime(activity.getApplicationContext(), "图片已保存至" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Reuses the failure callback, so a write error shows the same toast as a failed
            // download.
            onBitmapFailed(null);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        TShow.shortTime(activity.getApplicationContext(), "图片保存失败");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
