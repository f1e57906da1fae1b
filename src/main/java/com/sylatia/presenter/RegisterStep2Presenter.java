/*
 * Marked deprecated; declares code verification, SMS sending and verification setup, none taking a
 * phone number.
 */
package com.sylatia.presenter;

@Deprecated
public interface RegisterStep2Presenter extends PresenterBase {

    void verify(String verification);

    void sendSMSVerification();

    void initialVerification();
}
