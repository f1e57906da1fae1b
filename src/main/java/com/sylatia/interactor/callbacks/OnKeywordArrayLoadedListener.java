/*
 * Success callback that receives a list of Keyword objects; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Keyword;

import java.util.List;

/**
 * Keyword array listener
 */

public interface OnKeywordArrayLoadedListener extends CallBackBase {
    void onSuccess(List<Keyword> list);
}
