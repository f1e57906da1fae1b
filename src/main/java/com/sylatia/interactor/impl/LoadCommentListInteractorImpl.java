/*
 * Loads comment lists for an article, or for a general target type and id with a plain and a hot
 * variant, each as a RequestAsyncTask started by runAsyncTask. Article comments go through the
 * protected getComment hook, which subclasses override to change the endpoint while keeping the
 * same paging and callback logic. Every success path accepts a response with no meta and then
 * reports a null Pagination to the listener alongside the comment list.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCommentListInteractor;
import com.sylatia.interactor.callbacks.OnCommentListLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CommentArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadCommentListInteractorImpl extends InteractorImplBase implements LoadCommentListInteractor {

    public LoadCommentListInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Hook for loadCommentList. With a null pagination it asks for the first page of article
     * comments, otherwise for pagination.getNextPage(). Subclasses replace it to reach another
     * endpoint.
     */
    protected ResponseObject<CommentArray> getComment(String id, ServerAdapter serverAdapter,Pagination pagination) throws RequestFailException {
        return pagination == null ? serverAdapter.getCommentOperator().getArticleCommentArray(id) : serverAdapter.getCommentOperator().getArticleCommentArray(id,pagination.getNextPage());
    }

    @Override
    public void loadCommentList(final String id, final Pagination pagination, final OnCommentListLoadedListener listener) {
        RequestAsyncTask<CommentArray> task = new RequestAsyncTask<CommentArray>(listener) {
            @Override
            protected ResponseObject<CommentArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Calls through the overridable hook rather than the operator directly, so
                // LoadCommentReplyListInteractorImpl reuses this task unchanged.
                return getComment(id,serverAdapter,pagination);
            }
            @Override
            protected void onSuccess(CommentArray object) {
                // Logs the whole payload as JSON before it is dispatched to the listener.
                L.d("CommentArray", GsonUtil.getGsonObject().toJson(object));
                Pagination pagination1 = null;
                // Meta may be absent. The listener then gets a null Pagination, and passing that
                // back into loadCommentList requests the first page again.
                if(object.getMeta()!=null) pagination1 = object.getMeta().getPagination();
                listener.onSuccess(pagination1, object.getComments());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadGeneralCommentList(final String targetType, final String targetId, final Pagination pagination, final OnCommentListLoadedListener listener) {
        RequestAsyncTask<CommentArray> task = new RequestAsyncTask<CommentArray>(listener) {
            @Override
            protected ResponseObject<CommentArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Unlike getComment, the first page is requested with an explicit page number of 1
                // rather than with an overload that takes no page.
                return pagination == null ? serverAdapter.getCommentOperator().getGeneralComment(targetType,targetId,1) : serverAdapter.getCommentOperator().getGeneralComment(targetType,targetId,pagination.getNextPage());
            }
            @Override
            protected void onSuccess(CommentArray object) {
                Pagination pagination1 = null;
                if(object.getMeta()!=null) pagination1 = object.getMeta().getPagination();
                listener.onSuccess(pagination1, object.getComments());
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadGeneralHotCommentList(final String targetType, final String targetId, final Pagination pagination, final OnCommentListLoadedListener listener) {
        RequestAsyncTask<CommentArray> task = new RequestAsyncTask<CommentArray>(listener) {
            @Override
            protected ResponseObject<CommentArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Same paging as the general list but on the hot-comment endpoint: a null
                // pagination maps to page 1, otherwise to pagination.getNextPage().
                return pagination == null ? serverAdapter.getCommentOperator().getGeneralHotComment(targetType,targetId,1) : serverAdapter.getCommentOperator().getGeneralHotComment(targetType,targetId,pagination.getNextPage());
            }
            @Override
            protected void onSuccess(CommentArray object) {
                Pagination pagination1 = null;
                if(object.getMeta()!=null) pagination1 = object.getMeta().getPagination();
                listener.onSuccess(pagination1, object.getComments());
            }
        };
        runAsyncTask(task);
    }


}
