package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * Adds article paging by user name and article selection to the shared presenter lifecycle.
 */
public interface PersonalArticlePresenter extends PresenterBase {

    void loadMoreArticles(String userName);

    void clickOnArticle(Article article);
}
