/*
 * Its result method is named onArticleResult, not onSuccess, and receives a Pagination object plus
 * a list of Article entries.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Search Result listener
 */

public interface OnSearchArticleResultListener extends CallBackBase {
    void onArticleResult(Pagination pagination, List<Article> articleList);
}
