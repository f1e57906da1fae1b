/*
 * View contract for a front tab: it receives paged fronts, a has-more flag and a topic ranking,
 * holds a current-front index that callers read and set, and offers navigation targets.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Front;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface TabFrontListView extends FrontListView, ViewModelBase {

    void refreshFronts(Pagination pagination, List<Front> front);

    void setHasMoreFront(boolean hasMore);

    int getCurrentFront();

    void setCurrentFront(int currentFront);

    void navigateToFrontSelected(int targetType, String hashOrId);

    void navigateToThingDetails();

    void navigateEnterOfAll();

    void navigateEnterTopic(int topicId, String topicTitle);

    void navigateToWebpage(String url);

    void setTopic(RankingArray topic);
}
