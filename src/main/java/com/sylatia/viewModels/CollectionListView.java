/*
 * List contract outside ViewModelBase that clears collections or appends a batch with its
 * Pagination.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Collection;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface CollectionListView {
    void clearCollectionList();
    void addCollectionList(Pagination pagination, List<Collection> collections);
}
