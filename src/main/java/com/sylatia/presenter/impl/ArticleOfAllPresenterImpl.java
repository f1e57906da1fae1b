/*
 * Shows a tag's list of articles and opens the one the user taps. loadArticles passes the tag,
 * sort order and page to a LoadArticleOfAllInteractor, with this presenter as listener. Results
 * and failures come back through onSuccess, onNetworkError and onError and go straight to the
 * ArticleOfAllView. A tap clears shared article data, hands the article to an ArticleHandleImpl,
 * logs a view event and navigates.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleOfAllInteractor;
import com.sylatia.interactor.callbacks.OnArticleLoadAllListener;
import com.sylatia.interactor.impl.LoadArticleOfAllInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.ArticleList;
import com.sylatia.presenter.ArticleOfAllPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.ArticleOfAllView;

/**
 * ArticleOfAllPresenter Implements
 */
public class ArticleOfAllPresenterImpl extends PresenterImplBase implements ArticleOfAllPresenter, OnArticleLoadAllListener {


    private ArticleOfAllView view;
    private LoadArticleOfAllInteractor interactor;

    public ArticleOfAllPresenterImpl(ArticleOfAllView view, DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);
        interactor = new LoadArticleOfAllInteractorImpl(dataManager);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }


    @Override
    public void loadArticles(String tagId, String sortBy, int nextPage) {
        // The presenter passes itself as the listener, so each page comes back through the
        // callbacks below.
        interactor.loadAll(tagId, sortBy, nextPage, this);
    }

    @Override
    public void clickItemArticle(Article article) {
        // The reset runs before handleItem gets the same DataManager, so whatever article state it
        // stores starts out empty.
        getDataManager().getAppData().resetArticleData();
        ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
        articleHandle.handleItem(article, getDataManager());
        // Both the event id and name begin with the Article target type's string, followed by the
        // article's id or title. The source records that the tap came from tag-related articles.
        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(),
                FabricEvent.TargetType.Article.toString() + article.getTitle(),
                FabricEvent.Source.TagRelatedArticles.name());
        // Navigation comes last, after the article has been handed over and logged.
        view.navigateToArticle();
    }

    @Override
    public void onSuccess(ArticleList response) {
        view.loadArticles(response);
    }

    @Override
    public void onNetworkError(int code, String errorMessage) {
        view.alertNetworkError(code, errorMessage);
    }

    @Override
    public void onError(String errorTitle, String errorMsg) {
        view.showAlertMessage(errorTitle, errorMsg);
    }
}
