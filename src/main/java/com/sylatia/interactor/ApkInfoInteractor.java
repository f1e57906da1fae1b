/*
 * Checks for the newest ApkInfo, returning void and handing the result to a generic success
 * listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.ApkInfo;

public interface ApkInfoInteractor extends InteractorBase {
    void checkNewest(final OnBaseSuccessListener<ApkInfo> listener);
}
