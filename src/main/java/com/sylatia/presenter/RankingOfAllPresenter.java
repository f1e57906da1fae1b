/*
 * Declares loading a header image and ranking groups; ranking item clicks come from the inherited
 * listener.
 */
package com.sylatia.presenter;

import com.sylatia.presenter.inpl.OnRankingItemClickListener;

public interface RankingOfAllPresenter extends PresenterBase, OnRankingItemClickListener {

    void loadHeaderImage();

    void loadRankingsGroup();


}
