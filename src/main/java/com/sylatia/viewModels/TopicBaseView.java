/*
 * View contract for a topic list: it receives first and further pages, a no-more signal, and item
 * and review navigation.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Thing;

import java.util.List;

public interface TopicBaseView extends ViewModelBase {
    void showDatas(List<Thing> datas);

    void showMoreDatas(List<Thing> datas);

    void notMore();
    
    void navigateItemClick();
    
    void navigateItemReviewBtnClick(boolean isHad);
    
    void navigateItemReviewedBtnClick();
    
    void navigateLoginPage();
    
    void navigateReviewOther();
}
