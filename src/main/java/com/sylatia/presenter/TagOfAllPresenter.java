package com.sylatia.presenter;

/**
 * The caller keeps track of paging and passes the sort and page on each call.
 */
public interface TagOfAllPresenter extends PresenterBase {
    void loadMoreTags(String sort, int page);
}
