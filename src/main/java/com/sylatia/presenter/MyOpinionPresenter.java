/*
 * Sends one free-text opinion string; nothing else is declared here.
 */
package com.sylatia.presenter;

public interface MyOpinionPresenter extends PresenterBase {
    void send(String content);
}
