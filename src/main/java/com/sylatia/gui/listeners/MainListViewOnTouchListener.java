/*
 * Stretches a slide pager at the top of a list while the user over-drags downward, then animates
 * it back when the finger lifts. onTouchDown records the pager's current height and the touched
 * view. Each onOverDragDown call then recomputes the pager and parent heights from the drag
 * distance and turns the stretch into a progress-wheel angle. onTouchUp resets the drag offset and
 * shrinks both heights back to imageInitialHeight. onOverDragDown reads currentView, so
 * onTouchDown must run first. Clicks on the pager hand the current slide to the presenter, and
 * onRefresh forwards to it.
 */
package com.sylatia.gui.listeners;

import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.sylatia.gui.widget.InfinitePagerAdapter;
import com.sylatia.gui.widget.ProgressBar;
import com.sylatia.gui.widget.RefreshOnTouchListener;
import com.sylatia.model.business.Slide;
import com.sylatia.presenter.MainPageListPresenter;
import com.sylatia.util.L;

public class MainListViewOnTouchListener extends RefreshOnTouchListener {
    MainPageListPresenter presenter;
    ViewPager slidePager;
    ListView listView;
    View pagerParent;
    /**
     * The view the current gesture started on, set in onTouchDown.
     */
    View currentView;
    /**
     * Drag distance treated as zero stretch; moved forward whenever the height hits imageHeight,
     * and reset on touch up.
     */
    float startingY;
    int startingHeight;
    int imageHeight;
    /**
     * Resting (collapsed) pager height, passed in as minImageHeight.
     */
    int imageInitialHeight;

    public MainListViewOnTouchListener(ProgressBar progressWheelOperator,
                                       MainPageListPresenter mMainPageListPresenter,
                                       final ViewPager mSildePager,
                                       final ListView listView, int imageHeight, int minImageHeight) {
        super(listView, progressWheelOperator);
        presenter = mMainPageListPresenter;
        slidePager = mSildePager;
        this.listView = listView;
        pagerParent = (View) mSildePager.getParent();
        this.imageHeight = imageHeight;
        this.imageInitialHeight = minImageHeight;
    }

    @Override
    public void onClick(View view) {
        if (view == slidePager) {
            presenter.clickSlide((Slide) ((InfinitePagerAdapter) slidePager.getAdapter()).getItem(slidePager.getCurrentItem()));
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onOverDragDown(float mDragDistance) {
        super.onOverDragDown(mDragDistance);
        ViewGroup.LayoutParams params = slidePager.getLayoutParams();
        ViewGroup.LayoutParams paramsParent = pagerParent.getLayoutParams();
        if (params != null && paramsParent != null) {
            // With a divider of 1 this is drag minus startingY plus startingHeight, for example 50
            // - 0 + 300 = 350.
            params.height = (int) (mDragDistance - startingY / VIEW_EXPAND_VELOCITY_DIVIDER) + startingHeight;
            // The cap also rebases startingY and startingHeight. With imageHeight 400, a drag of
            // 120 from a 300 base clamps to 400, and later drags count from 120.
            if (params.height > imageHeight) {
                params.height = imageHeight;
                startingY = mDragDistance;
                startingHeight = imageHeight;
            }
            if (params.height <= 1) {
                params.height = 1;
            }
            // The parent starts at its resting height each call and grows only if the pager is
            // taller.
            paramsParent.height = imageInitialHeight;
            if (params.height > paramsParent.height) paramsParent.height = params.height;
            if (progressWheelOperator != null) {
                // Maps height between resting and maximum onto 0 to 360 degrees. With resting 200
                // and maximum 400, a height of 300 gives 180. The integer division needs the two
                // heights to differ.
                progressWheelOperator.dragDown((params.height - imageInitialHeight) * 360 / (imageHeight - imageInitialHeight));
            }
            // When the gesture began on the pager itself, the parent tracks the pager exactly,
            // even below its resting height.
            if(currentView.equals(slidePager))
                paramsParent.height=params.height;
            // While the list is scrolled to its top, the pager is kept at least as tall as the
            // second row's y position.
            if (listView.getChildCount() > 1 && listView.getFirstVisiblePosition() == 0) {
                L.d("Y", "" + listView.getChildAt(1).getY());
                if (params.height < listView.getChildAt(1).getY()) {
                    params.height = (int) listView.getChildAt(1).getY();
                }
            }
            pagerParent.setLayoutParams(paramsParent);
            slidePager.setLayoutParams(params);
        }
    }
    @Override
    public void onTouchDown(View mView, MotionEvent event) {
        startingHeight = slidePager.getLayoutParams().height;
        L.d("InitialHeight", "" + startingHeight);
        currentView=mView;
    }

    @Override
    public void onTouchUp(View mView, MotionEvent event) {
        final int startHeight;
        final int targetHeight;
        // Clearing the offset makes the next gesture measure from its own start.
        startingY=0;
        ViewGroup.LayoutParams params = slidePager.getLayoutParams();
        ViewGroup.LayoutParams paramsParent = pagerParent.getLayoutParams();
        // Despite its name, this is the number of pixels to shrink, not the final height.
        targetHeight = params.height - imageInitialHeight;
        startHeight = params.height;
        if (params.height > imageInitialHeight) {
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int temp;
                    // Linear shrink from startHeight. With 350 and 150 to remove, half way gives
                    // 275. The last frame snaps to the resting height so int rounding leaves no
                    // remainder.
                    temp = interpolatedTime == 1 ? imageInitialHeight : (int) (startHeight + (-interpolatedTime * targetHeight));
                    slidePager.getLayoutParams().height = temp;
                    pagerParent.getLayoutParams().height = temp;
                    slidePager.requestLayout();
                    pagerParent.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setInterpolator(PathInterpolatorCompat.create(.075f, .82f, .165f, 1));
            // Two milliseconds per pixel, so shrinking by 150 pixels takes 300 ms.
            a.setDuration(DURATION_MULTIPLIER * targetHeight);
            slidePager.startAnimation(a);
        }
    }
    public static final int VIEW_EXPAND_VELOCITY_DIVIDER = 1;
    private static final int DURATION_MULTIPLIER=2;
}
