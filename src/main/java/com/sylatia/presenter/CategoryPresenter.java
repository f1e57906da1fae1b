package com.sylatia.presenter;

/**
 * Category and hot tag clicks both pass int list positions, not objects.
 */
public interface CategoryPresenter extends PresenterBase{

    void loadAll();

    void clickOnGreatCategory(int position);

    void clickOnHotTag(int position);
}
