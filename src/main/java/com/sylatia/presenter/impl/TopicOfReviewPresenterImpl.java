/*
 * Lists the things related to review counts, page by page, through getReviewCountRelaThing. load
 * always fetches page 1 and replaces the view's list; loadMore fetches the page named by
 * pagination.getNextPage and appends it. Each is skipped while the inherited isLoading flag is
 * set, and success and both error callbacks reset the flag and call refreshComplete so the next
 * request can run.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.ThingArray;
import com.sylatia.viewModels.TopicBaseView;

public class TopicOfReviewPresenterImpl extends TopicBasePresenterImpl {
    public TopicOfReviewPresenterImpl(TopicBaseView view, DataManager dataManager) {
        super(view, dataManager);
    }

    @Override
    public void load(int id, String keyWord) {
        // If a request is already running, this call does nothing at all.
        if (!isLoading) {
            isLoading = true;
            rankingInteractor.getReviewCountRelaThing(id,1, keyWord, new OnBaseSuccessListener<ThingArray>() {
                @Override
                public void onSuccess(ThingArray thingArray) {
                    // The cursor is taken from the new page's meta; a single-page result triggers
                    // notMore immediately.
                    pagination = thingArray.getMeta().getPagination();
                    view.showDatas(thingArray.getThings());
                    if (!pagination.hasNext()) {
                        view.notMore();
                    }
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
    public void loadMore(int id, String keyWord) {
        if (!isLoading) {
            // The request goes out only once load has set a cursor and the server reports a next
            // page. Otherwise notMore is shown, as after page 4 of 4.
            if (pagination != null && pagination.hasNext()) {
                isLoading = true;
                rankingInteractor.getReviewCountRelaThing(id, pagination.getNextPage(), keyWord, new OnBaseSuccessListener<ThingArray>() {
                    @Override
                    public void onSuccess(ThingArray thingArray) {
                        pagination = thingArray.getMeta().getPagination();
                        view.showMoreDatas(thingArray.getThings());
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
            } else {
                view.notMore();
            }
        }
    }
}
