package com.sylatia.data;

import com.sylatia.model.business.Thing;

/**
 * The thing the thing screen shows: the whole thing, or only its id when it must be loaded.
 */
public class ThingDetailData {
    private Thing thing;
    private int thingId;

    public ThingDetailData(Thing thing) {
        this.thing = thing;
        if (thing != null) {
            thingId = thing.getId();
        }
    }

    public ThingDetailData(int thingId) {
        this.thingId = thingId;
    }

    public Thing getThing() {
        return thing;
    }

    public int getThingId() {
        return thingId;
    }

    public void setThingId(int thingId) {
        this.thingId = thingId;
    }
}
