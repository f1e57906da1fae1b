package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

/**
 * load and loadMore take the same type and sortBy pair for one listing.
 */
public interface TopicBasePresenter extends PresenterBase {

    void loadMore(int type, String sortBy);

    void load(int type, String sortBy);

    void clickItem(Thing thing);

    void clickReviewOther();

    void clickItemReviewedBtn(Thing thing);

    void clickItemReviewBtn(Thing thing);
}
