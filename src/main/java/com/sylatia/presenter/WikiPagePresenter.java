/*
 * Declares loading the wiki page, opening the user's own opinion and sharing.
 */
package com.sylatia.presenter;

public interface WikiPagePresenter extends PresenterBase {
    void loadPage();

    void clickOnMyOpinion();

    void clickOnShare();
}
