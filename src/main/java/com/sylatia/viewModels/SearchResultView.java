/*
 * Search screen contract: tabbed article and thing lists, a nullable category, search text,
 * keyboard visibility and navigation to category, article or thing.
 */
package com.sylatia.viewModels;

import android.support.annotation.Nullable;

import com.sylatia.model.business.Category;

public interface SearchResultView extends  ViewModelBase,ArticleThingListView {

    void navigateToCategory();

    void navigateToArticle();

    void navigateToThing();

    void setCategory(@Nullable Category category);

    void hideKeyBoard();

    void showKeyBoard();

    void setSearchText(String text);
}
