/*
 * Likes or dislikes an article by String id; both calls return void and report through the same
 * OnObjLikedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnObjLikedListener;

public interface ArticleLikeInteractor extends InteractorBase {
    void likeArticle(String articleId, final OnObjLikedListener listener);

    void dislikeArticle(String articleId, final OnObjLikedListener listener);
}
