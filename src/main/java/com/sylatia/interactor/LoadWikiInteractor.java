/*
 * Loads a wiki by String id, reporting through OnWikiLoadedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnWikiLoadedListener;

public interface LoadWikiInteractor extends InteractorBase {
	void load(String id, OnWikiLoadedListener listener);
}
