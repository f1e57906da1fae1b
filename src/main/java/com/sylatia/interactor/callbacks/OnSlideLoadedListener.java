/*
 * Success callback that receives a list of Slide objects; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Slide;

import java.util.List;

/**
 * Load slide listener
 */

public interface OnSlideLoadedListener extends CallBackBase {
    void onSuccess(List<Slide> slides);
}
