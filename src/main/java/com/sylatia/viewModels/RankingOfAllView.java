package com.sylatia.viewModels;

import com.sylatia.model.business.RankingGroup;

import java.util.List;

/**
 * Item clicks need both the ranking id and its title.
 */
public interface RankingOfAllView extends ViewModelBase {
    void setDatas(List<RankingGroup> rankingGroups);

    void setHeadImage(String headImage);

    void navigateItemClick(int id, String title);
}
