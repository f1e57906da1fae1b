/*
 * Implements ProgressBar on a ProgressWheel and accepts a null wheel, which makes every call
 * except setToolBarHeight a no-op. It reads the spinning state from the wheel itself. dragDown
 * sets the arc's sweep instead of rotating the view, and lowers the wheel by the same share of the
 * toolbar height.
 */
package com.sylatia.gui.widget;

import android.view.View;

/**
 * Drives a ProgressWheel: hidden at rest, spinning while progress shows, its arc following the
 * drag angle.
 */
public class ProgressWheelBar implements ProgressBar {
    private final ProgressWheel wheel;
    private int toolBarHeight;

    public ProgressWheelBar(ProgressWheel wheel) {
        this.wheel = wheel;
        if (wheel != null)
            wheel.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (wheel == null)
            return;
        // Clears any drag drop so the spinning wheel shows at its rest position.
        wheel.setTranslationY(0);
        wheel.setVisibility(View.VISIBLE);
        wheel.setSpinning(true);
    }

    @Override
    public void hideProgress() {
        if (wheel == null)
            return;
        wheel.setSpinning(false);
        wheel.setAngle(0);
        wheel.setVisibility(View.GONE);
    }

    @Override
    public void dragDown(int degree) {
        if (wheel == null || wheel.isSpinning())
            return;
        degree = Math.max(0, Math.min(360, degree));
        wheel.setVisibility(degree > 0 ? View.VISIBLE : View.GONE);
        wheel.setAngle(degree);
        wheel.setTranslationY(toolBarHeight * degree / 360f);
    }

    @Override
    public void setToolBarHeight(int height) {
        toolBarHeight = Math.max(0, height);
    }
}
