package com.sylatia.presenter;

/**
 * Category and hot tag clicks both pass int ids, not objects.
 */
public interface CategoryPresenter extends PresenterBase{

    void loadAll();

    void clickOnGreatCategory(int categoryId);

    void clickOnHotTag(int tagId);
}
