/*
 * Search-result contract: articles are appended in batches or cleared, and updateUI is a separate
 * refresh call.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;

import java.util.List;

public interface ArticleSearchResultView extends ViewModelBase {
    void addArticleList(List<Article> articleList);

    void clearArticleList();

    void navigateToArticle();

    void updateUI();
}
