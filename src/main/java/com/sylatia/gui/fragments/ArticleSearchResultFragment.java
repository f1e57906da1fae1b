/*
 * Shows article search results in a vertical list driven by an article presenter. The base
 * fragment's onCreateView calls initRecyclerView, which binds each Article to a row and sends row
 * taps and scroll-driven paging to the presenter. The presenter reports results back through
 * clearArticleList, addArticleList and updateUI, and updateUI switches between the list and the
 * empty view. FragmentBase.onAttach calls resumePresenter before any view exists, so the presenter
 * is already built when these callbacks run.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.model.business.Article;
import com.sylatia.presenter.ArticleResultPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ArticleResultPresenterImpl;
import com.sylatia.viewModels.ArticleSearchResultView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleSearchResultFragment extends BaseSearchResultFragment implements ArticleSearchResultView {

    /**
     * This same list object is handed to the adapter at construction, so it is changed in place
     * with clear and addAll and never reassigned; a new list would not be seen by the adapter.
     */
    private List<Article> articleList = new ArrayList<>();

    /**
     * Assigned only in resumePresenter; the row click and load-more callbacks dereference it
     * without a null check.
     */
    public ArticleResultPresenter presenter;

    private CommonAdapter<Article> rvAdapter;

    @Override
    public void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new CommonAdapter<Article>(getActivity(), R.layout.list_item_article_list_author_color_inv,articleList) {
            @Override
            protected void convert(ViewHolder holder, final Article article, int position) {
                holder.setText(R.id.textView_article_main_title, article.getTitle());
                holder.setText(R.id.textView_article_num_liked, String.valueOf(article.getLikeCount()));
                holder.setText(R.id.textView_num_reviews, String.valueOf(article.getHitCount()));
                // The like icon is chosen again on every bind, because recycled rows would
                // otherwise keep the heart state of the article they showed before.
                if (article.isLiked()) {
                    holder.setImageResource(R.id.imageView_article_like, R.drawable.home_card_img_heart_hl);
                } else {
                    holder.setImageResource(R.id.imageView_article_like, R.drawable.home_card_img_heart_nor);
                }

                ImageView imgCover = holder.getView(R.id.imageView_article_top_image);
                // fit() scales the cover to the ImageView bounds, and the same placeholder covers
                // both the loading state and a failed load.
                Picasso.with(getActivity())
                        .load(article.getFeaturedImageUrl())
                        .fit()
                        .placeholder(R.drawable.loading_placeholder)
                        .error(R.drawable.loading_placeholder)
                        .into(imgCover);

                // The listener is replaced on each bind and captures this row's final article, so
                // a recycled row always reports the article it currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.clickOnArticle(article);
                    }
                });
            }
        };
        recyclerView.setAdapter(rvAdapter);
        // When the scroll listener asks for more, the presenter is asked for the next page, which
        // arrives later through addArticleList.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                presenter.loadMoreArticles();
            }
        }));
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Creating the presenter only once means a fragment that is detached and attached again
        // keeps its existing presenter and its state.
        if (presenter == null) {
            presenter = new ArticleResultPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void navigateToArticle() {
        // The intent carries no article data; it only opens the details screen.
        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void search(String searchText) {
        presenter.searchArticle(searchText);
    }

    @Override
    public void addArticleList(List<Article> articleList) {
        // Results are appended, so a new search needs clearArticleList first; notifyDataSetChanged
        // then redraws every row.
        this.articleList.addAll(articleList);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearArticleList() {
        articleList.clear();
        rvAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateUI() {
        // The empty view depends only on the current list size, so updateUI must run after the
        // results have been added or it will show the empty state.
        if(articleList.size() == 0){
            visibleEmptyView();
        } else {
            goneEmptyView();
        }
    }


}
