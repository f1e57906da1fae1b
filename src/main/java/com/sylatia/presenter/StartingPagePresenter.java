/*
 * Declares data loading and login for the starting page.
 */
package com.sylatia.presenter;

public interface StartingPagePresenter extends PresenterBase {

    void loadData();

    void login();

}
