package com.sylatia.viewModels;

import com.sylatia.model.business.Ranking;

import java.util.List;

public interface TopicOfAllView extends ViewModelBase{

    void addDatas(List<Ranking> rankings);

    void setDatas(List<Ranking> rankings);

    /**
     * Receives the clicked ranking's id together with its title.
     */
    void navigateItemClick(int id,String title);

}
