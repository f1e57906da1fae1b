package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleLoadAllListener;

/**
 * Takes an id, a type and an int page together. All three are passed as given.
 */
public interface LoadArticleOfAllInteractor extends InteractorBase {
	void loadAll(String id, String type, int page, OnArticleLoadAllListener listener);
}
