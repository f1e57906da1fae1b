/*
 * List contract outside ViewModelBase that clears articles or appends a batch together with its
 * Pagination.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface ArticleTabListView {
    void clearArticleList();

    void addArticleList(Pagination pagination, List<Article> articleList);
}
