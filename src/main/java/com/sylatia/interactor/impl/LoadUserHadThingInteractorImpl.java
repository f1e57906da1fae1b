/*
 * Loads the things returned by the user operator's getHadThings, page by page, for an
 * OnThingArrayLoadedListener. It uses a RequestAsyncTask that reads the ServerAdapter from the
 * DataManager's app data and is started with runAsyncTask.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadUserHadThingInteractor;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadUserHadThingInteractorImpl extends InteractorImplBase implements LoadUserHadThingInteractor {

	public LoadUserHadThingInteractorImpl(DataManager dataManager) {
		super(dataManager);
	}

	@Override
	public void loadThings(final Pagination pagination, final OnThingArrayLoadedListener listener) {
		RequestAsyncTask<ThingArray> responseObjectRequestAsyncTask = new RequestAsyncTask<ThingArray>(listener) {

			@Override
			protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
				ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
				// A null pagination takes the no-argument getHadThings for the first page; a
				// non-null one requests the page from getNextPage().
				return (pagination == null ? serverAdapter.getUserOperator().getHadThings() : serverAdapter.getUserOperator().getHadThings(pagination.getNextPage()));
			}

			@Override
			protected void onSuccess(ThingArray object) {
				// The new pagination goes to the listener, so its next call can pass it back here
				// for the following page; the meta is then logged as JSON.
				listener.onSuccess(object.getMeta().getPagination(), object.getThings());
				L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
			}

		};
		runAsyncTask(responseObjectRequestAsyncTask);
	}
}
