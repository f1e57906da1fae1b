/*
 * Declares edits to nickname, signature and city on top of the shared lifecycle.
 */
package com.sylatia.presenter;

public interface PersonalModifyPresenter extends PresenterBase {

    void changeNickName(String nickName);

    void changeSignature(String signature);

    void changeCity(String name);
}
