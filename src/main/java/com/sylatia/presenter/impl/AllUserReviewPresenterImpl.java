/*
 * Drives a screen listing every user's reviews of one thing, which it reads from app data when
 * constructed. It loads two separately paged review lists, newest and hottest, through a reviews
 * interactor. The presenter keeps page metadata for each list and a flag naming the current list,
 * which refreshViews and loadMore use to pick a request. One isLoadReviews guard lets only one
 * review-list request run at a time; every outcome clears it and calls refreshComplete. Like and
 * cancel-like clicks go to the like interactor only for a logged-in user; otherwise the view opens
 * the login page.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.interactor.impl.ReviewLikeInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.RatingScore;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.AllUserReviewPresenter;
import com.sylatia.tools.HandleReviewItem;
import com.sylatia.viewModels.AllUserReviewView;

import java.util.List;

public class AllUserReviewPresenterImpl extends PresenterImplBase implements AllUserReviewPresenter {
    private AllUserReviewView view;
    private LoadThingInteractor loadThingInteractor;
    private ReviewsInteractor loadReviewsInteractor;
    private ReviewLikeInteractor reviewLikeInteractor;
    private Thing thing;

    private static final int FLAG_NEWEST = 1;
    private static final int FLAG_HOTEST = 2;
    /**
     * Current list, set by the toggles and by each load method; loadMore and refreshViews read it
     * to choose between the newest and hottest requests.
     */
    private int flag = FLAG_NEWEST;

    /**
     * Shared by all four review-load methods: while it is true, any further review-load call
     * returns at once, so a request made during another one is dropped rather than queued.
     */
    private boolean isLoadReviews = false;

    /**
     * Metadata from the last successful page of each list; null means page one has not loaded yet,
     * which makes loadMore do nothing for that list.
     */
    private Pagination paginationHotest = null;
    private Pagination paginationNewest = null;
    /**
     * Captured once from the cached thing; loadThing replaces the thing but never this id, so
     * every later request uses the constructor's id.
     */
    private int id;
    private boolean isFirstIn = false;

    /**
     * Needs app data to hold a non-null thing, since its id is read immediately; the cached rating
     * is shown before any network request.
     */
    public AllUserReviewPresenterImpl(AllUserReviewView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        loadThingInteractor = new LoadThingInteractorImpl(dataManager);
        registerInteractor(loadThingInteractor);
        loadReviewsInteractor=new ReviewsInteractorImpl(dataManager);
        registerInteractor(loadReviewsInteractor);
        reviewLikeInteractor=new ReviewLikeInteractorImpl(dataManager);
        registerInteractor(reviewLikeInteractor);

        thing=getDataManager().getAppData().getThingDetailData().getThing();
        id=thing.getId();
        view.showRating(thing);
    }

    /**
     * Only switches the current list without loading anything; the next loadMore or refreshViews
     * call acts on it.
     */
    @Override
    public void toggleHotest() {
        flag = FLAG_HOTEST;
    }

    @Override
    public void toggleNewest() {
        flag = FLAG_NEWEST;
    }

    @Override
    public void loadHotest() {
        if (!isLoadReviews) {
            isLoadReviews = true;
            this.flag = FLAG_HOTEST;
            // Cleared before requesting page one, so if this reload fails, loadMore stays idle for
            // this list until a reload succeeds instead of paging from old metadata.
            paginationHotest = null;

            loadReviewsInteractor.loadThingRelaHotestReviews(id, 1, new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray response) {
                    paginationHotest = response.getMeta().getPagination();
                    view.showHotest(response.getReviews());
                    isLoadReviews = false;
                    // Called in all three outcomes so the view's refresh indicator ends whether
                    // the request succeeds or fails.
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isLoadReviews = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadNewest() {
        if (!isLoadReviews) {
            isLoadReviews = true;
            this.flag = FLAG_NEWEST;
            // Same reset as for the hottest list, applied to the newest list's metadata.
            paginationNewest = null;

            loadReviewsInteractor.loadThingRelaNewestReviews(id, 1, new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray response) {
                    paginationNewest = response.getMeta().getPagination();
                    view.showNewest(response.getReviews());
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isLoadReviews = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadMoreHotest(int page) {
        // Unlike the page-one loads, this leaves the stored metadata in place, so after a failure,
        // calling loadMore again asks for the same page. For example, with next page 3, a network
        // error keeps 3 as the next page.
        if (!isLoadReviews) {
            isLoadReviews = true;
            this.flag = FLAG_HOTEST;
            loadReviewsInteractor.loadThingRelaHotestReviews(id, page, new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray response) {
                    paginationHotest = response.getMeta().getPagination();
                    // The page goes to the "more" view method, keeping it separate from the
                    // page-one result shown by showHotest.
                    view.showMoreHotest(response.getReviews());
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isLoadReviews = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadMoreNewest(int page) {
        if (!isLoadReviews) {
            isLoadReviews = true;
            this.flag = FLAG_NEWEST;
            loadReviewsInteractor.loadThingRelaNewestReviews(id, page, new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray response) {
                    paginationNewest = response.getMeta().getPagination();
                    // Newest counterpart of the hottest "more" path: the metadata is replaced only
                    // on success.
                    view.showMoreNewest(response.getReviews());
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                    isLoadReviews = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isLoadReviews = false;
                    view.refreshComplete();
                }
            });
        }
    }

    /**
     * Example: if the flag is newest and the newest metadata reports a next page of 3, this calls
     * loadMoreNewest(3). If the current list has no metadata, or hasNext is false, nothing is
     * requested; the other list's metadata is never consulted.
     */
    @Override
    public void loadMore() {
        // pagination is null until the first page of the current list has loaded
        if (flag == FLAG_NEWEST && paginationNewest != null && paginationNewest.hasNext()) {
            loadMoreNewest(paginationNewest.getNextPage());
        } else if (flag == FLAG_HOTEST && paginationHotest != null && paginationHotest.hasNext()) {
            loadMoreHotest(paginationHotest.getNextPage());
        }
    }

    @Override
    public void loadRatingScore() {
        // This request does not touch isLoadReviews, so it can run alongside a review-list
        // request; failures are ignored and the view keeps its previous rating items.
        loadReviewsInteractor.loadRatingScore(id, new OnBaseSuccessListener<List<RatingScore>>() {
            @Override
            public void onSuccess(List<RatingScore> response) {
                view.showRatingItems(response);
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    @Override
    public void loadThing(int id) {
        // On success the stored thing is replaced and its rating shown again; failures leave the
        // previous thing and rating in place.
        loadThingInteractor.loadThing(id, new OnThingLoadedListener() {
            @Override
            public void onSuccess(Thing thing) {
                AllUserReviewPresenterImpl.this.thing = thing;
                view.showRating(thing);
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    @Override
    public void clearData() {

    }


    /**
     * Starts three independent requests. The review-list load is skipped if another one is still
     * running, though the thing and rating-score loads still run.
     */
    @Override
    public void refreshViews() {
        loadThing(id);
        loadRatingScore();
        if (flag == FLAG_NEWEST) {
            loadNewest();
        } else if (flag == FLAG_HOTEST) {
            loadHotest();
        }
    }




    @Override
    public void clickOnReviewLike(int id, final OnReviewLikeListener likeListener) {
        if(getDataManager().getAppData().isLoggedIn()){
            HandleReviewItem.handleReviewLile(reviewLikeInteractor, id, likeListener);
        }else{
            view.navigateLoginPage();
        }

    }

    @Override
    public void clickOnReviewCancelLike(int id,final OnReviewCancelLikeListener cancelLikeListener) {
        if(getDataManager().getAppData().isLoggedIn()){
            // Uses the same login gate as liking, with the cancel listener passed through to the
            // helper.
            HandleReviewItem.handleReviewCancelLike(reviewLikeInteractor,id,cancelLikeListener);
        }else{
            view.navigateLoginPage();
        }

    }

    @Override
    public void clickOnReviewImage(List<ImageBean> imageBeanList, int imgPosition) {
        view.showReviewBigImg(imageBeanList,imgPosition);
    }

    @Override
    public void onClickItem(Reviews reviews) {
        // The review is stored in app data before navigation, so it is already there when the
        // details page opens.
        getDataManager().getAppData().setReviews(reviews);
        view.navigateToReviewsDetails();
    }

}
