/*
 * First registration step: phone error, agreement link and next step, with code countdown
 * inherited.
 */
package com.sylatia.viewModels;

public interface RegisterStep1View extends ViewModelBase, PhoneNumberInputView {

    void navigateToNextStep();

    void setPhoneNumberError();

    void navigateToAgreement(String agreementUrl);
}
