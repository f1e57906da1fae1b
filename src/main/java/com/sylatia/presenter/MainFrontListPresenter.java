/*
 * Contract for a front list: local data, more fronts by Pagination, loadRecRankings, and refresh.
 * It also handles taps on a Ranking topic, a Front, or the all-topics entry.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Front;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.meta.Pagination;

public interface MainFrontListPresenter extends PresenterBase {
    void loadLocalData();
    void loadMoreFronts(Pagination pagination);
    void loadRecRankings();
    void refresh();
    void clickTopic(Ranking ranking);
    void clickFront(Front front);
    void clickAllTopicEnter();
}
