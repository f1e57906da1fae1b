package com.sylatia.viewModels;

/**
 * Gets the code-sent countdown from PhoneNumberInputView; channelKey is handed through to the
 * agreement page.
 */
public interface BindingPhoneNumberView extends ViewModelBase, PhoneNumberInputView {
    void navigateToNextStep();

    void navigateToAgreement(String channelKey);

}
