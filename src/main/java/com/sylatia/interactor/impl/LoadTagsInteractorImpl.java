/*
 * Fetches one page of tags for a given tag mode through the tag operator and passes the TagList
 * payload to the listener unchanged. The caller supplies the page number directly rather than a
 * Pagination object, and each loadTags call runs its own RequestAsyncTask started by runAsyncTask.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadTagsInteractor;
import com.sylatia.interactor.callbacks.OnTagListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.TagOperator;
import com.sylatia.model.business.TagList;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadTagsInteractorImpl extends InteractorImplBase implements LoadTagsInteractor {
    public LoadTagsInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }
    @Override
    public void loadTags(final String tagMode, final int page, final OnTagListener listener) {
        RequestAsyncTask<TagList> task = new RequestAsyncTask<TagList>(listener) {
            @Override
            protected ResponseObject<TagList> doRequest() throws RequestFailException {
                // The operator is looked up when the request runs, so it comes from the
                // ServerAdapter the DataManager holds at that time.
                TagOperator tagOperator = getDataManager().getAppData().getServerAdapter().getTagOperator();
                return tagOperator.getAllTags(tagMode,page);
            }
            @Override
            protected void onSuccess(TagList object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
