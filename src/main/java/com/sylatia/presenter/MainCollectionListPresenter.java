/*
 * Loads local collections, loads more using a Pagination the caller supplies, refreshes, and
 * handles a tapped Collection.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Collection;
import com.sylatia.model.meta.Pagination;

public interface MainCollectionListPresenter extends PresenterBase{
    void loadLocalCollections();
    void loadMoreCollections(Pagination pagination);
    void refresh();
    void clickCollection(Collection collection);
}
