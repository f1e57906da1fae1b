/*
 * Success callback that receives a Pagination object together with a list of Front entries, while
 * failures use CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Front;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Front list
 */

public interface OnFrontListLoadedListener extends CallBackBase {
    void onSuccess(Pagination pagination, List<Front> frontList);
}
