/*
 * Success callback that receives a CommentActionResponse; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.CommentActionResponse;

/**
 * Comment action
 */

public interface OnCommentActionListener extends CallBackBase {
    void onSuccess(CommentActionResponse actionResponse);
}
