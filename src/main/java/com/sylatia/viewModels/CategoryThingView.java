/*
 * Things-in-a-category contract: the list is cleared or appended to, a has-more flag is set, and
 * the current CategoryBase is supplied for its wiki page.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.Thing;

import java.util.List;

public interface CategoryThingView extends ViewModelBase {

    void clearThingList();

    void addThingList(List<Thing> things);

    void navigateToThing();

    void setHasMoreThings(boolean hasMoreThings);

    void setCategory(CategoryBase category);

    void navigateToCategoryWiki();
}
