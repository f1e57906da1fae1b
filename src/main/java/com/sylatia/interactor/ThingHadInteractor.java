/*
 * hadThing and notHadThing take an int thing id, and both deliver a HadObjResponse through the
 * generic listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.HadObjResponse;

public interface ThingHadInteractor extends InteractorBase{
    void hadThing(int thingId, final OnBaseSuccessListener<HadObjResponse> listener);

    void notHadThing(int thingId, final OnBaseSuccessListener<HadObjResponse> listener);
}
