/*
 * Lets the user crop the image given by the intent's data Uri and returns the crop as a new
 * MediaStore image Uri through setResult. getIntent packs the Uri and an aspect-ratio type.
 * onCreate picks the avatar or background layout from that type, loads the image into a CropView
 * with Glide, and wires the OK and cancel buttons. OK saves the cropped bitmap through getImageUri
 * and returns RESULT_OK with its Uri; cancel returns RESULT_CANCELED.
 */
package com.sylatia.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sylatia.R;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.util.L;
import com.lyft.android.scissors.CropView;

import java.io.ByteArrayOutputStream;

public class CropImageActivity extends ActivityBase {

    public static final int REQUEST_CROP = 220;
    public static final String IMAGE_PATH = "image_path";
    private View confirmButton;
    private View cancelButton;
    private CropView cropView;
    /**
     * Aspect-ratio types accepted by getIntent. Only the avatar value is tested, so any other
     * value selects the background layout.
     */
    public static final int ASPECT_RATIO_TYPE_AVATAR = 0x30;
    public static final int ASPECT_RATIO_TYPE_BACKGROUND = 0x36;
    protected static final String ASPECT_RATIO_TAG = "aspect_ratio";

    public static Intent getIntent(Context context, int aspectRatio,
            Uri imageUri) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.setData(imageUri);
        intent.putExtra(ASPECT_RATIO_TAG, aspectRatio);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri imageUri = intent.getData();
        if (imageUri != null) {
            L.d("ImageURI", imageUri.toString());
        } else {
            finish();
        }
        // A missing extra defaults to the avatar type and its layout.
        if (getIntent().getIntExtra(ASPECT_RATIO_TAG, ASPECT_RATIO_TYPE_AVATAR) == ASPECT_RATIO_TYPE_AVATAR) {
            setContentView(R.layout.activity_crop_image_avatar);
        } else {
            setContentView(R.layout.activity_crop_image_background);
        }

        confirmButton = findViewById(R.id.textView_button_ok);
        cancelButton = findViewById(R.id.textView_button_cancel);
        cropView = (CropView) findViewById(R.id.crop_view);
        // The image is loaded scaled to the window size, which bounds the size of the bitmap the
        // crop view holds.
        Glide.with(this).load(imageUri)
                .override(getWindowWidth(), getWindowHeight()).into(cropView);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = getImageUri(CropImageActivity.this, cropView.crop());
                Intent i = new Intent();
                i.setData(uri);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }


    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Inserts the bitmap into the shared image store under the title "temp" and turns the
        // returned content string into a Uri for the caller.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "temp", null);
        return Uri.parse(path);
    }

    @Override
    public int getMyContentViewResourceId() {
        // The layout is set directly in onCreate from the aspect-ratio type, so no fixed resource
        // id is returned here.
        return -1;
    }

    @Override
    public void initializeView(Bundle savedInstance) {}

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {}
}
