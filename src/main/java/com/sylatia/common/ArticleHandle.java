/*
 * Processes one item of type T using the given DataManager.
 */
package com.sylatia.common;

import com.sylatia.data.DataManager;

public interface ArticleHandle<T> {

    public void handleItem(T t, DataManager dataManager);
}
