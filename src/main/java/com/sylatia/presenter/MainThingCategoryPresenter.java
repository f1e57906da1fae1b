/*
 * Loads or refreshes the main category list, loads a Category's children, and handles tab,
 * second-level and third-level clicks.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Category;
import com.sylatia.model.business.CategoryBase;

public interface MainThingCategoryPresenter extends PresenterBase {
    void loadMainCategoryList();

    void refreshMainCategoryList();

    void loadCategoryChildren(Category category);

    void clickOnTab(int tabIndex);

    void clickOnSecondLevelCategory(Category category);

    /**
     * The third level takes a CategoryBase, where the second level takes a Category.
     */
    void clickOnThirdLevelCategory(CategoryBase category);
}
