/*
 * Success callback that receives a Pagination object together with a list of Thing entries, while
 * failures use CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Thing array listener
 */

public interface OnThingArrayLoadedListener extends CallBackBase {
    void onSuccess(Pagination pagination, List<Thing> thingList);
}
