/*
 * Loads a paged collection list, or a single collection by id or by url. The two single lookups
 * share OnCollectionLoadedListener, so one listener serves either key.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnCollectionListLoadedListener;
import com.sylatia.interactor.callbacks.OnCollectionLoadedListener;
import com.sylatia.model.meta.Pagination;

public interface LoadCollectionInteractor extends InteractorBase {
	void loadCollectionList(Pagination pagination, OnCollectionListLoadedListener listener);

	void loadCollection(String id, OnCollectionLoadedListener listener);
	void loadCollectionByUrl(String url, OnCollectionLoadedListener listener);
}
