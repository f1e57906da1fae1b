/*
 * Reports a review by int id; the resulting Report comes back through the generic listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.Report;

public interface ReportsInteractor extends InteractorBase {
    void reportReview(int reviewId, final OnBaseSuccessListener<Report> listener);
}
