package com.sylatia.viewModels;

/**
 * Gets the code-sent countdown from PhoneNumberInputView; agreementUrl is the agreement page to
 * open.
 */
public interface BindingPhoneNumberView extends ViewModelBase, PhoneNumberInputView {
    void navigateToNextStep();

    void navigateToAgreement(String agreementUrl);

}
