/*
 * Has no layout of its own. On first creation it opens the system content picker for images, and
 * onActivityResult turns the chosen content URI into a new file in the cache directory. Without a
 * positive aspect ratio the bytes are copied as they are. With one, the image is decoded, scaled
 * down if needed, centre-cropped and saved as JPEG. Either way it sets its result and finishes in
 * that same call.
 */
package com.sylatia.gui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.sylatia.presenter.PresenterBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image on the device and returns it as a file of its own: the result's
 * "image_path" extra holds the file's path. With an aspect ratio the image is centre-cropped to
 * it. Cancelling returns RESULT_CANCELED; an image that cannot be read returns RESULT_FIRST_USER.
 */
public class ImagePickActivity extends ActivityBase {
    /**
     * Lets onActivityResult ignore the results of any other request.
     */
    private static final int REQUEST_PICK = 1;
    private static final String EXTRA_ASPECT_X = "aspect_x";
    private static final String EXTRA_ASPECT_Y = "aspect_y";
    /**
     * Longest side, in px, of a cropped image; larger ones are decoded scaled down.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * An intent that crops the picked image to aspectX:aspectY.
     */
    public static Intent getIntent(Context context, int aspectX, int aspectY) {
        // Both extras are read back only in onActivityResult; starting the activity without them,
        // or with a zero, copies the image uncropped.
        Intent intent = new Intent(context, ImagePickActivity.class);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        return intent;
    }

    @Override
    public int getMyContentViewResourceId() {
        // No screen of its own: the system picker is shown right away.
        return -1;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // After a restart the picker is already open.
        if (savedInstance != null)
            return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Openable limits the picker to content that can be read as a stream, which openStream
        // needs.
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // When no app handles the pick intent, it reports the unreadable-image result at once.
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK)
            return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                // The millisecond time keeps the names of successive picks apart; a copied file
                // keeps the source bytes even though it is named .jpg.
                File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                int aspectX = getIntent().getIntExtra(EXTRA_ASPECT_X, 0);
                int aspectY = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
                if (aspectX > 0 && aspectY > 0)
                    saveCropped(data.getData(), aspectX, aspectY, file);
                else
                    copy(data.getData(), file);
                setResult(RESULT_OK, new Intent().putExtra(CropImageActivity.IMAGE_PATH, file.getAbsolutePath()));
            } catch (IOException e) {
                setResult(RESULT_FIRST_USER);
            }
        }
        // Reached on every path, so the caller always gets its result here.
        finish();
    }

    private void copy(Uri uri, File file) throws IOException {
        InputStream in = openStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }

    private void saveCropped(Uri uri, int aspectX, int aspectY, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream in = openStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 5000x3000 image gives 5000, then
        // 2500, then 1250, so it is decoded at sample size 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        in = openStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null)
            throw new IOException("not an image: " + uri);
        // The largest centred rectangle of the wanted aspect.
        int width = bitmap.getWidth();
        // Tries the full width first: for a 2000x1500 image at 1:1 the height of 2000 is too tall,
        // so both sides become 1500 and the crop starts 250 px from the left.
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        OutputStream out = new FileOutputStream(file);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private InputStream openStream(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // A null stream becomes the same IOException as any read failure, so the caller gets
        // RESULT_FIRST_USER.
        if (in == null)
            throw new IOException("cannot open " + uri);
        return in;
    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {
    }
}
