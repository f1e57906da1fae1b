/*
 * Shared base contract for views: progress, alerts, toasts, network errors, refresh completion and
 * closing.
 */
package com.sylatia.viewModels;

public interface ViewModelBase {

    void showProgress();

    void hideProgress();

    void showAlertMessage(String title, String message);

    void showToastMessage(String message);

    void alertNetworkError(int errorNo, String errorMsg);

    void refreshComplete();

    void finishThisView();
}
