package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

/**
 * load and loadMore take the same ranking id and keyword pair for one listing.
 */
public interface TopicBasePresenter extends PresenterBase {

    void loadMore(int id, String keyWord);

    void load(int id, String keyWord);

    void clickItem(Thing thing);

    void clickReviewOther();

    void clickItemReviewedBtn(Thing thing);

    void clickItemReviewBtn(Thing thing);
}
