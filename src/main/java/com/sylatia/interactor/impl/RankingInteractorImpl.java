/*
 * Fetches ranking data and the things related to a ranking from the server, and hands the results
 * to a success listener supplied by the caller. Each public method wraps one call on the adapter's
 * rankings operator in an anonymous RequestAsyncTask. That task's doRequest makes the call, its
 * onSuccess passes the payload to the listener unchanged, and runAsyncTask from the base class
 * starts it. The three sorted related-thing methods only pick a sort constant and delegate to
 * getRelaThing, so one method holds the request for every ordering. The class keeps no state of
 * its own; the server adapter is looked up through the data manager each time a task runs.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.RankingInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RankingOperator;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.business.RankingGroupArray;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class RankingInteractorImpl  extends InteractorImplBase implements RankingInteractor {

    /**
     * The data manager goes to the base class, whose getDataManager() is the only route every
     * request below uses to reach the server adapter.
     */
    public RankingInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void getRecommendRankings(final OnBaseSuccessListener<RankingArray> listener) {

        // The listener is given to the task constructor as well as called from onSuccess;
        // doRequest returns a ResponseObject<RankingArray> while onSuccess takes a RankingArray,
        // so the task unwraps the payload between the two.
        RequestAsyncTask<RankingArray> requestAsyncTask=new RequestAsyncTask<RankingArray>(listener) {
            @Override
            protected ResponseObject<RankingArray> doRequest() throws RequestFailException {
                // The adapter is looked up inside doRequest, not at method entry, so the one in
                // the data manager when the task runs is used.
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getRankingsOperator().getRecommendRankings();
            }

            @Override
            protected void onSuccess(RankingArray object) {
                listener.onSuccess(object);
            }
        };
        // The method returns before any data exists; results reach the caller only through the
        // listener.
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getRankingsGroup(final OnBaseSuccessListener<RankingGroupArray> listener) {
        RequestAsyncTask<RankingGroupArray> requestAsyncTask=new RequestAsyncTask<RankingGroupArray>(listener) {
            @Override
            protected ResponseObject<RankingGroupArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Groups come back as a RankingGroupArray, a different payload type from the flat
                // ranking lists of the other methods.
                return serverAdapter.getRankingsOperator().getRankingsGroup();
            }

            @Override
            protected void onSuccess(RankingGroupArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getRankings(final OnBaseSuccessListener<RankingArray> listener) {
        RequestAsyncTask<RankingArray> requestAsyncTask=new RequestAsyncTask<RankingArray>(listener) {
            @Override
            protected ResponseObject<RankingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // This is the same operator method that getMoreRankings uses, but the overload
                // without a page argument.
                return serverAdapter.getRankingsOperator().getRankings();
            }

            @Override
            protected void onSuccess(RankingArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getMoreRankings(int page, final OnBaseSuccessListener<RankingArray> listener) {

        // An anonymous class may only capture final or effectively final locals, and page is not
        // declared final, so it is copied into page2 for doRequest to read.
        final  int  page2=page;

        RequestAsyncTask<RankingArray> requestAsyncTask=new RequestAsyncTask<RankingArray>(listener) {
            @Override
            protected ResponseObject<RankingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // page2 is sent unchecked, so a zero, negative or past-the-end page is left to the
                // server to handle.
                return serverAdapter.getRankingsOperator().getRankings(page2);
            }

            @Override
            protected void onSuccess(RankingArray object) {

                listener.onSuccess(object);

            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getRankingDetails(final int id, final OnBaseSuccessListener<Ranking> listener) {
        RequestAsyncTask<Ranking> requestAsyncTask=new RequestAsyncTask<Ranking>(listener) {
            @Override
            protected ResponseObject<Ranking> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getRankingsOperator().getRankingDetails(id);
            }

            @Override
            protected void onSuccess(Ranking object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getBrandRelaThing(final int id, final int page, final String keyword,
                                  final OnBaseSuccessListener<ThingArray> listener) {
        // Example: getBrandRelaThing(5, 2, "tea", l) becomes getRelaThing(5, 2,
        // BRAND_NAME_ASC_SORT, "tea", l); the three wrappers differ only in the sort constant.
        getRelaThing(id,page,RankingOperator.BRAND_NAME_ASC_SORT,keyword,listener);

    }

    @Override
    public void getRatingScoreRelaThing(final int id, final int page, final String keyword,
                                        final OnBaseSuccessListener<ThingArray> listener) {
        getRelaThing(id,page,RankingOperator.RATING_SCORE_DESC_SORT,keyword,listener);
    }

    @Override
    public void getReviewCountRelaThing(final int id, final int page, final String keyword,
                                        final OnBaseSuccessListener<ThingArray> listener) {
        getRelaThing(id,page,RankingOperator.REVIEW_COUNT_DESC_SORT,keyword,listener);
    }

    @Override
    public void getRelaThing(final int id, final int page, final String sort, final String keyword,
                             final OnBaseSuccessListener<ThingArray> listener) {
        // All four related-thing entry points end here; id, page, sort and keyword reach the
        // operator unchanged, so a null keyword is passed through as null.
        RequestAsyncTask<ThingArray> requestAsyncTask=new RequestAsyncTask<ThingArray>(listener) {
            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getRankingsOperator().getRelaThing(id, page,sort,keyword);
            }

            @Override
            protected void onSuccess(ThingArray object) {
                listener .onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
