package com.sylatia.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh header: an arc that grows with the pull (setProgress, in degrees) and spins
 * while refreshing (startSpinning).
 */
public class RefreshHeaderView extends View {
    private static final int HEIGHT_DP = 50;
    private static final int WHEEL_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int offset;
    private boolean spinning;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#8E6BB5"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setMinimumHeight((int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
    }

    /**
     * Shows an arc of the given angle (capped at a full circle) and stops any spinning.
     */
    public void setProgress(int progress) {
        spinning = false;
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = WHEEL_DP * getResources().getDisplayMetrics().density / 2;
        float cx = getWidth() / 2f;
        // The wheel sits at the bottom of the header, the part that is pulled into view first.
        float cy = Math.max(radius, getHeight() - getMinimumHeight() / 2f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (spinning) {
            offset = (offset + 12) % 360;
            canvas.drawArc(oval, offset - 90, 270, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(oval, -90, progress, false, paint);
        }
    }
}
