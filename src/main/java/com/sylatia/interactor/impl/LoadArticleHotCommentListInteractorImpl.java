/*
 * Supplies the hot-comment request to the comment-list loader it extends: getComment asks the
 * comment operator for an article's hot comments by slug.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CommentArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;

public class LoadArticleHotCommentListInteractorImpl extends LoadCommentListInteractorImpl {
    public LoadArticleHotCommentListInteractorImpl(DataManager dataManager){
        super(dataManager);
    }

    @Override
    protected ResponseObject<CommentArray> getComment(String slug, ServerAdapter adapter,Pagination pagination) throws RequestFailException{
        ResponseObject<CommentArray> response;
        // Null pagination fetches the first page; otherwise the page number comes from
        // pagination.getNextPage().
        if (pagination == null)
            response = adapter.getCommentOperator().getArticleHotCommentArray(slug);
        else
            response = adapter.getCommentOperator().getArticleHotCommentArray(slug,pagination.getNextPage());
        return response;
    }
}
