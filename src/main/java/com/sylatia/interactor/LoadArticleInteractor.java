package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnArticleLoadedListener;
import com.sylatia.model.meta.Pagination;

/**
 * Article list and single-article loading.
 */
public interface LoadArticleInteractor extends InteractorBase {
	/**
	 * Paged by Pagination. LoadArticleArrayInteractor takes an int object id and no paging instead.
	 */
	void loadArticleList(Pagination pagination, OnArticleListLoadedListener listener);
	/**
	 * Narrows the list to the given type and param, and reports through the same listener as
	 * loadArticleList.
	 */
	void loadArticleListByCategory(Pagination pagination,
                                   String type, String param,
                                   OnArticleListLoadedListener listener);

	void loadArticle(String id, OnArticleLoadedListener listener);
	/**
	 * Loads by path rather than id, and reports through the same listener as loadArticle.
	 */
	void loadArticleByUrl(String path, OnArticleLoadedListener listener);
	/**
	 * Delivers a list, so it uses the list listener, not OnArticleLoadedListener.
	 */
	void loadRelativeArticle(String id, OnArticleListLoadedListener listener);
}
