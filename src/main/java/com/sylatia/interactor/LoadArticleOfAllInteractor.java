package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleLoadAllListener;

/**
 * Takes a tag id, a sort and an int page together. All three are passed as given.
 */
public interface LoadArticleOfAllInteractor extends InteractorBase {
	void loadAll(String tagId, String sortBy, int page, OnArticleLoadAllListener listener);
}
