package com.sylatia.presenter;

/**
 * Adds no methods, so the full DynamicPresenter contract applies unchanged.
 */
public interface FriendDynamicPresenter extends DynamicPresenter {
    // Hold multiple method from super type Parent interface Dynamic
}
