/*
 * Favorite-article list contract: cleared or appended to, with a has-more flag, refresh and
 * navigation to a given Article.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;

import java.util.List;

public interface FavoriteArticleView extends ViewModelBase {

    void clearArticleList();

    void addArticleList(List<Article> articleList);

    void setHasMoreArticles(boolean b);

    void refresh();

    void navigateToArticlePage(Article article);
}
