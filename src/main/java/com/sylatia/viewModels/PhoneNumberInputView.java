/*
 * Shared contract for phone-code screens; the countdown arrives as an int.
 */
package com.sylatia.viewModels;

public interface PhoneNumberInputView extends ViewModelBase {
    void setSentCountDown(int countDown);
}
