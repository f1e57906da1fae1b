/*
 * Its result method is named onThingResult, not onSuccess, and receives a Pagination object plus a
 * list of Thing entries.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Search thing listener
 */

public interface OnSearchThingResultListener extends CallBackBase {
    void onThingResult(Pagination pagination, List<Thing> thingList);
}
