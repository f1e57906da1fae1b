/*
 * Draws a stroked arc inside the view, inset by the stroke width. At rest the arc starts at the
 * top and sweeps the set angle clockwise. While spinning, each draw advances the offset by 10
 * degrees, draws a fixed 270-degree arc from there and schedules the next frame, so the loop runs
 * until setSpinning(false).
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain arc wheel. The arc covers the set angle; while spinning it turns on every frame.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;
    private int offset;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#8E6BB5"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        invalidate();
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by its full width keeps it inside
        // the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (spinning) {
            // At 10 degrees a frame, one full turn takes 36 frames.
            offset = (offset + 10) % 360;
            canvas.drawArc(oval, offset - 90, 270, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(oval, -90, angle, false, paint);
        }
    }
}
