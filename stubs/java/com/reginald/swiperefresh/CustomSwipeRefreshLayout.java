// Replacement for the CustomSwipeRefreshLayout library (com.reginald.swiperefresh): a small working
// pull-to-refresh container. It holds one content child laid out full size; pulling down while the
// content is at its top shows the head view above it, and releasing past the trigger distance keeps
// the head shown and calls onRefresh until refreshComplete().
package com.reginald.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CustomSwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Asked before each pull; false keeps the layout from refreshing. */
    public interface RefreshCheckHandler {
        boolean canRefresh();
    }

    // Pulled distance counts half of the finger's travel.
    private static final float DRAG_RATE = 0.5f;

    private View headView;
    private OnRefreshListener onRefreshListener;
    private RefreshCheckHandler refreshCheckHandler;
    private int triggerDistance;
    private final int touchSlop;

    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = dpToPx(100);
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setCustomHeadview(View view) {
        if (headView != null) {
            removeView(headView);
        }
        headView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Distance in dp the content must be pulled for a refresh. */
    public void setTriggerDistance(int distance) {
        triggerDistance = dpToPx(distance);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshCheckHandler(RefreshCheckHandler handler) {
        refreshCheckHandler = handler;
    }

    /** Ends the refresh: the head view is hidden and the content returns to the top. */
    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getHeadHeight() {
        return headView == null ? 0 : headView.getMeasuredHeight();
    }

    /**
     * The offset jumps straight to the new value with no animation, so the head view snaps in or
     * out at once; the library instead animates the content back to its start position.
     */
    private void setOffset(int newOffset) {
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
            invalidate();
        }
    }

    private boolean canPull() {
        View content = getContent();
        return isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1)
                && (refreshCheckHandler == null || refreshCheckHandler.canRefresh());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headView != null) {
            headView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (headView != null) {
            headView.layout(left, top - headView.getMeasuredHeight(), left + headView.getMeasuredWidth(), top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it if a pull may start.
                downY = ev.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    setOffset(Math.max(0, (int) ((ev.getY() - downY) * DRAG_RATE)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= triggerDistance) {
                        refreshing = true;
                        setOffset(getHeadHeight());
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        setOffset(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
