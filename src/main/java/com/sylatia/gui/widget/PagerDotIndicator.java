/*
 * Fills a LinearLayout owned by the caller with round dots and recolours them. setNumberDots
 * rebuilds the row with every dot in the dim colour. setCurrentDot then paints the dot at the
 * given index white and the others dim. setCurrentDot works on whatever children the container
 * holds, so it relies on setNumberDots having built them with GradientDrawable backgrounds.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class PagerDotIndicator {
    private static final int DOT_DP = 6;
    private static final int COLOR_CURRENT = Color.WHITE;
    private static final int COLOR_OTHER = Color.parseColor("#80FFFFFF");

    private final Context context;
    private final LinearLayout container;

    public PagerDotIndicator(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    public void setNumberDots(int number) {
        container.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // Dot side in px: at density 3.0 it is 18, with 9 px margins on each side, so neighbouring
        // dots sit one dot width apart.
        int size = (int) (DOT_DP * density);
        for (int i = 0; i < number; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(COLOR_OTHER);
            dot.setBackground(shape);
            container.addView(dot);
        }
        // A single page needs no indicator.
        container.setVisibility(number > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCurrentDot(int index) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // An index outside 0 to count-1 leaves every dot dim.
            GradientDrawable shape = (GradientDrawable) container.getChildAt(i).getBackground();
            shape.setColor(i == index ? COLOR_CURRENT : COLOR_OTHER);
        }
    }
}
