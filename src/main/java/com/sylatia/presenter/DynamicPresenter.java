package com.sylatia.presenter;

import com.sylatia.presenter.intf.OnReviewImage;

/**
 * Timestamps arrive as strings, and thing, review and article ids as ints. Review image handling
 * comes from OnReviewImage.
 */
public interface DynamicPresenter extends PresenterBase,OnReviewImage {

    /*
     * Load new dynamics which have newer publish time than an timestamp.
     */
    void loadDynamics(String startTime);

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
