/*
 * Joins the code countdown with the completion step and declares nothing else.
 */
package com.sylatia.viewModels;

public interface PasswordChangeWithSMSView extends PhoneNumberInputView, ForgetPasswordPage2View {
}
