package com.sylatia.gui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Pull-to-refresh on a list. A drag that starts with the list at its top is reported through
 * onOverDragDown; releasing it far enough calls onRefresh. A touch that does not move is a click.
 * Events are never consumed, so the list and pager still scroll as usual.
 */
public abstract class RefreshOnTouchListener implements View.OnTouchListener {
    /**
     * Drag distance in dp that starts a refresh on release.
     */
    private static final int REFRESH_DISTANCE_DP = 80;

    protected ProgressBar progressWheelOperator;
    private final ListView listView;
    private final int touchSlop;
    private final float refreshDistance;
    private float downY;
    private float dragDistance;
    private boolean moved;
    private boolean dragging;

    public RefreshOnTouchListener(ListView listView, ProgressBar progressWheelOperator) {
        this.listView = listView;
        this.progressWheelOperator = progressWheelOperator;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        refreshDistance = REFRESH_DISTANCE_DP * listView.getResources().getDisplayMetrics().density;
    }

    public abstract void onClick(View view);

    public abstract void onRefresh();

    public abstract void onTouchDown(View view, MotionEvent event);

    public abstract void onTouchUp(View view, MotionEvent event);

    /**
     * Called with the distance pulled past the list's top; subclasses call super first.
     */
    public void onOverDragDown(float dragDistance) {
        this.dragDistance = dragDistance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragDistance = 0;
                moved = false;
                dragging = false;
                onTouchDown(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (Math.abs(dy) > touchSlop)
                    moved = true;
                if (dragging || (dy > touchSlop && isListAtTop())) {
                    dragging = true;
                    onOverDragDown(Math.max(0, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(view, event);
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onClick(view);
                } else if (dragging && dragDistance >= refreshDistance) {
                    onRefresh();
                } else if (progressWheelOperator != null) {
                    progressWheelOperator.dragDown(0);
                }
                dragging = false;
                break;
        }
        return false;
    }

    private boolean isListAtTop() {
        if (listView.getChildCount() == 0)
            return true;
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
