/*
 * Loads local articles, loads more using a Pagination the caller supplies, refreshes, and handles
 * article taps.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;

public interface MainArticleListPresenter extends PresenterBase {
    void loadLocalArticles();
    void loadMoreArticles(Pagination pagination);
    void clickArticle(Article article);
    void refresh();
}
