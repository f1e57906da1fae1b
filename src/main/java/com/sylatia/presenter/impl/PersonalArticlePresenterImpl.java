/*
 * Loads one user's articles into a list view, one page at a time, and opens an article when it is
 * tapped. loadMoreArticles picks the next page from the last Pagination the server returned. It
 * sends at most one request at a time through the user interactor and appends each page it gets to
 * the view. refreshViews clears the list and pagination and starts again from page 1 with the last
 * name stored. A generation counter, raised on each refresh, makes callbacks from requests sent
 * before that refresh do nothing.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.PersonalArticlePresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.PersonalArticleView;

public class PersonalArticlePresenterImpl extends PresenterImplBase implements PersonalArticlePresenter {

    private PersonalArticleView<Article> view;
    private Pagination pagination;
    private UserInteractor userInteractor;
    private boolean isLoading;
    private String userName;
    /**
     * Raised only by refreshViews. Each request captures the value at send time, and a callback
     * whose captured value no longer matches returns at once, leaving isLoading, pagination and
     * the list alone.
     */
    private int requestGeneration;

    public PersonalArticlePresenterImpl(PersonalArticleView<Article> listBaseView, DataManager dataManager) {
        this.view = listBaseView;
        setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
    }

    @Override
    public void loadMoreArticles(String name) {
        // A null or empty name only stops the refresh indicator. A non-empty name is kept so that
        // refreshViews can reload the same user.
        if (TextUtils.isEmpty(name)) {
            view.refreshComplete();
            return;
        } else {
            this.userName = name;
        }
        int page = 1;
        // No pagination yet means the first load. After the last page, it ends the refresh
        // indicator and returns.
        if (pagination == null) {
            page = 1;
        } else if (pagination.hasNext()) {
            page = pagination.getNextPage();
        } else {
            view.refreshComplete();
            return;
        }
        // A call while a request is pending does nothing, so fast repeated calls cannot ask for
        // the same page twice.
        if (!isLoading) {
            isLoading = true;
            final int generation = requestGeneration;
            userInteractor.loadUserArticle(name, page, new OnBaseSuccessListener<ArticleArray>() {
                @Override
                public void onSuccess(ArticleArray articleArray) {
                    // Example: page 2 is in flight with generation 0, then refreshViews raises it
                    // to 1 and asks for page 1. When page 2 answers, 0 differs from 1, so its
                    // articles are not added to the new list.
                    if (generation != requestGeneration) {
                        return;
                    }
                    // Pagination is stored before the flag is cleared, so the next call reads the
                    // page after this one.
                    pagination = articleArray.getMeta().getPagination();
                    view.addList(articleArray.getArticles());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Clearing the flag lets the reload below go out while an older request is still pending.
        // The generation bump that follows makes that older request's answer be ignored.
        isLoading = false;
        requestGeneration++;
        view.clearList();
        // With pagination null, loadMoreArticles starts again at page 1.
        pagination = null;
        loadMoreArticles(userName);
    }

    /**
     * Interaction Methods Region
     */

    @Override
    public void clickOnArticle(Article article) {
        ArticleHandle<Article> handle = new ArticleHandleImpl();
        handle.handleItem(article, getDataManager());
        // Both the logged id and the logged title are prefixed with the Article target-type
        // string, and the source is AuthorArticles.
        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString() + article.getTitle(), FabricEvent.Source.AuthorArticles.name());
        view.navigateToArticlePage();
    }
}
