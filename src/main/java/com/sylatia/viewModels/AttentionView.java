/*
 * Following-list view, a ListBaseView of Following that can also update follow status and refresh.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Following;

public interface AttentionView extends ListBaseView<Following>, FollowView {

    void refresh();
}
