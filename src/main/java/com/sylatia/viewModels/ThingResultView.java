/*
 * View contract for a thing result list: clear, append, refresh and navigate.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Thing;

import java.util.List;

public interface ThingResultView extends ViewModelBase {
    void clearThingList();
    void addThingList(List<Thing> things);
    void updateUI();
    void navigateToThing();
}
