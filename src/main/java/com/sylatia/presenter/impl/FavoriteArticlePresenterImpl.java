/*
 * Pages through liked articles, either the current user's own through a liked-article interactor
 * or a named user's through the user interactor, and opens an article when it is tapped. Both
 * sources report to one shared listener. That listener stores the returned pagination, tells the
 * view whether more pages exist and appends the articles. The isLoadingArticle flag and the stored
 * pagination decide together whether a request is sent.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.ArticleDetailsData;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.impl.LoadUserLikedArticleInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.FavoriteArticlePresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.FavoriteArticleView;

import java.util.List;

public class FavoriteArticlePresenterImpl extends PresenterImplBase implements FavoriteArticlePresenter {

    private FavoriteArticleView view;

    private boolean isLoadingArticle = false;
    /**
     * Null means nothing has been loaded, so the next request starts over. It is replaced by every
     * successful result.
     */
    private Pagination articlePagination;

    private LoadArticleInteractor articleInteractor;
    private UserInteractor userInteractor;

    public FavoriteArticlePresenterImpl(FavoriteArticleView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        this.articlePagination = null;

        articleInteractor = new LoadUserLikedArticleInteractorImpl(dataManager);
        registerInteractor(articleInteractor);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
    }

    /**
     * Shared by both load paths, so a page from either source replaces the stored pagination.
     */
    private OnArticleListLoadedListener onArticleListLoadedListener = new OnArticleListLoadedListener() {
        @Override
        public void onSuccess(Pagination pagination, List<Article> articles) {
            articlePagination = pagination;
            // A result with a null pagination is treated as having no more pages.
            if (pagination == null) {
                view.setHasMoreArticles(false);
            } else {
                view.setHasMoreArticles(articlePagination.hasNext());
            }
            view.addArticleList(articles);
            isLoadingArticle = false;
            view.refreshComplete();
        }

        @Override
        public void onNetworkError(int statusCode, String errorMessage) {
            // Pagination is left unchanged, so the next call retries from the same position.
            view.alertNetworkError(statusCode, errorMessage);
            isLoadingArticle = false;
            view.refreshComplete();
        }

        public void onError(String errorTitle, String errorDescription) {
            view.showAlertMessage(errorTitle, errorDescription);
            isLoadingArticle = false;
            view.refreshComplete();
        }

    };

    @Override
    public void clickArticle(Article article) {
        // Article details data is stored in app data with the click mode before the event is
        // logged and the view navigates.
        final ArticleDetailsData data = new ArticleDetailsData();
        data.setArticle(article);
        // MODE_ARTICLE is set for a plain article click.
        data.setClickMode(ArticleDetailsData.MODE_ARTICLE);
        getDataManager().getAppData().setArticleDetailsData(data);
        // Logs an article-view event whose id and title both carry the target-type prefix, with
        // the liked-articles source.
        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString()+article.getTitle(), FabricEvent.Source.MyLikedArticles.name());
        view.navigateToArticlePage(article);
    }

    @Override
    public void loadMoreArticles() {
        loadArticles(null);
    }

    @Override
    public void loadUserMoreArticles(String userName){
        loadArticles(userName);
    }

    private void loadArticles(String userName) {
        // A request is sent only when nothing is loaded yet or the last page reports a next one,
        // and no other request is pending. Otherwise the call does nothing.
        if (articlePagination == null || articlePagination.hasNext()) {
            if (!isLoadingArticle) {
                isLoadingArticle = true;

                // A null or empty name loads the list through articleInteractor; any other name
                // loads that user's liked articles.
                if(TextUtils.isEmpty(userName)){
                    articleInteractor.loadArticleList(articlePagination, onArticleListLoadedListener);
                }else{
                    userInteractor.loadUserLikeArticles(userName,articlePagination,onArticleListLoadedListener);
                }


            }
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Resets local state only; reloading is left to the view's refresh.
        view.clearArticleList();
        articlePagination = null;
        view.refresh();

    }


}
