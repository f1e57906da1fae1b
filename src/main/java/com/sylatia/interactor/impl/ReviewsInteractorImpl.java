/*
 * Loads, creates, updates and deletes reviews, and reads a review's rating scores and likers,
 * through the server adapter's review operator. Every method builds an anonymous RequestAsyncTask
 * and starts it with runAsyncTask. The task's doRequest makes a single operator call with the
 * captured arguments, and its onSuccess hands the payload to the listener unchanged. The class
 * keeps no state, so each call's result reaches only the listener passed with it.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Deleted;
import com.sylatia.model.business.RatingScore;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.UserArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

import java.util.List;

public class ReviewsInteractorImpl extends InteractorImplBase implements ReviewsInteractor {
    public ReviewsInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadOwnReviews(final int page, final OnBaseSuccessListener<ReviewsArray> listener) {
        // page selects which slice of the user's own reviews is fetched; it is passed unchanged,
        // so the bounds of the paging are left to the server.
        RequestAsyncTask<ReviewsArray> requestAsyncTask=new RequestAsyncTask<ReviewsArray>(listener) {
            @Override
            protected ResponseObject<ReviewsArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getReviewOperator().loadOwnReviews(page);
            }

            @Override
            protected void onSuccess(ReviewsArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Takes a review id and yields a single Reviews object rather than a paged array.
     */
    @Override
    public void loadOwnThingReview(final int id, final OnBaseSuccessListener<Reviews> listener) {
        RequestAsyncTask<Reviews> requestAsyncTask=new RequestAsyncTask<Reviews>(listener) {
            @Override
            protected ResponseObject<Reviews> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The id goes unchanged to the operator's loadOwnThingReviews, whose payload type
                // matches the Reviews listener.
                return serverAdapter.getReviewOperator().loadOwnThingReviews(id);
            }

            @Override
            protected void onSuccess(Reviews object) {
               listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void loadThingRelaReviews(final int id, final OnBaseSuccessListener<ReviewsArray> listener) {
        RequestAsyncTask<ReviewsArray> requestAsyncTask=new RequestAsyncTask<ReviewsArray>(listener) {
            @Override
            protected ResponseObject<ReviewsArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // This call takes no page: it uses loadThingRelaHotReviews, while the paged method
                // below uses loadMoreThingHotestReviews with id and page.
                return serverAdapter.getReviewOperator().loadThingRelaHotReviews(id);
            }

            @Override
            protected void onSuccess(ReviewsArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }



    @Override
    public void loadThingRelaHotestReviews(final int id, final int page, final OnBaseSuccessListener<ReviewsArray> listener) {
        RequestAsyncTask<ReviewsArray> requestAsyncTask=new RequestAsyncTask<ReviewsArray>(listener) {
            @Override
            protected ResponseObject<ReviewsArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // This forms a paged pair with loadThingRelaNewestReviews; the two differ only in
                // which operator method they call.
                return serverAdapter.getReviewOperator().loadMoreThingHotestReviews(id,page);
            }
            @Override
            protected void onSuccess(ReviewsArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);

    }

    @Override
    public void loadThingRelaNewestReviews(final int id, final int page, final OnBaseSuccessListener<ReviewsArray> listener){
        RequestAsyncTask<ReviewsArray> requestAsyncTask=new RequestAsyncTask<ReviewsArray>(listener) {
            @Override
            protected ResponseObject<ReviewsArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Same id and page arguments as the hotest variant, but sent to
                // loadMoreThingNewestReviews.
                return serverAdapter.getReviewOperator().loadMoreThingNewestReviews(id,page);
            }
            @Override
            protected void onSuccess(ReviewsArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);

    }

    @Override
    public void deleteReview(final int id, final OnBaseSuccessListener<Deleted> listener) {
        RequestAsyncTask<Deleted> requestAsyncTask=new RequestAsyncTask<Deleted>(listener) {
            @Override
            protected ResponseObject<Deleted> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Deletion yields a Deleted payload; any change to lists the caller already shows
                // is left to the listener.
                return serverAdapter.getReviewOperator().deleteReview(id);
            }
            @Override
            protected void onSuccess(Deleted object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);

    }

    @Override
    public void createThingReview(final int thingID, final String thingName, final int ratingValue, final String reviewBody, final List<Integer> imgIds, final int rankingId, final OnBaseSuccessListener<Reviews> listener) {
        RequestAsyncTask<Reviews> requestAsyncTask=new RequestAsyncTask<Reviews>(listener) {
            @Override
            protected ResponseObject<Reviews> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // imgIds is forwarded as the same list reference, so changes the caller makes to
                // the list before the task runs are visible here.
                return serverAdapter.getReviewOperator()
                        .createThingReview(thingID,thingName,ratingValue,reviewBody,imgIds,rankingId);
            }
            @Override
            protected void onSuccess(Reviews object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);

    }

    @Override
    public void updateThingReview(final int reviewId, final int ratingValue, final String reviewBody, final List<Integer> imgIds, final OnBaseSuccessListener<Reviews> listener) {
        RequestAsyncTask<Reviews> requestAsyncTask=new RequestAsyncTask<Reviews>(listener) {
            @Override
            protected ResponseObject<Reviews> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // An update addresses the review by reviewId and, unlike createThingReview, sends
                // no thing id, thing name or ranking id.
                return serverAdapter.getReviewOperator().updateThingReview(reviewId,ratingValue,reviewBody,imgIds);
            }
            @Override
            protected void onSuccess(Reviews object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void loadCurrentReview(final int reviewId, final OnBaseSuccessListener<Reviews> listener) {
        RequestAsyncTask<Reviews> requestAsyncTask=new RequestAsyncTask<Reviews>(listener) {
            @Override
            protected ResponseObject<Reviews> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Fetches one review by reviewId through loadCurrentReviews; the payload is a
                // single Reviews object.
                return serverAdapter.getReviewOperator().loadCurrentReviews(reviewId);
            }
            @Override
            protected void onSuccess(Reviews object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void loadRatingScore(final int id, final OnBaseSuccessListener<List<RatingScore>> listener) {
        // The payload is a List<RatingScore> rather than a wrapper array, so the task's type
        // parameter is the list type itself.
        RequestAsyncTask<List<RatingScore>> requestAsyncTask=new RequestAsyncTask<List<RatingScore>>(listener) {
            @Override
            protected ResponseObject<List<RatingScore>> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getReviewOperator().loadRatingScore(id);
            }

            @Override
            protected void onSuccess(List<RatingScore> obj) {
                listener.onSuccess(obj);
            }
        };
        runAsyncTask(requestAsyncTask);

    }

    @Override
    public void loadLikers(final int id, final int page, final OnBaseSuccessListener<UserArray> listener) {
        RequestAsyncTask<UserArray> requestAsyncTask=new RequestAsyncTask<UserArray>(listener) {
            @Override
            protected ResponseObject<UserArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The likers of a review are paged by id and page and come back as a UserArray.
                return serverAdapter.getReviewOperator().loadReviewLikers(id,page);
            }

            @Override
            protected void onSuccess(UserArray obj) {
                listener.onSuccess(obj);
            }
        };
        runAsyncTask(requestAsyncTask);

    }
}
