/*
 * Loads one thing either by int id or by url String, both through OnThingLoadedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnThingLoadedListener;

public interface LoadThingInteractor extends InteractorBase {
	void loadThing(int id, OnThingLoadedListener listener);
    void loadThingByUrl(String url, OnThingLoadedListener listener);
}
