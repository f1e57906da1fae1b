/*
 * Password-change contract with one mismatch callback and one success callback.
 */
package com.sylatia.viewModels;

public interface ChangePasswordView extends ViewModelBase {

    void showPasswordNotMatch();

    void passwordChangedSucceeded();
}
