/*
 * Declares keyword loading, loading and clearing search history, searching by keyword, and a
 * destroy call.
 */
package com.sylatia.presenter;

public interface SearchViewPresenter extends PresenterBase {
    void loadKeywords();

    void loadHistoryKeywords();

    void clearHistoryKeywords();

    void search(String keyWord);

    void destroy();
}
