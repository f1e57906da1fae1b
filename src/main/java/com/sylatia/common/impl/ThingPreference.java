/*
 * Fills a caller-owned LinearLayout with rows, using its own divider and empty-space layouts but
 * the shared 14dp-margin short divider. Each add method inflates a resource and appends it through
 * addItem, so rows appear in call order.
 */
package com.sylatia.common.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;

public class ThingPreference implements PreferenceListView {

    private LayoutInflater inflater;
    private Context context;
    private LinearLayout listViewItems;

    public ThingPreference(Context context, LinearLayout listViewItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listViewItems = listViewItems;
    }

    @Override
    public void addLongDivider() {
        View thing_details_preference_divider_full = inflater.inflate(R.layout.thing_details_preference_divider_full,null);
        addItem(thing_details_preference_divider_full);
    }

    @Override
    public void addShortDivider() {
        View divider_full_margin_14dp = inflater.inflate(R.layout.list_item_divider_full_margin_14dp,null);
        addItem(divider_full_margin_14dp);
    }

    @Override
    public void addEmptySpace() {
        // A null parent leaves the view detached, so the addView in addItem is its only point of
        // attachment.
        View thing_details_preference_empty_item = inflater.inflate(R.layout.thing_details_preference_empty_item,null);
        addItem(thing_details_preference_empty_item);
    }

    @Override
    public void addItem(View view) {
        listViewItems.addView(view);
    }
}
