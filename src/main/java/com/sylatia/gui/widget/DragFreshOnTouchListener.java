package com.sylatia.gui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh on a plain list: the progress wheel turns with the pull, and the subclass's
 * onRefresh runs when the pull is released far enough.
 */
public abstract class DragFreshOnTouchListener extends RefreshOnTouchListener {
    /**
     * Pixels of pull for one full turn of the wheel.
     */
    private static final float PULL_PER_TURN = 300f;

    public DragFreshOnTouchListener(ListView listView, ProgressBar progressWheelOperator) {
        super(listView, progressWheelOperator);
    }

    @Override
    public void onOverDragDown(float dragDistance) {
        super.onOverDragDown(dragDistance);
        if (progressWheelOperator != null)
            progressWheelOperator.dragDown((int) (dragDistance * 360 / PULL_PER_TURN));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onTouchDown(View view, MotionEvent event) {
    }

    @Override
    public void onTouchUp(View view, MotionEvent event) {
    }
}
