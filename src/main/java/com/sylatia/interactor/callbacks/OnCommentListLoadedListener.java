/*
 * Success callback that receives a Pagination object together with a list of Comment entries,
 * while failures use CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Comment;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Comment List
 */

public interface OnCommentListLoadedListener extends CallBackBase {
    void onSuccess(Pagination pagination, List<Comment> list);
}
