/*
 * Reuses the comment-list loader for replies to a comment by overriding only the getComment hook.
 * loadCommentList's paging and null-meta handling stay the same, while the request asks for the
 * reply comments of the given id, starting from the first page when pagination is null.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CommentArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;

public class LoadCommentReplyListInteractorImpl extends LoadCommentListInteractorImpl {
    public LoadCommentReplyListInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    protected ResponseObject<CommentArray> getComment(String id, ServerAdapter serverAdapter, Pagination pagination) throws RequestFailException {
        return pagination == null ? serverAdapter.getCommentOperator().getReplyCommentArray(id) : serverAdapter.getCommentOperator().getReplyCommentArray(id,pagination.getNextPage());

    }
}
