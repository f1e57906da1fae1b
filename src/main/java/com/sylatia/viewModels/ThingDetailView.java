/*
 * View contract for a thing's detail page: it receives the thing, comment count, articles and
 * related reviews, plus share, login, review-writing and image navigation.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.Thing;

import java.util.List;

public interface ThingDetailView extends ViewModelBase, ReviewImageShowView,
        ReviewItemDetailsView {

    void navigateToShare(Thing thing);

    void setThing(Thing thing);

    void setNumberComments(int numberComments);

    void setRelativeArticle(List<Article> article);

    void navigateLoginPage();

    /**
     * setHad and setLiked both take the new state, whether a button press caused it, and the
     * updated count.
     */
    void setHad(boolean isHad, boolean isClickBtn, int havingCount);

    void setLiked(boolean isLiked, boolean isClickBtn, int likedCount);

    void setArticles(List<Article> articles);

    void setRelaReviews(ReviewsArray revs);

    void navigateToWriteReviews(boolean isHad, boolean isReviewed);

    void navigateToCommentListPage();

    void navigateToImage();

    void navigateToArticle();

    void navigateUserAllReviews();
}
