/*
 * A Drawable that draws a triangle pointing up, sitting on the bottom edge of its bounds and
 * centred horizontally. The fill and stroke colours are set separately, and each change redraws.
 * The stroke is one density-independent pixel wide.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the small upward arrow that marks the selected tab: a triangle filled with the fill colour
 * and outlined with the stroke colour, across the bottom of its bounds.
 */
public class ArrowIndicatorDrawer extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowIndicatorDrawer(Context context) {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The density factor makes the stroke 1dp; for example, density 2 gives a 2-pixel stroke.
        strokePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The apex sits half the bounds' height above the bottom, and the base spans the full
        // height in width. For example, height 20 gives a base from cx-10 to cx+10 and an apex 10
        // pixels up.
        float half = b.height() / 2f;
        float cx = b.exactCenterX();
        // The path object is reused, so it is cleared before each draw.
        path.reset();
        path.moveTo(cx - half, b.bottom);
        path.lineTo(cx, b.bottom - half);
        path.lineTo(cx + half, b.bottom);
        path.close();
        canvas.drawPath(path, fillPaint);
        // The stroke is drawn after the fill so the outline stays on top of the fill's edge.
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Everything outside the triangle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
