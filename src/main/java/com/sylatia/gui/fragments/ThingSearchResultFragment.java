/*
 * Shows search results as a two-column grid of things, backed by a thing result presenter. search
 * hands the query to the presenter, which reports back by calling clearThingList and addThingList
 * and then updateUI. The list edits alone do not refresh the grid, so updateUI must follow them.
 * Tapping a tile and the scroll listener's requests for more items both go through the presenter.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.adapters.ThingAdapter;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.ThingResultPresenter;
import com.sylatia.presenter.impl.ThingResultPresenterImpl;
import com.sylatia.viewModels.ThingResultView;

import java.util.ArrayList;
import java.util.List;

public class ThingSearchResultFragment extends BaseSearchResultFragment implements ThingResultView{

    /**
     * Created lazily by resumePresenter; the click and scroll callbacks call through it whenever
     * they fire.
     */
    public ThingResultPresenter presenter;
    private ThingAdapter rvAdapter;
    private List<Thing> thingList = new ArrayList<>();

    @Override
    public void initRecyclerView(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new ThingAdapter.ThingRVSpaceItemDecoration(getActivityBase(), 0));

        rvAdapter = new ThingAdapter(getActivityBase(), thingList);
        rvAdapter.setThingItemListener(new ThingAdapter.ThingItemListener() {
            @Override
            public void clickItem(Thing thing) {
                presenter.clickOnThing(thing);
            }
        });
        recyclerView.setAdapter(rvAdapter);
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                presenter.loadMoreThings();
            }
        }));
    }
    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new ThingResultPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void navigateToThing() {
        Intent in = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(in);

    }

    @Override
    public void search(String searchStr) {
        presenter.searchThing(searchStr);
    }

    @Override
    public void addThingList(List<Thing> datas) {
        thingList.addAll(datas);
    }

    @Override
    public void clearThingList() {
        thingList.clear();
    }

    @Override
    public void updateUI() {
        if (thingList.size() == 0){
            visibleEmptyView();
        }else {
            goneEmptyView();
        }

        rvAdapter.notifyDataSetChanged();
    }
}
