package com.sylatia.gui.widget;

/**
 * The app's progress indicator, driven by ActivityBase and FragmentBase: shown while a request
 * runs, and turned by hand while a list is pulled down.
 */
public interface ProgressBar {
    void showProgress();

    void hideProgress();

    /**
     * Turns the wheel to the given angle in degrees (0 to 360) while the user drags.
     */
    void dragDown(int degree);

    /**
     * The toolbar height in px; the wheel slides down by up to this much while dragged.
     */
    void setToolBarHeight(int height);
}
