/*
 * Opinion page contract that sets title and hint text and opens login.
 */
package com.sylatia.viewModels;

public interface MyOpinionPageView extends ViewModelBase {
    void setTitle(String title);
    void setHint(String hint);
    void navigateToLogin();
}
