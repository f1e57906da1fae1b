/*
 * Loads a paged list of fronts, or one front by id or by url; the single lookups share
 * OnFrontLoadedListener while the list has its own listener type.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnFrontListLoadedListener;
import com.sylatia.interactor.callbacks.OnFrontLoadedListener;
import com.sylatia.model.meta.Pagination;

public interface LoadFrontInteractor extends InteractorBase {
	void loadFrontList(Pagination pagination, OnFrontListLoadedListener listener);

	void loadFront(String id, OnFrontLoadedListener listener);

	void loadFrontByUrl(String url, OnFrontLoadedListener listener);
}
