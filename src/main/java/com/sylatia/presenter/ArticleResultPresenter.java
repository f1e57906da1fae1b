package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * Loading more uses the current keyword, while searchArticle replaces that keyword.
 */
public interface ArticleResultPresenter extends PresenterBase {

    /*
     *Load search result of current search key
     */
    void loadMoreArticles();

    /*
     *Click on one article in the result
     */
    void clickOnArticle(Article article);

    /*
     *Search articles with new keyword
     */
    void searchArticle(String keyword);
}
