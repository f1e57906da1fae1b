/*
 * Loads the likers of a single review, given the review's int id.
 */
package com.sylatia.presenter;

public interface LikerListPresenter extends PresenterBase {

    void loadLikers(int reviewId);
}
