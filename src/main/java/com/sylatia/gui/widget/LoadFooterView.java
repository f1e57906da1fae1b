/*
 * A centred grey loading message whose minimum height is 50 dp, converted to pixels by the screen
 * density.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Footer that SuperSwipeRefreshLayout shows while the next page loads.
 */
public class LoadFooterView extends TextView {
    private static final int HEIGHT_DP = 50;

    public LoadFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setText("正在加载...");
        // At density 2.0 the minimum height is 100 px.
        setMinimumHeight((int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
    }
}
