/*
 * Actions an author page view forwards to its presenter: paging, refreshing and article clicks.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Article;

public interface AuthorPagePresenter extends PresenterBase{

    void loadMoreArticles();

    void refreshPage();

    void clickOnArticle(Article article);

}
