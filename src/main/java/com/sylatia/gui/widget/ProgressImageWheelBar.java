/*
 * Implements ProgressBar on a wheel image. showProgress starts an endless linear 800 ms turn
 * around the view's centre. hideProgress stops it and resets rotation, drop and visibility.
 * dragDown turns and lowers the idle wheel by hand. The spinning flag makes repeated showProgress
 * calls no-ops and makes dragDown ignore input until hideProgress clears it.
 */
package com.sylatia.gui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Drives a wheel image: hidden at rest, spinning while progress shows, turned and slid down by
 * hand while a list is dragged.
 */
public class ProgressImageWheelBar implements ProgressBar {
    private static final int SPIN_DURATION = 800;

    private final View wheel;
    private int toolBarHeight;
    private boolean spinning;

    public ProgressImageWheelBar(ImageView wheel) {
        this.wheel = wheel;
        wheel.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (spinning)
            return;
        spinning = true;
        wheel.setVisibility(View.VISIBLE);
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(SPIN_DURATION);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        wheel.startAnimation(animation);
    }

    @Override
    public void hideProgress() {
        spinning = false;
        wheel.clearAnimation();
        wheel.setRotation(0);
        wheel.setTranslationY(0);
        wheel.setVisibility(View.GONE);
    }

    @Override
    public void dragDown(int degree) {
        // A running spin keeps its place; dragging only moves the wheel at rest.
        if (spinning)
            return;
        // Degrees are clamped to 0 to 360. With a 120 px toolbar height, 180 degrees turns the
        // wheel half round and drops it 60 px, while 0 hides it.
        degree = Math.max(0, Math.min(360, degree));
        wheel.setVisibility(degree > 0 ? View.VISIBLE : View.GONE);
        wheel.setRotation(degree);
        wheel.setTranslationY(toolBarHeight * degree / 360f);
    }

    @Override
    public void setToolBarHeight(int height) {
        toolBarHeight = Math.max(0, height);
    }
}
