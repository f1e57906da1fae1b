/*
 * Builds a horizontal row in code: a label, a bar made of two weighted views in a nested layout,
 * and a percentage text. setRating clamps the ratio to 0 to 1 and splits the bar's weight between
 * the filled and empty parts, so their widths follow the ratio. It then writes the rounded
 * percentage.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a rating distribution: a label ("5星"), a bar filled to the share of ratings with
 * that score, and the share as a percentage.
 */
public class RatingView extends LinearLayout {
    private static final int BAR_DP = 6;

    private final TextView labelView;
    private final View filledBar;
    private final View emptyBar;
    private final TextView percentView;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        labelView = new TextView(context);
        labelView.setTextColor(Color.GRAY);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        // Zero width with weight 1 lets the bar take all the space the two texts leave. Its height
        // is 6 dp, and it has 8 dp margins on both sides.
        LayoutParams barParams = new LayoutParams(0, (int) (BAR_DP * density), 1);
        barParams.leftMargin = barParams.rightMargin = (int) (8 * density);
        addView(bar, barParams);
        filledBar = new View(context);
        filledBar.setBackgroundColor(Color.parseColor("#8E6BB5"));
        emptyBar = new View(context);
        emptyBar.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Both parts start at zero width, so the weights alone decide the split. setRating(0) at
        // the end of the constructor sets them to 0 and 1.
        bar.addView(filledBar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 0));
        bar.addView(emptyBar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        percentView = new TextView(context);
        percentView.setTextColor(Color.GRAY);
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(percentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setRating(0);
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    /**
     * @param ratio the share of all ratings, from 0 to 1
     */
    public void setRating(float ratio) {
        // For 0.375 the filled part gets weight 0.375, the empty part 0.625, and the text reads
        // 38%. Values below 0 or above 1 show as 0% or 100%.
        ratio = Math.max(0, Math.min(1, ratio));
        ((LayoutParams) filledBar.getLayoutParams()).weight = ratio;
        ((LayoutParams) emptyBar.getLayoutParams()).weight = 1 - ratio;
        // Changing the weights in place does not lay the bar out again by itself, so a layout pass
        // is requested.
        filledBar.requestLayout();
        percentView.setText(Math.round(ratio * 100) + "%");
    }
}
