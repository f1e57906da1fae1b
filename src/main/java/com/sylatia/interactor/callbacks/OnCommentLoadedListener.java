/*
 * Success callback that receives one Comment; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Comment;

/**
 * Single Comment
 */

public interface OnCommentLoadedListener extends CallBackBase {
    void onSuccess(Comment comment);
}
