/*
 * Has the same loadThings signature as LoadThingArrayInteractor but no setExtra or getExtra.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.model.meta.Pagination;

public interface LoadUserHadThingInteractor extends InteractorBase {
    void loadThings(Pagination pagination, OnThingArrayLoadedListener listener);
}
