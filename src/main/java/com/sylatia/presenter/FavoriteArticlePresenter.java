package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * Loading your own list needs no id. Another user's list takes a String userId.
 */
public interface FavoriteArticlePresenter extends PresenterBase{
     void loadMoreArticles();

     void loadUserMoreArticles(String userId);

     void clickArticle(Article article);
}
