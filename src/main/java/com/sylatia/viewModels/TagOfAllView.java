/*
 * View contract for the all-tags list, which receives a TagList.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.TagList;

public interface TagOfAllView extends ViewModelBase {

    /**
     * Index-parallel with sortModeArray, with hottest first, which is the reverse of
     * TagDetailsView's order.
     */
    public static final String[] tagSortArray = { "热度优先", "最新优先" };

    public final static String NEWEST_SORT_MODE = "newest";
    public final static String HOTTEST_SORT_MODE = "hottest";

    public static final String[] sortModeArray = { HOTTEST_SORT_MODE,
            NEWEST_SORT_MODE };

    void loadTags(TagList tags);

}
