/*
 * Lays out a scrolling content child moved by a shared offset, with a header container above it
 * and a footer container below. A positive offset opens the header gap and a negative one opens
 * the footer gap. onInterceptTouchEvent watches touches until detectDrag sees a move past the
 * touch slop at an edge the content cannot scroll beyond. From then on, onTouchEvent turns finger
 * movement into the offset and reports distances and trigger crossings. finishDrag then either
 * holds the offset at the trigger and starts a refresh or load, or returns it to 0.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a scrolling content view (its child in the layout). Pulling the content down past its top
 * shows the header view and, once released past the trigger distance, refreshes; pushing it up past
 * its end shows the footer view and loads more. The owner ends each with setRefreshing(false) or
 * setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * onPullDistance and onPullEnable come from move events of a pull. onRefresh comes once, when
     * a pull is released at or past the trigger, and never from setRefreshing.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * The header's visible height in px.
         */
        void onPullDistance(int distance);

        /**
         * True once the pull is far enough to refresh on release, false when it goes back.
         */
        void onPullEnable(boolean enable);
    }

    /**
     * onPushDistance gets the footer's visible height as a positive px value. onPushEnable fires
     * each time a push crosses the trigger in either direction.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * The trigger, in dp, is also the height the header or footer is held at while refreshing or
     * loading. At density 2.0 it is 100 px.
     */
    private static final int TRIGGER_DP = 50;
    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int DRAG_NONE = 0, DRAG_PULL = 1, DRAG_PUSH = -1;

    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    private final int triggerDistance;
    private final int touchSlop;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    /**
     * While either refreshing or loadingMore is true, detectDrag starts no new drag.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Content offset in px: above 0 the header shows, below 0 the footer.
     */
    private int offset;
    private float startY;
    private int dragMode = DRAG_NONE;
    /**
     * Whether the current offset is at or past the trigger. It is kept so the enable callbacks
     * fire only on crossings.
     */
    private boolean pastTrigger;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        // Every child other than these two containers, such as one from the layout file, counts as
        // content.
        addView(headerContainer);
        addView(footerContainer);
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        headerContainer.addView(view, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFooterView(View view) {
        footerContainer.removeAllViews();
        footerContainer.addView(view, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the header in its refreshing place; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Turning refreshing off resets only a positive offset, so a footer held open by
        // setLoadMore stays.
        if (refreshing)
            setOffset(triggerDistance);
        else if (offset > 0)
            setOffset(0);
    }

    public void setLoadMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (loadingMore)
            setOffset(-triggerDistance);
        else if (offset < 0)
            setOffset(0);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Both the header and footer heights and all positions depend on the offset, so a new
        // measure and layout are needed.
        requestLayout();
    }

    private boolean isContent(View child) {
        return child != headerContainer && child != footerContainer;
    }

    /**
     * The content can move further in the given direction (negative: towards its top).
     */
    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only visible content children are asked. With no such child, the content counts as
            // being at both edges, so a drag can start at once.
            if (isContent(child) && child.getVisibility() == VISIBLE && child.canScrollVertically(direction))
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int contentHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isContent(child)) {
                child.measure(contentWidth, contentHeight);
            } else {
                // Header and footer are as tall as the gap the drag opens, at least the trigger.
                int size = Math.max(triggerDistance, Math.abs(offset));
                // With a 100 px trigger, a 160 px offset makes both containers 160 px tall. At
                // rest both are 100 px tall.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerContainer) {
                // The header's bottom edge follows the offset, so at offset 0 it sits just above
                // the view, out of sight.
                child.layout(0, offset - child.getMeasuredHeight(), width, offset);
            } else if (child == footerContainer) {
                // The footer's top edge is the layout's height plus the offset. An offset of -60
                // shows 60 px of it.
                child.layout(0, height + offset, width, height + offset + child.getMeasuredHeight());
            } else {
                int top = getPaddingTop() + offset;
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Starts a pull or a push once the finger has moved past the touch slop at an edge of the
     * content.
     */
    private void detectDrag(MotionEvent ev) {
        if (dragMode != DRAG_NONE || refreshing || loadingMore)
            return;
        float dy = ev.getY() - startY;
        // A downward move opens the header only when the content is at its top and a pull listener
        // is set. An upward move needs the content at its end and a push listener.
        if (dy > touchSlop && pullListener != null && !canContentScroll(-1)) {
            dragMode = DRAG_PULL;
        } else if (dy < -touchSlop && pushListener != null && !canContentScroll(1)) {
            dragMode = DRAG_PUSH;
        }
        if (dragMode != DRAG_NONE) {
            // Restarting from here makes the offset grow from 0 instead of jumping by the slop.
            startY = ev.getY();
            pastTrigger = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout neither intercepts nor handles touches, so they go to the content.
        if (!isEnabled())
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
        }
        // Once a drag starts, returning true takes the rest of the gesture from the content and
        // sends it to onTouchEvent.
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled())
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // This also runs for gestures the content did not take, which reach onTouchEvent
                // without any interception.
                detectDrag(ev);
                // The offset is half the finger travel since the drag began: 240 px of travel
                // gives 120 px, past a 100 px trigger.
                float dy = (ev.getY() - startY) * DRAG_RATE;
                if (dragMode == DRAG_PULL) {
                    setOffset((int) Math.max(0, dy));
                    pullListener.onPullDistance(offset);
                    // Fires only when the offset changes sides of the trigger, for example once
                    // going from 99 to 101 and once coming back.
                    if (pastTrigger != offset >= triggerDistance) {
                        pastTrigger = !pastTrigger;
                        pullListener.onPullEnable(pastTrigger);
                    }
                } else if (dragMode == DRAG_PUSH) {
                    setOffset((int) Math.min(0, dy));
                    pushListener.onPushDistance(-offset);
                    if (pastTrigger != -offset >= triggerDistance) {
                        pastTrigger = !pastTrigger;
                        pushListener.onPushEnable(pastTrigger);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
        }
        return true;
    }

    private void finishDrag() {
        if (dragMode == DRAG_PULL) {
            // Released at or past the trigger, the header is held at the trigger's height until
            // the owner calls setRefreshing(false).
            if (offset >= triggerDistance) {
                refreshing = true;
                setOffset(triggerDistance);
                pullListener.onRefresh();
            } else {
                setOffset(0);
            }
        } else if (dragMode == DRAG_PUSH) {
            if (-offset >= triggerDistance) {
                loadingMore = true;
                setOffset(-triggerDistance);
                pushListener.onLoadMore();
            } else {
                setOffset(0);
            }
        }
        // Resets the mode for the next gesture. A held refresh or load still keeps detectDrag from
        // starting a new drag.
        dragMode = DRAG_NONE;
    }
}
