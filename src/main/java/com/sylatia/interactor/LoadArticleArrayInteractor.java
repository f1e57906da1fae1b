package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;

/**
 * Article lists of one object, identified by a plain int id; there is no paging argument.
 */
public interface LoadArticleArrayInteractor extends InteractorBase {
    void loadArticles(int objId, OnArticleListLoadedListener listener);
}
