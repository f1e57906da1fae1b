package com.sylatia.presenter;

import com.sylatia.presenter.intf.OnReviewImage;

/**
 * The user name arrives as a string, and thing, review and article ids as ints. Review image handling
 * comes from OnReviewImage.
 */
public interface DynamicPresenter extends PresenterBase,OnReviewImage {

    /*
     * Load the next page of dynamics of the user with this name.
     */
    void loadDynamics(String userName);

    /*
     * Click on a thing name in a dynamic
     */
    void clickOnThing(int thingId);

    /*
     * Click on an review box
     */
    void clickOnReview(int reviewId);

    /**
     * Click on an article in one dynamic
     * @param articleId
     */
    void clickOnArticle(int articleId);

}
