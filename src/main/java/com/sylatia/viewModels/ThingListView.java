/*
 * Contract for a view whose list of things can be emptied or extended with more things.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Thing;

import java.util.List;

public interface ThingListView {

    void addThingList(List<Thing> things);

    void clearThingList();

}
