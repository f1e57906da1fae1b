package com.sylatia.presenter;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Thing;

public interface TagDetailsPresenter extends PresenterBase {

    void loadTagDetailsOfAll(String tagId, String mode);

    void clickThing(Thing thing);

    /**
     * Unlike the first load, paging passes an explicit int page.
     */
    void loadMoreThings(String tagId, String sort, int page);

    void clickArticle(Article article);
}
