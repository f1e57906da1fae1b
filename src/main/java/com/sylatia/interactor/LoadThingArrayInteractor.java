/*
 * Loads a paged thing array and carries an untyped extra Object through setExtra and getExtra.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.model.meta.Pagination;

public interface LoadThingArrayInteractor extends InteractorBase {
    void loadThings(Pagination pagination, OnThingArrayLoadedListener listener);

    void setExtra(Object extra);
    Object getExtra();
}
