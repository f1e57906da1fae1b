package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * The sort and filter strings and the page number all come from the caller on every load.
 */
public interface ArticleOfAllPresenter extends PresenterBase {
    void loadArticles(String sort, String filter, int page);

    void clickItemArticle(Article article);

}
