/*
 * Asks the server for app package version information in the background and hands the resulting
 * ApkInfo unchanged to the listener. The request goes through the server adapter's APK info
 * operator, and the base class's runAsyncTask starts it. There is no onError override, so failures
 * are left to RequestAsyncTask and the listener given to its constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ApkInfoInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ApkInfo;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ApkInfoInteractorImpl extends InteractorImplBase implements ApkInfoInteractor {

    public ApkInfoInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void checkNewest(OnBaseSuccessListener<ApkInfo> listener) {
        RequestAsyncTask<ApkInfo> requestAsyncTask = new RequestAsyncTask<ApkInfo>(listener) {

            @Override
            protected ResponseObject<ApkInfo> doRequest() throws RequestFailException {
                // The adapter is looked up when the request runs, not when checkNewest is called.
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();

                return serverAdapter
                        .getApkInfoOperator()
                        .checkVersion();
            }

            @Override
            protected void onSuccess(ApkInfo object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
