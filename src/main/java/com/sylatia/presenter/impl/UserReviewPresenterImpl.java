/*
 * Loads a user's reviews a page at a time and routes taps on reviews, likes and images.
 * loadReviews records the user name and fetches page 1, replacing the list; loadMoreReviews
 * fetches the next page and appends; refreshViews repeats loadReviews with the recorded name.
 * Likes and cancelled likes are passed, with the like interactor and the caller's listener, to
 * HandleReviewItem.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.ReviewLikeInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.UserReviewPresenter;
import com.sylatia.tools.HandleReviewItem;
import com.sylatia.viewModels.OwnReviewView;

import java.util.List;

public class UserReviewPresenterImpl extends PresenterImplBase implements UserReviewPresenter {
    private OwnReviewView view;
    /**
     * Guards against overlapping page requests; every callback outcome clears it.
     */
    private boolean isLoading = false;
    /**
     * Cursor from the last received page; reset to null whenever a fresh load starts.
     */
    private Pagination pagination = null;
    private UserInteractor userInteractor;
    private ReviewLikeInteractor reviewLikeInteractor;

    /**
     * Last non-empty name given to loadReviews, reused by refreshViews.
     */
    private String userName;

    public UserReviewPresenterImpl(OwnReviewView ownReviewView, DataManager dataManager) {
        this.view = ownReviewView;
        setDataManager(dataManager);

        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);

        reviewLikeInteractor = new ReviewLikeInteractorImpl(dataManager);
        registerInteractor(reviewLikeInteractor);
    }

    @Override
    public void loadReviews(String userName) {
        // For a null or empty name only the refresh indicator is stopped, and the stored name
        // keeps its earlier value.
        if (TextUtils.isEmpty(userName)) {
            view.refreshComplete();
            return;
        }
        // Stored before the isLoading check, so a refresh after a skipped call still uses the
        // latest name.
        this.userName = userName;
        if (!isLoading) {
            isLoading = true;
            // If page 1 then fails, the cursor stays null and loadMoreReviews requests nothing
            // until a later load succeeds.
            pagination = null;
            userInteractor.loadUserReview(userName, 1, new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray reviewsArray) {
                    pagination = reviewsArray.getMeta().getPagination();
                    view.showOwnReviews(reviewsArray.getReviews());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int errCode, String description) {
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String errorBody) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadMoreReviews(final String userName) {
        // Uses the name passed in, not the stored one. With a load running or no next page,
        // nothing is requested and the view is not called.
        if (!isLoading) {
            if (pagination != null && pagination.hasNext()) {
                isLoading = true;
                int page = pagination.getNextPage();
                userInteractor.loadUserReview(userName, page, new OnBaseSuccessListener<ReviewsArray>() {
                    @Override
                    public void onSuccess(ReviewsArray reviewsArray) {
                        pagination = reviewsArray.getMeta().getPagination();
                        view.showMoreReviews(reviewsArray.getReviews());
                        isLoading = false;
                        view.refreshComplete();
                    }

                    @Override
                    public void onNetworkError(int errCode, String description) {
                        isLoading = false;
                        view.refreshComplete();
                    }

                    @Override
                    public void onError(String errorTitle, String errorBody) {
                        isLoading = false;
                        view.refreshComplete();
                    }
                });
            }
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        loadReviews(userName);
    }

    @Override
    public void onClickItem(Reviews reviews) {
        // The tapped review is stored in app data before navigating to the details page.
        getDataManager().getAppData().setReviews(reviews);
        view.navigateToReviewsDetails();
    }

    @Override
    public void clickOnReviewLike(int id, OnReviewLikeListener likeListener) {
        HandleReviewItem.handleReviewLile(reviewLikeInteractor, id, likeListener);
    }

    @Override
    public void clickOnReviewCancelLike(int id, OnReviewCancelLikeListener cancelLikeListener) {
        HandleReviewItem.handleReviewCancelLike(reviewLikeInteractor, id, cancelLikeListener);
    }

    @Override
    public void clickOnReviewImage(List<ImageBean> imageBeanList, int imgPosition) {
        // The image list and tapped index go straight to the view for the enlarged image.
        view.showReviewBigImg(imageBeanList, imgPosition);
    }

}
