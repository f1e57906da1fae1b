/*
 * Drives an author page. The constructor reads the author from shared app data, builds an article
 * interactor limited to that author's user name, and refreshes at once. refreshPage fills the
 * header from the author, clears the list and pagination, then calls loadMoreArticles.
 * loadMoreArticles hands the stored pagination to the interactor and appends the returned
 * articles. The isArticleLoading flag allows one request at a time; each callback clears it, hides
 * progress and ends the view's refresh.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.AuthorPagePresenter;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.sylatia.viewModels.AuthorPageView;

import java.util.List;

public class AuthorPagePresenterImpl extends PresenterImplBase implements AuthorPagePresenter {

    private AuthorPageView authorPageView;
    private LoadArticleInteractor articleInteractor;

    private User author;

    public AuthorPagePresenterImpl(AuthorPageView authorPageView, DataManager dataManager) {

        setDataManager(dataManager);

        this.authorPageView = authorPageView;

        author = null;
        // If reading the author throws, for example when the author page data is null, an alert is
        // shown, the view is asked to finish, and the constructor returns before articleInteractor
        // is created.
        try {
            author = getDataManager().getAppData().getAuthorPageData().getAuthor();
        } catch (Exception e) {
            e.printStackTrace();
            this.authorPageView.showAlertMessage("", "发生未知错误！");
            this.authorPageView.finishThisView();
            return;
        }

        // Reset before refreshPage so the first load starts with no pagination and no request in
        // flight.
        isArticleLoading = false;
        articlePagination = null;

        articleInteractor = new LoadArticleInteractorImpl(getDataManager()).setGetAuthorArticle(author.getUserName());
        registerInteractor(articleInteractor);

        refreshPage();

    }


    /**
     * True from sending a request until one of its three callbacks runs; while set,
     * loadMoreArticles does nothing.
     */
    boolean isArticleLoading;
    /**
     * Pagination returned by the last successful load, passed back to the interactor for the next
     * one; null after refreshPage.
     */
    Pagination articlePagination;

    @Override
    public void loadMoreArticles() {

        if (!isArticleLoading) {
            authorPageView.showProgress();
            isArticleLoading = true;
            articleInteractor.loadArticleList(articlePagination, new OnArticleListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Article> articleList) {
                    articlePagination = pagination;
                    L.d("articlePagination", GsonUtil.getGsonObject().toJson(articlePagination));
                    // A null pagination means no more pages; otherwise hasNext decides whether the
                    // view offers more.
                    if (pagination == null) {
                        authorPageView.setHasMoreArticles(false);
                    } else {
                        authorPageView.setHasMoreArticles(pagination.hasNext());
                    }
                    // Appended, not replaced; the list is cleared only in refreshPage.
                    authorPageView.addArticleList(articleList);
                    isArticleLoading = false;
                    authorPageView.hideProgress();
                    authorPageView.refreshComplete();
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    authorPageView.alertNetworkError(errorCode, message);
                    isArticleLoading = false;
                    authorPageView.hideProgress();
                    authorPageView.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    authorPageView.showAlertMessage(title, errorMessage);
                    isArticleLoading = false;
                    authorPageView.hideProgress();
                    authorPageView.refreshComplete();
                }
            });
        }
    }

    @Override
    public void refreshPage() {
        authorPageView.setAuthorBackground(author.getBackgroundImageUrl());
        authorPageView.setName(author.getNickName());
        authorPageView.setAvatar(author.getAvatarUrl());
        authorPageView.setPageTitle(author.getNickName());
        // Stays false until the first load's result sets it from the new pagination.
        authorPageView.setHasMoreArticles(false);
        authorPageView.setTagLine(author.getTagLine());
        // If a load is still in flight, the loadMoreArticles call below does nothing, and the
        // in-flight result is what fills the cleared list.
        authorPageView.clearArticleList();
        articlePagination = null;
        loadMoreArticles();
    }

    @Override
    public void clickOnArticle(Article article) {
        ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
        articleHandle.handleItem(article, getDataManager());
        authorPageView.navigateToArticlePage();
    }

    @Override
    public void clearData() {
        // After this, a newly constructed presenter throws while reading the author and takes the
        // alert-and-finish path.
        getDataManager().getAppData().setAuthorPageData(null);
    }

    @Override
    public void refreshViews() {
        this.refreshPage();
    }
}
