/*
 * Loads hot comments for a thing by overriding only getComment from LoadCommentListInteractorImpl,
 * which keeps the task and listener handling.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CommentArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;

public class LoadThingHotCommentListInteractorImpl extends LoadCommentListInteractorImpl {

    public LoadThingHotCommentListInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    protected ResponseObject<CommentArray> getComment(String objectId, ServerAdapter serverAdapter, Pagination pagination) throws RequestFailException {
        // A null pagination fetches page 1, so the first call needs no Pagination object. Later
        // calls pass the previous Pagination so getNextPage() picks the page.
        return (pagination == null ? serverAdapter.getCommentOperator().getThingHotCommentArray(objectId, 1) : serverAdapter.getCommentOperator().getThingHotCommentArray(objectId, pagination.getNextPage()));
    }

}
