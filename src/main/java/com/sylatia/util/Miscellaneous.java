/*
 * Builds android.resource URIs for resource ids. It also turns a content URI into a file path by
 * saving a downsampled copy of the image through ImageUtil and FilePickUtils.
 */
package com.sylatia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class Miscellaneous {
    public static Uri resIdToUri(Context context, int resId) {
        return Uri.parse(resIdToURL(context, resId));
    }

    public static String resIdToURL(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + resId;
    }

    /**
     * The returned path points to the saved copy, not the source, and stays empty when saving
     * throws.
     */
    public static String getRealPathFromURI(Context context, Uri contentURI) {

        Bitmap bitmap = ImageUtil.getDownsampledBitmap(context, contentURI,
                500, 500);

        String path = "";

        try {
            path = FilePickUtils.saveBitMap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.d("Path", path);

        return path;
    }
}
