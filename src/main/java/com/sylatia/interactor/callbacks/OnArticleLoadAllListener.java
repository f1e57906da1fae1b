/*
 * Success callback that receives one ArticleList object; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.ArticleList;

/**
 * Article list
 */

public interface OnArticleLoadAllListener extends CallBackBase {
    void onSuccess(ArticleList articleList);
}
