/*
 * Serves a tag details view. loadTagDetailsOfAll fetches a batched result for a tag id and mode
 * through the index operator. loadMoreThings fetches further pages of things for the same tag
 * through the tag operator. The two use different operators and report to different listener
 * callbacks, onTagDetailsSuccess and onThingsSuccess. Page numbers are chosen by the caller, since
 * no Pagination is tracked here.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadTagDetailsInteractor;
import com.sylatia.interactor.callbacks.OnTagDetailsOfAllListener;
import com.sylatia.interactor.callbacks.OnTagDetailsThingsListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.TagDetailsBatchingData;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadTagDetailsInteractorImpl extends InteractorImplBase implements LoadTagDetailsInteractor {
    public LoadTagDetailsInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadTagDetailsOfAll(final String tagId, final String tagMode, final OnTagDetailsOfAllListener listener) {
        RequestAsyncTask<TagDetailsBatchingData> task = new RequestAsyncTask<TagDetailsBatchingData>(listener) {
            @Override
            protected ResponseObject<TagDetailsBatchingData> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Batched request keyed by tagId and tagMode; its payload reaches the listener
                // whole.
                return serverAdapter.getIndexOperator().getTagDetailsBatching(tagId, tagMode);
            }
            @Override
            protected void onSuccess(TagDetailsBatchingData object) {
                listener.onTagDetailsSuccess(object);
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadMoreThings(final String tagId, final String tagMode, final int page, final OnTagDetailsThingsListener listener) {
        RequestAsyncTask<ThingArray> task = new RequestAsyncTask<ThingArray>(listener) {
            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The page number is passed straight through with no null or range check here, so
                // the caller owns paging.
                return serverAdapter.getTagOperator().getTagDetailsMoreThings(tagId,tagMode,page);
            }
            @Override
            protected void onSuccess(ThingArray object) {
                listener.onThingsSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
