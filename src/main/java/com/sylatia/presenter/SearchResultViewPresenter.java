/*
 * Actions a search result screen forwards to its presenter: running a keyword search, loading more
 * articles or things, switching tabs, and opening a category, thing or article.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Category;
import com.sylatia.model.business.Thing;

public interface SearchResultViewPresenter extends PresenterBase {

    void search(String keyword);

    void loadMoreArticles();

    void loadMoreThings();

    void clickOnThingTab();

    void clickOnListTab();

    void clickOnCategory(Category category);

    void clickOnThing(Thing thing);

    void clickOnArticle(Article article);
}
