/*
 * Loads a page of articles through the tag operator. loadAll passes slug, sort item and page
 * number unchanged to TagOperator.getArticles inside a request task, runs it behind the base
 * class's token check, and gives the ArticleList to the listener as received.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleOfAllInteractor;
import com.sylatia.interactor.callbacks.OnArticleLoadAllListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.TagOperator;
import com.sylatia.model.business.ArticleList;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadArticleOfAllInteractorImpl extends InteractorImplBase implements LoadArticleOfAllInteractor{

    public LoadArticleOfAllInteractorImpl(DataManager dataManager){
        super(dataManager);
    }
    /**
     * The page is a plain int chosen by the caller rather than one taken from a Pagination object.
     */
    @Override
    public void loadAll(final String slug,final String sort_item, final int page, final OnArticleLoadAllListener listener) {
        RequestAsyncTask<ArticleList> task = new RequestAsyncTask<ArticleList>(listener) {
            @Override
            protected ResponseObject<ArticleList> doRequest() throws RequestFailException {
                TagOperator operator = getDataManager().getAppData().getServerAdapter().getTagOperator();
                return operator.getArticles(slug, sort_item, page);
            }

            @Override
            protected void onSuccess(ArticleList object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);

    }
}
