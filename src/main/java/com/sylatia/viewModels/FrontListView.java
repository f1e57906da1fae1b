/*
 * List contract outside ViewModelBase that appends a batch of Front items with Pagination, or
 * clears them.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Front;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface FrontListView {
    void addFrontList(Pagination pagination, List<Front> frontList);

    void clearFrontList();
}
