package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;

/**
 * Article lists paged by a plain int page rather than a Pagination object.
 */
public interface LoadArticleArrayInteractor extends InteractorBase {
    void loadArticles(int page, OnArticleListLoadedListener listener);
}
