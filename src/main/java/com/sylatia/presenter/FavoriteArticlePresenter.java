package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * Loading your own list needs no user name. Another user's list takes a String userName.
 */
public interface FavoriteArticlePresenter extends PresenterBase{
     void loadMoreArticles();

     void loadUserMoreArticles(String userName);

     void clickArticle(Article article);
}
