/*
 * Loads the index with no arguments; the result reaches OnIndexLoadListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnIndexLoadListener;

public interface LoadIndexInteractor extends InteractorBase {
	void loadIndex(OnIndexLoadListener listener);
}
