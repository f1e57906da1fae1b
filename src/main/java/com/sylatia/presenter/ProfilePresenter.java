/*
 * Declares profile edits for avatar, background, gender and birthday, each passed as a string,
 * plus a view refresh.
 */
package com.sylatia.presenter;

public interface ProfilePresenter extends PresenterBase {

    void changeAvatar(String path);

    void refreshView();

    void changeGender(String gender);

    void changeBackground(String path);

    void changeBirthDay(String date);
}
