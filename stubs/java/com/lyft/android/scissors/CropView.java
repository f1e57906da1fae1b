// Replacement for the Scissors library (com.lyft.android.scissors): a small working crop view. It
// shows its image scaled to cover the viewport (the view inside its padding), lets the image be
// dragged, and crop() returns the part of the image inside the viewport as a bitmap.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private RectF getViewport() {
        return new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    private int imageWidth(Drawable d) {
        return d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth();
    }

    private int imageHeight(Drawable d) {
        return d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight();
    }

    /** Scales the image to cover the viewport, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        RectF viewport = getViewport();
        if (d == null || viewport.width() <= 0 || viewport.height() <= 0) {
            return;
        }
        d.setBounds(0, 0, imageWidth(d), imageHeight(d));
        float scale = Math.max(viewport.width() / imageWidth(d), viewport.height() / imageHeight(d));
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewport.centerX() - imageWidth(d) * scale / 2,
                viewport.centerY() - imageHeight(d) * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Only one-finger dragging is handled here, and the scale set by fitImage never changes;
     * Scissors also zooms the image with a pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getDrawable();
        if (d == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF image = new RectF(0, 0, imageWidth(d), imageHeight(d));
                matrix.mapRect(image);
                RectF viewport = getViewport();
                // The image keeps covering the viewport.
                float dx = Math.max(viewport.right - image.right, Math.min(viewport.left - image.left, event.getX() - lastX));
                float dy = Math.max(viewport.bottom - image.bottom, Math.min(viewport.top - image.top, event.getY() - lastY));
                matrix.postTranslate(dx, dy);
                setImageMatrix(matrix);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    /** The part of the image inside the viewport, at the image's own resolution; null without an image. */
    public Bitmap crop() {
        Drawable d = getDrawable();
        RectF area = getViewport();
        Matrix inverse = new Matrix();
        if (d == null || area.width() <= 0 || area.height() <= 0 || !matrix.invert(inverse)) {
            return null;
        }
        inverse.mapRect(area);
        if (!area.intersect(0, 0, imageWidth(d), imageHeight(d))) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(area.width())),
                Math.max(1, Math.round(area.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-area.left, -area.top);
        d.draw(canvas);
        return bitmap;
    }
}
