/*
 * Related-thing contract that sets the thing list and opens a thing.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Thing;

import java.util.List;

public interface RelatedThingView extends ViewModelBase {

    void setThingsList(List<Thing> thingList);

    void navigateToThing();
}
