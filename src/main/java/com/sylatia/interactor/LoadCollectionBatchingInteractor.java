/*
 * Takes one String id and reports through OnLoadCollectionBatchingListener; nothing is returned
 * directly.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnLoadCollectionBatchingListener;

public interface LoadCollectionBatchingInteractor extends InteractorBase {
	void loadCollectionBatching(String id, OnLoadCollectionBatchingListener listener);
}
