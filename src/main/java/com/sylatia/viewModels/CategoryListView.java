/*
 * Category-list contract that switches tabs by position, refreshes a single Category and opens
 * second- or third-level categories.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Category;
import com.sylatia.model.business.CategoryBase;

public interface CategoryListView extends ViewModelBase {

    void showTab(int position);
    void refreshCategory(Category category);

    void navigateToSecondLevel(Category model);

    void notifyDataUpdated();
    /**
     * The third level takes a CategoryBase while the second level takes a full Category.
     */
    void navigateToThirdLevel(CategoryBase model);
    /**
     * Marked deprecated, so the compiler warns wherever it is still called.
     */
    @Deprecated
    void navigateToThingList();
}
