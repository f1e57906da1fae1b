/*
 * Lists favorite articles in a RecyclerView, either without a user name or for the user name
 * passed by getIntent, and reloads through the presenter on like and unlike events. initializeView
 * sets the empty-state image and text, attaches an ArticleAdapter over articlesList, registers a
 * local broadcast receiver, creates the presenter and loads the first page. The presenter fills
 * the list through addArticleList and clearArticleList, each of which refreshes the adapter and
 * the empty view. The receiver is unregistered in onDestroy.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ArticleAdapter;
import com.sylatia.gui.receiver.LikeArticleReceiver;
import com.sylatia.model.business.Article;
import com.sylatia.presenter.FavoriteArticlePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.FavoriteArticlePresenterImpl;
import com.sylatia.viewModels.FavoriteArticleView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteArticleActivity extends RecyclerViewBaseActivity implements FavoriteArticleView {

    private FavoriteArticlePresenter presenter;
    /**
     * Backing list shared with rvAdapter. It is changed only by addArticleList and
     * clearArticleList, each followed by notifyDataSetChanged.
     */
    private List<Article> articlesList = new ArrayList<>();
    private ArticleAdapter rvAdapter;
    private String userName;

    private static final String KEY_USER_NAME = "key_user_name";

    private LikeArticleReceiver likeArticleReceiver;


    public static Intent getIntent(Activity activity, String userName) {
        Intent intent = new Intent(activity, FavoriteArticleActivity.class);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }


    @Override
    public void initializeView(Bundle savedInstance) {
        // Called first, before the inherited recyclerView and empty-view fields are used below.
        super.initializeView(savedInstance);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.personal_article_img_emptystatus));
        emptyViewText.setText(R.string.text_no_article_prompt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new ArticleAdapter(this, articlesList);
        rvAdapter.setArticleItemListener(new ArticleAdapter.ArticleItemListener() {
            @Override
            public void clickItem(Article article) {
                presenter.clickArticle(article);
            }
        });
        recyclerView.setAdapter(rvAdapter);
        initReceiver();
        // The presenter must exist before loadMore, which calls it without a null check; the
        // receiver callbacks also use it.
        resumePresenter();
        loadMore();
    }

    private void initReceiver() {
        likeArticleReceiver = new LikeArticleReceiver();
        IntentFilter likeArticleFilter = new IntentFilter();
        // Both the like and the cancel-like action lead to presenter.refreshViews, so either
        // change reloads through the presenter.
        likeArticleFilter.addAction("action_like_article");
        likeArticleFilter.addAction("action_cancel_like_article");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(likeArticleReceiver, likeArticleFilter);

        likeArticleReceiver.setCancelLikeListener(new LikeArticleReceiver.CancelLikeListener() {
            @Override
            public void cancel() {
                presenter.refreshViews();
            }
        });
        likeArticleReceiver.setLikeListener(new LikeArticleReceiver.LikeListener() {
            @Override
            public void like() {
                presenter.refreshViews();
            }
        });
    }

    @Override
    protected void loadMore() {
        // With no user name (null or empty) the list loads through loadMoreArticles; otherwise the
        // named user's favorites are paged.
        if (TextUtils.isEmpty(userName)) {
            presenter.loadMoreArticles();
        } else {
            presenter.loadUserMoreArticles(userName);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new FavoriteArticlePresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setHasMoreArticles(boolean b) {

    }

    @Override
    public void navigateToArticlePage(Article article) {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // Refresh calls loadMore, so it appends the next page; clearing the list is left to
        // clearArticleList.
        loadMore();
    }

    @Override
    public void addArticleList(List<Article> articleList) {
        articlesList.addAll(articleList);
        rvAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(articlesList);
    }

    @Override
    public void clearArticleList() {
        articlesList.clear();
        rvAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(articlesList);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initReceiver, so the
        // receiver stops calling the presenter once the screen is gone.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(likeArticleReceiver);
        super.onDestroy();
    }
}
