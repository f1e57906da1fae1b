/*
 * Shows one main-screen tab's article list in a RecyclerView and acts as the view for a
 * MainArticleListPresenter built from the tab's "tabName", "type" and "param" arguments.
 * onCreateView reads those arguments, creates the presenter and wires the adapter.
 * onActivityCreated then either restores the saved list and pagination or shows local articles and
 * requests a refresh. The presenter pushes data back through refreshArticles, addArticleList and
 * clearArticleList, which replace, append to or empty the adapter's data. The latest Pagination is
 * kept and handed back when the adapter asks for more. An outside caller can start a refresh with
 * a callback, which refreshComplete then fires.
 */
package com.sylatia.gui.fragments;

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
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.gui.adapters.ArticleRecyclerViewAdapter;
import com.sylatia.gui.listeners.OnItemClickListener;
import com.sylatia.gui.listeners.OnLoadMoreListener;
import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainArticleListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainArticleListPresenterImpl;
import com.sylatia.viewModels.MainArticleListView;

import java.io.Serializable;
import java.util.List;

public class MainTabArticleListFragment extends FragmentTabBase implements MainArticleListView, OnLoadMoreListener{
    private RecyclerView mRecyclerView;
    private MainArticleListPresenter mMainArticleListPresenter;
    /**
     * Last page info reported by the presenter or restored from saved state; it stays null until
     * one of those sets it, and it is passed back unchanged to loadMoreArticles.
     */
    private Pagination pagination;
    private ArticleRecyclerViewAdapter mAdapter;
    /**
     * Set by refresh(callback) and kept afterwards, so every later refreshComplete also reports to
     * the most recent caller, not just the first one.
     */
    private OnFragmentRefreshCallback callback;//刷新完成的回调

    private String type;
    private String tabName;
    private String param;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle; without one data is null and the
        // next line throws, while a missing key only yields a null string for the presenter.
        Bundle data = getArguments();
        tabName = data.getString("tabName");
        type = data.getString("type");
        param = data.getString("param");
        View view = inflater.inflate(R.layout.list_item_main_tab, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_tab_list);
        // The application object is cast to DataManager, so the app's Application class must
        // implement it or this throws ClassCastException.
        mMainArticleListPresenter = new MainArticleListPresenterImpl(getActivity(), this, tabName, type, param,(DataManager) getActivity().getApplicationContext());
        // The adapter is created here, so onActivityCreated, onSaveInstanceState and onResume
        // depend on onCreateView having run first.
        setRecyclerView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //实现屏幕旋转或回收重建时Fragment重绘使用
        if (savedInstanceState != null) {
            // If no list was saved, fetch a fresh one; otherwise reuse it with the restored
            // pagination so load-more continues from the same page.
            List<Article> list = (List<Article>) savedInstanceState.getSerializable("list");
            pagination = (Pagination)savedInstanceState.getSerializable("pagination");
            if (list == null) {
                mMainArticleListPresenter.refresh();
            } else {
                mAdapter.setArticles(list);
            }
        } else {
            // Cached articles are shown first, and the refresh that follows can replace them
            // through refreshArticles.
            mMainArticleListPresenter.loadLocalArticles();//加载本地数据

            mMainArticleListPresenter.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs getArticles() to return a Serializable list such as ArrayList, otherwise
        // it throws ClassCastException.
        outState.putSerializable("list", (Serializable) mAdapter.getArticles());
        outState.putSerializable("pagination",pagination);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row each time the fragment returns to the foreground.
        mAdapter.notifyDataSetChanged();
    }

    private void setRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ArticleRecyclerViewAdapter(getActivity(), mRecyclerView);
        mAdapter.setOnLoadMoreListener(this);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only the clicked Article goes to the presenter; any navigation comes back
                // through the navigate methods below.
                mMainArticleListPresenter.clickArticle(mAdapter.getItem(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getCurrentArticle() {
        return 0;
    }

    @Override
    public void setCurrentArticle(int id) {

    }

    @Override
    public void navigateToArticleSelected() {
        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
        // Request code 0 marks article details; web pages use 1.
        startActivityForResult(intent,0);
    }

    @Override
    public void navigateToWebpage(String url) {
        startActivityForResult(WebViewActivity.getIntentByURL(getActivity(), url, null), 1);
    }

    @Override
    public void navigateToThingDetails() {
        Intent intent = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void setHasMoreArticle(boolean b) {

    }

    @Override
    public void refreshArticles(Pagination pagination,List<Article> articleList) {
        this.pagination=pagination;

        mAdapter.setArticles(articleList);
    }

    @Override
    public void addArticleList(Pagination pagination,List<Article> articleList) {
        this.pagination=pagination;

        mAdapter.addArticles(articleList);
    }

    @Override
    public void clearArticleList() {
        // Empties the adapter's own list in place, so a redraw is forced right after.
        mAdapter.getArticles().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected PresenterBase getPresenter() {
        return mMainArticleListPresenter;
    }

    @Override
    protected void resumePresenter() {
        // Rebuilds a dropped presenter with the same tab arguments read in onCreateView.
        if (mMainArticleListPresenter==null) {
            mMainArticleListPresenter = new MainArticleListPresenterImpl(getActivity(), this, tabName, type, param, (DataManager) (getActivity().getApplicationContext()));
        }
    }

    @Override
    public void onLoadMore() {

        // Hands over the stored pagination, which is null if no page has arrived yet.
        mMainArticleListPresenter.loadMoreArticles(pagination);
    }
    @Override
    public void refresh(OnFragmentRefreshCallback callback){
        this.callback=callback;
        // Covers a refresh requested while no presenter exists, so the call below has one to use.
        if (mMainArticleListPresenter==null) {
            resumePresenter();
        }
        mMainArticleListPresenter.refresh();

    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        if (callback!=null) {
            callback.onFragmentRefreshCompleted();
        }
    }
}
