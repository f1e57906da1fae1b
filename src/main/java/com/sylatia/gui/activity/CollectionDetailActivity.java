/*
 * Shows one collection and its articles in a RecyclerView, with a loading view while the
 * collection loads. initializeView reads the collection id from the launching intent and finishes
 * with an error toast when it is missing; otherwise it sets up the list and the presenter and asks
 * CollectionDetailPresenter to load the collection. The presenter answers through setCollection
 * and setArticleList, which feed CollectionDetailArticleAdapter, and an adapter observer re-checks
 * the loading flag on each change. Article taps and the share menu item go to the presenter, which
 * calls back navigateToArticle or navigateToShare.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.CollectionDetailArticleAdapter;
import com.sylatia.gui.listeners.OnItemClickListener;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Collection;
import com.sylatia.presenter.CollectionDetailPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.CollectionDetailPresenterImpl;
import com.sylatia.viewModels.CollectionDetailView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailActivity extends ActivityBase implements CollectionDetailView {
    /**
     * Intent extra key whose value may be a hash or an id; an empty value aborts the screen.
     */
    public static final String COLLECTION_TAG = "collection_id";
    /**
     * Intent extra key naming where the screen was opened from; the value "fromCollectionList"
     * skips clearing the push notification.
     */
    public static final String COLLECTION_TYPE = "collection_type";
    private CollectionDetailPresenter mCollectionDetailPresenter;
    private RecyclerView mRecyclerView;
    private CollectionDetailArticleAdapter mCollectionDetailArticleAdapter;
    private String mHashOrId;
    /**
     * True from the first load request until setCollection; checkAdapterIsLoading reads it to show
     * or hide the loading view.
     */
    private boolean isLoading;
    private List<Article> mArticleList;
    private View mLoadingView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_collection_detail;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        Intent intent = getIntent();
        if (null == intent) {
            Toast.makeText(this, "数据错误1", Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {

            String collectionType = intent.getStringExtra(COLLECTION_TYPE);

            // Unless opened from the collection list, the JPush notification whose id the intent
            // carries is cleared, using 0 when that extra is absent.
            if(!TextUtils.equals("fromCollectionList",collectionType)) {
                JPushInterface.clearNotificationById(this,
                        getIntent().getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
            }

            mHashOrId = intent.getStringExtra(COLLECTION_TAG);

            if (TextUtils.isEmpty(mHashOrId)) {
                Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT)
                        .show();
                finish();
            } else {
                mLoadingView = findViewById(R.id.rela_loading_view);

                mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_collection_detail);
                mArticleList = new ArrayList<Article>();

                setRecyclerView(mArticleList);

                resumePresenter();

                // Set before the request, so any adapter change that arrives before setCollection
                // keeps the loading view shown.
                isLoading = true;
                mCollectionDetailPresenter.refreshCollectionDetail(mHashOrId);
            }
        }
    }

    private void setRecyclerView(List<Article> articleList) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created and given its item-click handler only once, and a later call just
        // swaps in the given articles. The observer below is added on every call.
        if (null == mCollectionDetailArticleAdapter) {
            mCollectionDetailArticleAdapter = new CollectionDetailArticleAdapter(this);
            mRecyclerView.setAdapter(mCollectionDetailArticleAdapter);
            mCollectionDetailArticleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    mCollectionDetailPresenter.clickArticle((mCollectionDetailArticleAdapter.getItem(position)));
                }
            });
        } else {
            mCollectionDetailArticleAdapter.setArticles(articleList);
        }
        mCollectionDetailArticleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkAdapterIsLoading();
            }

        });

    }

    /**
     * Runs only from the adapter observer, so the loading view changes only when the adapter
     * reports a change, not when isLoading itself is set.
     */
    private void checkAdapterIsLoading() {
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the share item and leaves other items unhandled.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.share:
                mCollectionDetailPresenter.clickOnShareButton();
                result = true;
                break;
        }
        return result;
    }


    @Override
    protected PresenterBase getPresenter() {
        return mCollectionDetailPresenter;
    }

    @Override
    protected void resumePresenter() {
        if (mCollectionDetailPresenter == null)
            mCollectionDetailPresenter = new CollectionDetailPresenterImpl(this, (DataManager) getApplicationContext());
    }

    @Override
    public void setCollection(Collection collection) {
        // Cleared before the collection reaches the adapter, so the change notification that
        // follows, if the adapter sends one, hides the loading view.
        isLoading = false;
        mCollectionDetailArticleAdapter.setCollection(collection);
    }

    @Override
    public void setArticleList(List<Article> articleList) {
        mCollectionDetailArticleAdapter.setArticles(articleList);
    }

    @Override
    public void navigateToShare(Collection collection) {
        startActivity(SocialShareActivity.getIntent(this, SocialShareActivity.SHARE_COLLECTION, collection));
    }

    @Override
    public void navigateToArticle() {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToThing() {
    }

    @Override
    public void navigateToWebView(String url) {
    }
}
