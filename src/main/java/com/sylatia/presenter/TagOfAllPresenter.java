package com.sylatia.presenter;

/**
 * The caller keeps track of paging and passes the offset for each category.
 */
public interface TagOfAllPresenter extends PresenterBase {
    void loadMoreTags(String categoryId, int offset);
}
