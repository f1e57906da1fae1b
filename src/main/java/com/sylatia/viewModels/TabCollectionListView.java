/*
 * Collection tab contract that adds to CollectionListView a has-more flag, full refresh with
 * Pagination and a current-collection index.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Collection;
import com.sylatia.model.meta.Pagination;

import java.util.List;

public interface TabCollectionListView extends CollectionListView, ViewModelBase{
    void navigateToWebpage(String url);
    void navigateToThingDetails();
    /**
     * A selected collection is opened by its slug string.
     */
    void navigateToCollectionSelected(String collectionSlug);
    void setHasMoreCollection(boolean hasMoreCollection);

    void refreshCollections(Pagination pagination, List<Collection> collectionList);

    /**
     * The current collection index is set and read back through this pair, so the view holds that
     * position.
     */
    int getCurrentCollection();

    void setCurrentCollection(int currentCollection);
}
