/*
 * Runs keyword searches for articles and loads further pages of results into an
 * ArticleSearchResultView. searchArticle replaces the list with the first page and stores its
 * Pagination. loadMoreArticles follows that pagination's next link and appends the new page,
 * storing the newer pagination. isLoadingMoreArticles ties the two together: it blocks overlapping
 * load-more requests, and a new search made while it is set gets a toast instead. Tapping a result
 * hands the article to ArticleHandleImpl, logs a view event and navigates.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.SearchInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnSearchArticleResultListener;
import com.sylatia.interactor.impl.SearchInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.ArticleResultPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.ArticleSearchResultView;

import java.util.List;

public class ArticleResultPresenterImpl extends PresenterImplBase implements ArticleResultPresenter {
    /**
     * Pagination from the most recent search or load-more response. It stays null until a search
     * succeeds, and its next link is what loadMoreArticles fetches.
     */
    Pagination articlePagination;
    /**
     * True only while a load-more request is pending; each of its three callbacks sets it back to
     * false.
     */
    boolean isLoadingMoreArticles = false;
    SearchInteractor searchInteractor;
    private ArticleSearchResultView searchView;

    public ArticleResultPresenterImpl(ArticleSearchResultView searchView, DataManager dataManager) {
        this.searchView = searchView;
        setDataManager(dataManager);
        this.searchInteractor = new SearchInteractorImpl(dataManager);
        registerInteractor(this.searchInteractor);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void searchArticle(String keyword) {

        // A null keyword is ignored, with no feedback to the view.
        if (keyword != null) {

            // A pending load-more page would be appended to whatever list is showing. Refusing a
            // new search until it returns keeps old-query results out of the new list.
            if (isLoadingMoreArticles) {
                searchView.showToastMessage("Loading, please try again later");
            } else {
                searchInteractor.searchArticle(keyword, new OnSearchArticleResultListener() {
                    @Override
                    public void onNetworkError(int code, String errorMsg) {
                        searchView.alertNetworkError(code, errorMsg);
                    }

                    @Override
                    public void onArticleResult(Pagination pagination, List<Article> articles) {
                        // Storing this pagination restarts paging from this search's next link.
                        // The list is cleared before adding, so an earlier query's articles are
                        // dropped.
                        articlePagination = pagination;
                        searchView.clearArticleList();
                        searchView.addArticleList(articles);
                        searchView.updateUI();
                    }

                    @Override
                    public void onError(String errorTitle, String errorMsg) {
                        searchView.showAlertMessage(errorTitle, errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public void loadMoreArticles() {

        if (!isLoadingMoreArticles) {
            // Nothing happens when no search has succeeded yet or when the last response had no
            // next link, meaning the final page is already shown.
            if (articlePagination != null && articlePagination.getLinks() != null && articlePagination.getLinks().getNext() != null) {
                // The flag is set before the request, so further calls return early until a
                // callback clears it.
                isLoadingMoreArticles = true;
                searchInteractor.loadMoreArticles(articlePagination.getLinks().getNext(), new OnArticleListLoadedListener() {
                    @Override
                    public void onSuccess(Pagination pagination, List<Article> articles) {
                        // The page is appended without clearing, and the new pagination moves the
                        // next link on for the following call.
                        articlePagination = pagination;
                        searchView.addArticleList(articles);
                        searchView.updateUI();
                        isLoadingMoreArticles = false;
                    }

                    @Override
                    public void onNetworkError(int code, String errorMsg) {
                        searchView.alertNetworkError(code, errorMsg);
                        isLoadingMoreArticles = false;
                    }

                    @Override
                    public void onError(String errorTitle, String errorMsg) {
                        searchView.showAlertMessage(errorTitle, errorMsg);
                        isLoadingMoreArticles = false;
                    }
                });
            }
        }
    }

    @Override
    public void clickOnArticle(Article article) {
        ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
        articleHandle.handleItem(article, getDataManager());
        // Same event format as elsewhere, but the source marks the tap as coming from search
        // results.
        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(),
                FabricEvent.TargetType.Article.toString() + article.getTitle(), FabricEvent.Source.SearchResult.name());
        searchView.navigateToArticle();
    }
}
