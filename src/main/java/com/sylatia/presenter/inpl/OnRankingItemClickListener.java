/*
 * Callback that receives the Ranking whose list item was tapped.
 */
package com.sylatia.presenter.inpl;

import com.sylatia.model.business.Ranking;

public interface OnRankingItemClickListener {
    void clickItem(Ranking ranking);
}
