package com.sylatia.viewModels;

import com.sylatia.model.business.RankingGroup;

import java.util.List;

/**
 * Item clicks need both the ranking id and its slug.
 */
public interface RankingOfAllView extends ViewModelBase {
    void setDatas(List<RankingGroup> rankingGroups);

    void setHeadImage(String headImage);

    void navigateItemClick(int rank_id, String slug);
}
