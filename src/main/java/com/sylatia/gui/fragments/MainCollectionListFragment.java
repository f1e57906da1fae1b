/*
 * Lists collections in a RecyclerView that loads more as it scrolls, with a presenter fetching the
 * data and calling back to replace, append or clear the adapter's list. The presenter is created
 * in onCreateView, or lazily when refresh arrives first. On a fresh start, onActivityCreated loads
 * locally stored collections and then refreshes; after recreation it restores the list and
 * pagination saved by onSaveInstanceState. Every page the presenter delivers updates the stored
 * pagination, which onLoadMore passes back to fetch the next page. A refresh started with a
 * callback fires that callback once, when refreshComplete is called.
 */
package com.sylatia.gui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.adapters.CollectionRecyclerViewAdapter;
import com.sylatia.gui.listeners.OnItemClickListener;
import com.sylatia.gui.listeners.OnLoadMoreListener;
import com.sylatia.model.business.Collection;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainCollectionListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainCollectionListPresenterImpl;
import com.sylatia.viewModels.TabCollectionListView;

import java.io.Serializable;
import java.util.List;

public class MainCollectionListFragment extends FragmentTabBase implements TabCollectionListView,OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private CollectionRecyclerViewAdapter mAdapter;
    private MainCollectionListPresenter mMainCollectionListPresenter;
    private OnFragmentRefreshCallback callback;
    /**
     * Paging state of the most recently delivered page; it is null until the first page arrives or
     * is restored.
     */
    private Pagination  pagination;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_item_main_tab,container,false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_tab_list);
        // A new presenter is created each time the view is created, replacing any earlier one.
        mMainCollectionListPresenter = new MainCollectionListPresenterImpl(getActivity(),this
                , (DataManager) getActivity().getApplicationContext());
        setRecyclerView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null){
            // Keys must match those written in onSaveInstanceState.
            List<Collection> list = (List<Collection>)savedInstanceState.getSerializable("list");
            pagination = (Pagination)savedInstanceState.getSerializable("pagination");
            // Without a saved list the data is fetched again; otherwise the saved list is shown
            // without a network call.
            if(list == null){
                mMainCollectionListPresenter.refresh();
            } else {
                mAdapter.setCollections(list);
            }

        } else {
            // Local collections come first so something shows while the refresh is running.
            mMainCollectionListPresenter.loadLocalCollections();
            mMainCollectionListPresenter.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires the adapter's list to implement Serializable, or saving fails.
        outState.putSerializable("list",(Serializable)mAdapter.getCollections());
        outState.putSerializable("pagination",pagination);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void setRecyclerView(){

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CollectionRecyclerViewAdapter(getActivity(),mRecyclerView);
        mAdapter.setOnLoadMoreListener(this);
        // The clicked position is mapped to a collection through the adapter, so it must index the
        // adapter's current list.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mMainCollectionListPresenter.clickCollection(mAdapter.getItem(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public int getCurrentCollection() {
        return 0;
    }

    @Override
    public void setCurrentCollection(int id) {

    }

    @Override
    public void navigateToCollectionSelected(String hashOrId) {
        Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
        // The detail screen is given a fixed type marker and the hash or id as extras.
        intent.putExtra("collection_type","fromCollectionList");
        intent.putExtra("collection_id",hashOrId);
        startActivity(intent);
    }

    @Override
    public void navigateToWebpage(String url) {

    }

    @Override
    public void navigateToThingDetails() {

    }

    @Override
    public void setHasMoreCollection(boolean hasMoreCollection) {
        // Ignored if no adapter exists yet.
        if(mAdapter != null) {
            mAdapter.setHasMoreCollections(hasMoreCollection);
        }
    }



    @Override
    public void refreshCollections(Pagination pagination, List<Collection> collections) {
        // The pagination is kept so the next onLoadMore continues from this page.
        this.pagination = pagination;
        mAdapter.setCollections(collections);
    }

    @Override
    public void addCollectionList(Pagination pagination,List<Collection> collectionList) {
        this.pagination = pagination;
        mAdapter.addCollections(collectionList);
    }

    @Override
    public void clearCollectionList() {
        // The adapter's own list is emptied in place, then redrawn.
        mAdapter.getCollections().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected PresenterBase getPresenter() {
        return mMainCollectionListPresenter;
    }

    @Override
    protected void resumePresenter() {
        if(mMainCollectionListPresenter == null){

            mMainCollectionListPresenter = new MainCollectionListPresenterImpl(getActivity(),this
                    , (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void onLoadMore() {
        // Passes whatever pagination was stored last, which can still be null.
        mMainCollectionListPresenter.loadMoreCollections(pagination);
    }


    @Override
    public void refresh(OnFragmentRefreshCallback callback) {
        this.callback = callback;
        // A refresh can arrive before onCreateView has run, so the presenter is created on demand.
        if(mMainCollectionListPresenter == null) {
            resumePresenter();
        }
        mMainCollectionListPresenter.refresh();
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // The callback is cleared before it is invoked, so each refresh notifies at most once, and
        // a callback that starts a new refresh keeps its new registration.
        OnFragmentRefreshCallback pending = callback;
        callback = null;
        if(pending != null){
            pending.onFragmentRefreshCompleted();
        }
    }
}
