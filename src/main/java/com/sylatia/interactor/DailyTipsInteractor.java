/*
 * Fetches DailyTips with no arguments and hands them to a generic OnBaseSuccessListener, returning
 * void.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.DailyTips;

public interface DailyTipsInteractor extends InteractorBase {
    void getDailyTips(final OnBaseSuccessListener<DailyTips> listener);
}
