/*
 * Presenter actions for a ranking list: loading the next page and opening a ranking.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Ranking;

public interface TopicOfAllPresenter extends PresenterBase {

    void loadMore();
    void clickItem(Ranking ranking);
}
