/*
 * Fills a caller-owned LinearLayout with rows. Each add method inflates a layout resource and
 * routes it through addItem, which appends it at the end, so order follows the calls. Short
 * dividers use the 14dp-margin layout.
 */
package com.sylatia.common.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;

public class PreferenceListViewImpl implements PreferenceListView {

    private LayoutInflater inflater;
    private Context context;
    private LinearLayout listViewItems;

    /**
     * The context is stored in a field, but here it is only read to get the inflater.
     */
    public PreferenceListViewImpl(Context context, LinearLayout listViewItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listViewItems = listViewItems;
    }

    @Override
    public void addLongDivider() {
        // A null parent leaves the inflated view detached, so the single addView in addItem
        // attaches it.
        View divider_full = inflater.inflate(R.layout.list_item_divider_full,null);
        addItem(divider_full);
    }

    @Override
    public void addShortDivider() {
        View divider_full_margin_14dp = inflater.inflate(R.layout.list_item_divider_full_margin_14dp,null);
        addItem(divider_full_margin_14dp);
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
