/*
 * Success callback that receives a Pagination object together with a list of Article entries,
 * while failures use the inherited CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Article list
 */

public interface OnArticleListLoadedListener extends CallBackBase {
    void onSuccess(Pagination pagination, List<Article> articleList);
}
