/*
 * Loads slides with no arguments and hands them to OnSlideLoadedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnSlideLoadedListener;

public interface LoadSlideInteractor extends InteractorBase {
	void loadSlides(OnSlideLoadedListener listener);
}
