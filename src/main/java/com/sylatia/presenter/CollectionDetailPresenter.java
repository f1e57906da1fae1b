package com.sylatia.presenter;

import com.sylatia.model.business.Article;

/**
 * The collection is looked up by a String key, not a numeric id.
 */
public interface CollectionDetailPresenter extends PresenterBase{

    /*
     * Update collection data in layout
     */
    void refreshCollectionDetail(String key);

    /*
     * Click on the share button.
     */
    void clickOnShareButton();

    /*
    * Click on article
    */
    void clickArticle(Article article);
}
