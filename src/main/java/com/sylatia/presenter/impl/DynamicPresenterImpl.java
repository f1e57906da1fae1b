/*
 * Loads a user's activity feed page by page through the user interactor and turns taps on reviews,
 * articles and things into navigation. Each request takes its page number from the stored
 * pagination, and isLoading allows only one request at a time. refreshViews clears the list and
 * reloads from page one for the last user name. Opening an article first fetches it, then hands it
 * with the data manager to an article handle, then navigates.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnArticleLoadedListener;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.DynamicArray;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.DynamicPresenter;
import com.sylatia.viewModels.DynamicView;

import java.util.List;

public class DynamicPresenterImpl extends PresenterImplBase implements DynamicPresenter {
    private DynamicView view;
    /**
     * Last non-empty name passed to loadDynamics, reused by refreshViews.
     */
    private String userName;
    protected UserInteractor userInteractor;
    private LoadArticleInteractor loadArticleInteractor;
    protected Pagination pagination;
    protected boolean isLoading;


    public DynamicPresenterImpl(DynamicView dynamicView, DataManager dataManager) {
        view = dynamicView;
        setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
        loadArticleInteractor = new LoadArticleInteractorImpl(dataManager);
        registerInteractor(loadArticleInteractor);

    }

    @Override
    public void loadDynamics(String userName) {
        // An empty or null name only ends the refresh indicator; even the stored name is left
        // unchanged.
        if (TextUtils.isEmpty(userName)) {
            view.refreshComplete();
            return;
        }
        this.userName = userName;
        int page;
        if (pagination == null) {
            page = 1;
        } else {
            // Once the last page has been reached, the method returns without calling
            // refreshComplete.
            if (!pagination.hasNext()) {// loading complete
                return;
            }

            page = pagination.getNextPage();
        }

        // The page number is worked out before this guard, so a call made during a pending request
        // still updates userName but sends nothing.
        if (!isLoading) {
            isLoading = true;
            userInteractor.loadUserDynamic(userName, page, new OnBaseSuccessListener<DynamicArray>() {
                @Override
                public void onSuccess(DynamicArray dynamicArray) {
                    pagination = dynamicArray.getMeta().getPagination();
                    view.addList(dynamicArray.getActivities());
                    isLoading = false;
                    view.refreshComplete();
                }

                // Errors are not shown to the user. The flag is cleared and the indicator ended,
                // so the same page can be requested again.
                @Override
                public void onNetworkError(int statusCode, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }


    @Override
    public void clickOnReview(int id) {
        // Only the review id is stored, with any stored review list cleared, before navigating.
        getDataManager().getAppData().setReviews(null);
        getDataManager().getAppData().setReviewId(id);
        view.toReviewDetails();
    }

    @Override
    public void clickOnArticle(int articleId) {
        loadArticleInteractor.loadArticle(String.valueOf(articleId), new OnArticleLoadedListener() {
            @Override
            public void onSuccess(Article article) {
                // If the data manager is null by the time the callback arrives, the result is
                // dropped and no navigation happens.
                if (getDataManager() == null) {
                    return;
                }

                // The handle receives the loaded article and the data manager before the article
                // screen is opened.
                ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
                articleHandle.handleItem(article, getDataManager());
                view.toArticleDetails();

            }

            @Override
            public void onNetworkError(int statusCode, String errorMessage) {
                view.alertNetworkError(statusCode, errorMessage);
            }

            @Override
            public void onError(String s, String errorMessage) {
                view.showAlertMessage(s, errorMessage);
            }
        });
    }


    @Override
    public void clickOnThing(int id) {
        ThingDetailData thingDetailData = new ThingDetailData(id);
        getDataManager().getAppData().setThingDetailData(thingDetailData);
        view.toThingDetails();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Clearing isLoading first lets the reload below send a request even if an earlier one has
        // not answered yet.
        isLoading = false;
        view.clearList();
        pagination = null;
        loadDynamics(userName);
    }

    @Override
    public void clickOnReviewImage(List<ImageBean> images, int position) {
        view.showReviewBigImg(images, position);
    }


}
