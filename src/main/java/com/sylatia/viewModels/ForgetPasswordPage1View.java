/*
 * First reset step; via PhoneNumberInputView it also gets the code countdown.
 */
package com.sylatia.viewModels;

public interface ForgetPasswordPage1View extends ViewModelBase, PhoneNumberInputView {
    void navigateToNextStep();
    void setPhoneNumberError();
}
