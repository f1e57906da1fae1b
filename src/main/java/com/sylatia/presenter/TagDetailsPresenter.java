package com.sylatia.presenter;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Thing;

public interface TagDetailsPresenter extends PresenterBase {

    void loadTagDetailsOfAll(String currentSortID, String currentTagType);

    void clickThing(Thing thing);

    /**
     * Unlike the first load, paging passes an explicit int offset.
     */
    void loadMoreThings(String id, String tagType, int offset);

    void clickArticle(Article article);
}
