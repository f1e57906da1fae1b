/*
 * Success callback that receives a single Article; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Article;

/**
 * Article
 */

public interface OnArticleLoadedListener extends CallBackBase {
    void onSuccess(Article article);
}
