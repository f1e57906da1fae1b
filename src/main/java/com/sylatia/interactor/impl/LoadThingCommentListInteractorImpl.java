/*
 * Comment-list loader for things. It overrides only getComment from LoadCommentListInteractorImpl,
 * so the base class keeps the task and callback handling while this class picks the thing comment
 * endpoint.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CommentArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;

public class LoadThingCommentListInteractorImpl extends LoadCommentListInteractorImpl {

    public LoadThingCommentListInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    protected ResponseObject<CommentArray> getComment(String objectId, ServerAdapter serverAdapter, Pagination pagination) throws RequestFailException {
        // A null pagination means the first load and requests page 1; otherwise the page from
        // getNextPage() is fetched for objectId.
        return (pagination == null ? serverAdapter.getCommentOperator().getThingsCommentArray(objectId, 1) : serverAdapter.getCommentOperator().getThingsCommentArray(objectId, pagination.getNextPage()));
    }

}
