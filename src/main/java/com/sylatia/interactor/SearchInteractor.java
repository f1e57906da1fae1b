package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnSearchArticleResultListener;
import com.sylatia.interactor.callbacks.OnSearchThingResultListener;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;

/**
 * Article and thing search.
 */
public interface SearchInteractor extends InteractorBase {
    void searchArticle(String keywords, OnSearchArticleResultListener listener);
    void searchThing(String keywords, OnSearchThingResultListener listener);

    /**
     * The load-more methods take the next-page url from the last response and no page number.
     */
    void loadMoreArticles(String nextUrl, OnArticleListLoadedListener listener);
    /**
     * Reports through the general thing array listener, not OnSearchThingResultListener.
     */
    void loadMoreThings(String nextUrl, OnThingArrayLoadedListener listener);
}
