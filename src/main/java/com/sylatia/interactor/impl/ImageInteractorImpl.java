/*
 * Uploads an image file in the background by passing its path to the server adapter's image upload
 * operator, then gives the resulting Image to the listener. There is no onError override, so
 * failures are left to RequestAsyncTask and the listener given to its constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ImageInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Image;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ImageInteractorImpl extends InteractorImplBase implements ImageInteractor {

    public ImageInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void uploadImage(final String filePath, OnBaseSuccessListener<Image> listener) {
        RequestAsyncTask<Image> requestAsyncTask = new RequestAsyncTask<Image>(listener) {
            @Override
            protected ResponseObject<Image> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                // The file path is forwarded as given; this class does not test whether the file
                // exists before the request starts.
                return adapter.getImageUploadOperator().uploadImage(filePath);
            }

            @Override
            protected void onSuccess(Image object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
