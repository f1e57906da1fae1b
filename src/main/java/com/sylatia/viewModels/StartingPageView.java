/*
 * Start page contract that goes to login or to the main page.
 */
package com.sylatia.viewModels;

public interface StartingPageView extends ViewModelBase {
    void navigateToLoginPage();
    void navigateToMainPage();
}
