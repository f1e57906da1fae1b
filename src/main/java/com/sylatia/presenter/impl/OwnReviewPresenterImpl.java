/*
 * Lists the current user's own reviews page by page and forwards taps on them. loadReviews resets
 * paging and fetches page 1, and loadMoreReviews continues from the stored Pagination. One
 * isLoading flag covers both, so a reload and a load-more never run together. Likes and cancelled
 * likes are delegated to HandleReviewItem with this presenter's ReviewLikeInteractor, and item
 * taps store the review in app data before navigating.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.ReviewLikeInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.OwnReviewPresenter;
import com.sylatia.tools.HandleReviewItem;
import com.sylatia.viewModels.OwnReviewView;

import java.util.List;

public class OwnReviewPresenterImpl extends PresenterImplBase implements OwnReviewPresenter {
    private OwnReviewView view;
    private ReviewsInteractor reviewsInteractor;
    private ReviewLikeInteractor reviewLikeInteractor;

    /**
     * Shared by loadReviews and loadMoreReviews. Every path that sets it also clears it, including
     * the branch with no next page.
     */
    private boolean isLoading = false;
    /**
     * Null until the first page arrives. While null, loadMoreReviews requests nothing.
     */
    private Pagination pagination = null;


    public OwnReviewPresenterImpl(OwnReviewView ownReviewView, DataManager dataManager){
        this.view = ownReviewView;
        setDataManager(dataManager);

        reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        registerInteractor(reviewsInteractor);

        reviewLikeInteractor = new ReviewLikeInteractorImpl(dataManager);
        registerInteractor(reviewLikeInteractor);
    }

    @Override
    public void clearData() {
    }

    @Override
    public void refreshViews() {
        loadReviews();
    }

    @Override
    public void loadReviews() {
        if(!isLoading){
            isLoading = true;
            // Cleared up front, so a failed reload leaves loadMoreReviews with nothing to continue
            // from.
            pagination = null;

            reviewsInteractor.loadOwnReviews(1, new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray reviewsArray) {
                    // Each page replaces the stored pagination with the one from the response
                    // metadata.
                    pagination = reviewsArray.getMeta().getPagination();
                    view.showOwnReviews(reviewsArray.getReviews());
                    isLoading = false;
                    view.refreshComplete();
                }

                // Errors only release the flag and end the refresh indicator. Unlike the
                // notification presenters, no alert is shown.
                @Override
                public void onNetworkError(int code, String message) {
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadMoreReviews() {
        if(!isLoading){
            isLoading = true;

            // More is fetched only when a page has already loaded and reports a next one; the page
            // number comes from pagination.getNextPage().
            if(pagination != null && pagination.hasNext()){
                int page = pagination.getNextPage();
                reviewsInteractor.loadOwnReviews(page, new OnBaseSuccessListener<ReviewsArray>() {
                    @Override
                    public void onSuccess(ReviewsArray reviewsArray) {
                        pagination = reviewsArray.getMeta().getPagination();
                        view.showMoreReviews(reviewsArray.getReviews());

                        isLoading = false;
                        view.refreshComplete();
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        isLoading = false;
                        view.refreshComplete();
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        isLoading = false;
                        view.refreshComplete();
                    }
                });
            } else {
                // nothing more to load, release the loading flag
                isLoading = false;
                view.refreshComplete();
            }
        }
    }

    @Override
    public void onClickItem(Reviews reviews) {
        // The tapped review is written to app data before navigating to its detail screen.
        getDataManager().getAppData().setReviews(reviews);
        view.navigateToReviewsDetails();
    }

    @Override
    public void clickOnReviewLike(int id, OnReviewLikeListener likeListener) {
        // The review id and the caller's listener are passed straight through, so the caller's
        // listener gets the outcome.
        HandleReviewItem.handleReviewLile(reviewLikeInteractor, id, likeListener);
    }

    @Override
    public void clickOnReviewCancelLike(int id, OnReviewCancelLikeListener cancelLikeListener) {
        HandleReviewItem.handleReviewCancelLike(reviewLikeInteractor, id, cancelLikeListener);
    }

    @Override
    public void clickOnReviewImage(List<ImageBean> imageBeanList, int imgPosition) {
        view.showReviewBigImg(imageBeanList, imgPosition);
    }
}
