/*
 * Main article tab contract that adds to ArticleTabListView a has-more flag, full refresh with
 * Pagination, and a current-article index.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface MainArticleListView extends ViewModelBase,ArticleTabListView {
    void navigateToWebpage(String url);
    void navigateToArticleSelected();
    void navigateToThingDetails();
    void setHasMoreArticle(boolean hasMoreArticle);

    void refreshArticles(Pagination pagination, List<Article> articleList);

    /**
     * The current article index is set and read back through this pair, so the view holds that
     * position.
     */
    int getCurrentArticle();

    void setCurrentArticle(int currentArticle);
}
