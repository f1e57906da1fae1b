/*
 * Declares the thing detail screen's actions: opening all or own reviews, marking like or had,
 * writing a review, opening an image, an article or more comments, and sharing. Review likes and
 * review item clicks come from the two inherited interfaces.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Image;
import com.sylatia.presenter.intf.OnClickReviewItem;
import com.sylatia.presenter.intf.OnReviewLike;

public interface ThingDetailPresenter extends PresenterBase, OnReviewLike, OnClickReviewItem {

    void clickOnAllReviews();

    void clickOnOwnReview();

    void clickOnLike();

    void clickOnHad();

    void clickOnWriteReviewsButton();

    void clickOnImage(Image image);

    void clickOnShareButton();

    void clickOnMoreCommentButton();

    void clickOnArticle(Article article);
}
