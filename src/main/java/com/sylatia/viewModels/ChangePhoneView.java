/*
 * Phone-change contract; through PhoneNumberInputView it also gets the code countdown.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.User;

public interface ChangePhoneView extends PhoneNumberInputView {

    void setUser(User user);

    void navigateComplete(User user);
}
