/*
 * Lists the articles of the user named by the "user_name" argument, on top of
 * RecyclerViewFragmentBase. initView sets up the layout and adapter, creates the presenter and at
 * once requests the first load. The presenter then calls clearList and addList, which change
 * articleList in place and notify the adapter. Item clicks go to the presenter, which may answer
 * through navigateToArticlePage.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.adapters.ArticleAdapter;
import com.sylatia.model.business.Article;
import com.sylatia.presenter.PersonalArticlePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.PersonalArticlePresenterImpl;
import com.sylatia.viewModels.PersonalArticleView;

import java.util.ArrayList;
import java.util.List;

public class PersonalArticleFragment extends RecyclerViewFragmentBase implements PersonalArticleView<Article> {
    private String userName;
    private List<Article> articleList = new ArrayList<>();
    private ArticleAdapter articleAdapter;
    private PersonalArticlePresenter presenter;

    @Override
    public CharSequence getTitle() {
        return "文章";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment needs an arguments Bundle, or this throws; a missing key only gives a null
        // user name.
        userName = getArguments().getString("user_name");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleAdapter = new ArticleAdapter(getActivity(), articleList);
        recyclerView.setAdapter(articleAdapter);

        articleAdapter.setArticleItemListener(new ArticleAdapter.ArticleItemListener() {
            @Override
            public void clickItem(Article article) {
                // The presenter is looked up at click time, so it only has to exist by the time
                // the user taps.
                presenter.clickOnArticle(article);
            }
        });
        // The presenter must exist before loadMore, because loadMore calls it right away.
        resumePresenter();
        loadMore();
    }

    @Override
    protected void loadMore() {
        // Only the user name is passed; each call uses the same name read in initView.
        presenter.loadMoreArticles(userName);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new PersonalArticlePresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void clearList() {
        articleList.clear();
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void addList(List<Article> articles) {
        // Appends to the existing items, so a refresh needs clearList first.
        articleList.addAll(articles);
        articleAdapter.notifyDataSetChanged();
    }
    @Override
    public void navigateToArticlePage() {
        Intent intentArticlePage = new Intent(getActivity(), ArticleDetailsActivity.class);
        startActivity(intentArticlePage);
    }

}
