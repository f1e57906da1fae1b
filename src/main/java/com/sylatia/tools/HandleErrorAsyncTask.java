/*
 * AsyncTask base that wraps each of its three stages in a try/catch so a subclass exception is
 * printed instead of thrown. A failed background stage returns null, which then reaches the
 * post-execute hook as its result.
 */
package com.sylatia.tools;

import android.os.AsyncTask;

public abstract class HandleErrorAsyncTask<Paramas, Progress, Result> extends AsyncTask<Paramas, Progress, Result> {
    @Override
    protected Result doInBackground(Paramas... params) {
        try {
            return doInBackgroundHandleException(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Subclasses see this null exactly as they would a null they returned themselves.
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            onPreExecuteHandleException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onPostExecuteHandleException(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onPreExecuteHandleException();

    protected abstract Result doInBackgroundHandleException(Paramas... params);

    protected abstract void onPostExecuteHandleException(Result result);
}
