package com.sylatia.tools;

import android.text.TextUtils;

import com.sylatia.interactor.callbacks.CallBackBase;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.meta.MetaUtil;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;

/**
 * One server request: doRequest runs off the main thread, then onSuccess gets the data or onError
 * the server's code and message, both on the main thread. A failed HTTP status (thrown as
 * RequestFailException) is read for the code and message the server put in its body; a body
 * that cannot be read, or any other failure, counts as UnknownError with an empty message.
 */
public abstract class RequestAsyncTask<T> extends HandleErrorAsyncTask<Void, Void, ResponseObject<T>> {

    /**
     * Sees every error before onError; returning true stops it there.
     */
    public interface InterceptRequestErrorListener {
        boolean onError(int code, String message);
    }

    // Private, so the name "listener" in subclasses still means their own variables.
    private final CallBackBase listener;
    private InterceptRequestErrorListener errorListener;

    public RequestAsyncTask(CallBackBase listener) {
        this.listener = listener;
    }

    public CallBackBase getListener() {
        return listener;
    }

    public void setErrorListener(InterceptRequestErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    protected abstract ResponseObject<T> doRequest() throws RequestFailException;

    protected abstract void onSuccess(T object);

    /**
     * By default the error goes to the listener through handleError.
     */
    protected void onError(RequestCode code, String errorMessage) {
        handleError(listener, code, errorMessage);
    }

    /**
     * Network-type codes (RequestCode.isNetworkError) go to onNetworkError, the rest to onError
     * with an empty title. A null listener hears nothing.
     */
    public static void handleError(CallBackBase listener, RequestCode code, String message) {
        if (listener == null) {
            return;
        }
        if (code.isNetworkError()) {
            listener.onNetworkError(code.code(), message);
        } else {
            listener.onError("", message);
        }
    }

    @Override
    protected void onPreExecuteHandleException() {
    }

    @Override
    protected ResponseObject<T> doInBackgroundHandleException(Void... params) {
        try {
            return doRequest();
        } catch (RequestFailException e) {
            String body = e.getResponse() == null ? null : e.getResponse().getResponseString();
            try {
                return GsonUtil.getGsonObject().fromJson(body, ResponseObject.class);
            } catch (Exception notJson) {
                return null;
            }
        }
    }

    @Override
    protected void onPostExecuteHandleException(ResponseObject<T> response) {
        if (response != null && response.getCode() == RequestCode.Success) {
            onSuccess(response.getData());
            return;
        }
        RequestCode code = RequestCode.UnknownError;
        String message = "";
        if (response != null) {
            if (response.getCode() != null) {
                code = response.getCode();
            }
            // The error map holds the field messages of a failed validation.
            if (response.getErrorMap() != null && !response.getErrorMap().isEmpty()) {
                message = MetaUtil.getErrorMessage(response);
            }
            if (TextUtils.isEmpty(message) && response.getMessage() != null) {
                message = response.getMessage();
            }
        }
        if (errorListener != null && errorListener.onError(code.code(), message)) {
            return;
        }
        onError(code, message);
    }
}
