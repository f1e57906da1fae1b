/*
 * Success callback that receives a Pagination object together with a list of Collection entries,
 * while failures use the inherited CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Collection;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Collection list
 */

public interface OnCollectionListLoadedListener extends CallBackBase {
    void onSuccess(Pagination pagination, List<Collection> list);
}
