/*
 * Receives a search's results as three separate lists, things, articles and categories, each with
 * its own pagination; the error callbacks come from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Category;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface OnSearchResultListener extends CallBackBase {
    void onThingResult(Pagination pagination, List<Thing> thing);

    void onArticleResult(Pagination pagination, List<Article> articleList);

    void onCategoryResult(Pagination pagination, List<Category> category);
}
