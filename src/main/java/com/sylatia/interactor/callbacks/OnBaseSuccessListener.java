package com.sylatia.interactor.callbacks;

/**
 * Treat a particular type of data with a single purpose SuccessListener
 *
 * @param <T> type of the loaded data
 */

public interface OnBaseSuccessListener<T> extends CallBackBase {
    /**
     * T fixes the entry type. OnBaseSuccessListener<Article> matches OnArticleLoadedListener's
     * signature, but the two types are not interchangeable.
     */
    void onSuccess(T entry);
}
