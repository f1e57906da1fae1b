package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * The tag id, the sort string and the page number all come from the caller on every load.
 */
public interface ArticleOfAllPresenter extends PresenterBase {
    void loadArticles(String tagId, String sortBy, int page);

    void clickItemArticle(Article article);

}
