package com.sylatia.presenter;

/**
 * Adds no methods, so it has the same overloads as FavoriteThingPresenter.
 */
public interface HadThingPresenter extends FavoriteThingPresenter {
    // Hold multiple method from super type Parent interface FavoriteThing
}
