/*
 * Same method shape as OnCommentLoadedListener but a separate type, so neither can be passed where
 * the other is expected.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Comment;

/**
 * Reply to comment listener
 */

public interface OnCommentRepliedListener extends CallBackBase {
    void onSuccess(Comment comment);
}
