/*
 * Loads tags and handles a tap on a tag, which is passed as its string.
 */
package com.sylatia.presenter;

public interface ListDirectoryPresenter extends  PresenterBase {

    void loadTags();
    void clickTag(String tag);
}
