/*
 * Contract for a view whose article list can be emptied or extended with more articles.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;

import java.util.List;

public interface ArticleListView {
    void clearArticleList();

    void addArticleList(List<Article> articles);
}
