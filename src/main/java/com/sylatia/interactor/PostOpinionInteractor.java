/*
 * Posts a CommentReply against a String id and reports through OnOpinionSentListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnOpinionSentListener;
import com.sylatia.model.business.CommentReply;

public interface PostOpinionInteractor extends InteractorBase {
    void post(String id, CommentReply reply, OnOpinionSentListener listener);
}
