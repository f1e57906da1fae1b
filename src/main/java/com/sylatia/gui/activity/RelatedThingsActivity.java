/*
 * Shows a two-column grid of Thing items that the presenter supplies. The adapter is given
 * thingsList once, in initializeView. setThingsList then replaces the list's contents in place and
 * tells the adapter to redraw. A tapped item goes to the presenter, and navigateToThing opens
 * ThingDetailActivity without passing any extras.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ThingAdapter;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.RelatedThingPresenter;
import com.sylatia.presenter.impl.RelatedThingPresenterImpl;
import com.sylatia.viewModels.RelatedThingView;

import java.util.ArrayList;
import java.util.List;

public class RelatedThingsActivity extends ActivityBase implements RelatedThingView {
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<Thing> thingsList = new ArrayList<>();
    private RecyclerView rvThings;
    private ThingAdapter rvAdapter;
    private RelatedThingPresenter presenter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_related_things;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        rvThings = (RecyclerView) findViewById(R.id.rv_related_things);
        // The grid has two columns, and the item decoration is created with a spacing argument of
        // 0.
        rvThings.setLayoutManager(new GridLayoutManager(this, 2));
        rvThings.addItemDecoration(new ThingAdapter.ThingRVSpaceItemDecoration(this, 0));
        rvAdapter = new ThingAdapter(this, thingsList);
        rvAdapter.setThingItemListener(new ThingAdapter.ThingItemListener() {
            @Override
            public void clickItem(Thing thing) {
                // presenter is set by resumePresenter at the end of initializeView, before any
                // item can be tapped.
                presenter.clickOnThing(thing);
            }

        });
        rvThings.setAdapter(rvAdapter);


        resumePresenter();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new RelatedThingPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setThingsList(List<Thing> thingsList) {
        // The list is cleared and refilled rather than replaced so the adapter keeps its
        // reference. If the list passed in is this same list, clearing it first leaves it empty.
        this.thingsList.clear();
        this.thingsList.addAll(thingsList);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToThing() {
        // The intent carries no extras, so ThingDetailActivity gets no data about which item was
        // tapped from this intent.
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }
}
