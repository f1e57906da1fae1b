package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * Adds article paging by category and article selection to the shared presenter lifecycle.
 */
public interface PersonalArticlePresenter extends PresenterBase {

    void loadMoreArticles(String categoryId);

    void clickOnArticle(Article article);
}
