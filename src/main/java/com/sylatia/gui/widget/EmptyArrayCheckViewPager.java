/*
 * A ViewPager for banners. It ignores touches while it has no pages and reports a tap on the
 * current page. It can also advance a page every four seconds, wrapping to the first. The cycling
 * flag and the cycleTask posted on this view work together: touches and detaching remove the
 * posted task, and the task itself stops when cycling is false.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A banner pager that ignores touches while it has no pages, reports taps on a page, and can turn
 * its pages by itself.
 */
public class EmptyArrayCheckViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_INTERVAL = 4000;

    public interface OnItemClickListener {
        /**
         * @param position the pager position of the tapped page
         */
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private boolean cycling;
    private float downX, downY;
    private final int touchSlop;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // After stopAutoCycle, a run that is already queued ends here without posting itself
            // again.
            if (!cycling)
                return;
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Wraps to the first page after the last; for example, with 3 pages, current 2
                // gives next 3, which becomes 0.
                setCurrentItem(next < getAdapter().getCount() ? next : 0, true);
            }
            // The task reposts itself even with one page or none, so cycling starts on its own
            // once pages arrive.
            postDelayed(this, CYCLE_INTERVAL);
        }
    };

    public EmptyArrayCheckViewPager(Context context) {
        this(context, null);
    }

    public EmptyArrayCheckViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startAutoCycle() {
        // Removing any queued task first keeps a second start from running two timers.
        stopAutoCycle();
        cycling = true;
        postDelayed(cycleTask, CYCLE_INTERVAL);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycleTask);
    }

    private boolean isEmpty() {
        return getAdapter() == null || getAdapter().getCount() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no adapter or no pages, the pager never takes the gesture from its children.
        return !isEmpty() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEmpty())
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The user holds the banner, so it stops turning until released.
                removeCallbacks(cycleTask);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down point on both axes; anything
                // farther is treated as a swipe.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && onItemClickListener != null) {
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both an up and a cancel restart the full interval, but only while cycling is on.
                if (cycling) {
                    removeCallbacks(cycleTask);
                    postDelayed(cycleTask, CYCLE_INTERVAL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops the cycle from running on a detached view.
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }
}
