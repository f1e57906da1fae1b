/*
 * Loads tags by a type String and an int page through OnTagListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnTagListener;

public interface LoadTagsInteractor extends InteractorBase {
	void loadTags(String type, int page, OnTagListener listener);
}
