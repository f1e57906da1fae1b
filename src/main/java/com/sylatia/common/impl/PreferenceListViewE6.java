/*
 * Fills a caller-owned LinearLayout with rows. Each add method inflates a layout resource and
 * hands it to addItem, which appends it at the end, so views appear in the order the methods are
 * called. Long dividers get a fixed light grey background set in code.
 */
package com.sylatia.common.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;

public class PreferenceListViewE6 implements PreferenceListView {

    private LayoutInflater inflater;
    private LinearLayout listViewItems;

    public PreferenceListViewE6(Context context, LinearLayout listViewItems) {
        this.inflater = LayoutInflater.from(context);
        this.listViewItems = listViewItems;
    }

    @Override
    public void addLongDivider() {
        // Inflated with a null parent, so the view stays detached until addItem attaches it.
        View divider_full = inflater.inflate(R.layout.list_item_divider_full,null);
        divider_full.setBackgroundColor(Color.parseColor("#e6e6e6"));
        addItem(divider_full);
    }

    @Override
    public void addShortDivider() {
        View divider_full_margin_20 = inflater.inflate(R.layout.list_item_divider_full_margin_20,null);
        addItem(divider_full_margin_20);
    }

    @Override
    public void addEmptySpace() {
        View settings_empty_item = inflater.inflate(R.layout.settings_empty_item,null);
        addItem(settings_empty_item);
    }

    @Override
    public void addItem(View view) {
        listViewItems.addView(view);
    }
}
