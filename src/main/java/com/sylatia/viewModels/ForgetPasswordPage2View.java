/*
 * Final password-reset step that only navigates to completion.
 */
package com.sylatia.viewModels;

public interface ForgetPasswordPage2View extends ViewModelBase {

    void navigateToComplete();
}
