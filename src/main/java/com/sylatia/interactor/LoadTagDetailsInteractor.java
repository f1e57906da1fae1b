/*
 * Loads tag details for an id and type; loadMoreThings takes the same id and type plus an int
 * page, and reports through its own listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnTagDetailsOfAllListener;
import com.sylatia.interactor.callbacks.OnTagDetailsThingsListener;

public interface LoadTagDetailsInteractor extends InteractorBase {
	void loadTagDetailsOfAll(String id, String type, OnTagDetailsOfAllListener listener);
	void loadMoreThings(String id, String type, int page, OnTagDetailsThingsListener listener);
}
