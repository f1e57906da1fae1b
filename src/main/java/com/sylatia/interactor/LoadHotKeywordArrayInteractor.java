/*
 * Loads the hot keyword array with no arguments, reporting through OnKeywordArrayLoadedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnKeywordArrayLoadedListener;

public interface LoadHotKeywordArrayInteractor extends InteractorBase {
	void loadHotKeyWordArray(OnKeywordArrayLoadedListener listener);
}
