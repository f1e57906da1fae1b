/*
 * Article-list contract that loads a whole ArticleList and opens an article, and holds the
 * sort-mode keys and their labels as constants.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.ArticleList;

public interface ArticleOfAllView extends ViewModelBase {
    /**
     * Interface fields are implicitly public static final, so these three keys are constants even
     * without the final keyword.
     */
    public static String DEFAULT_SORT_MODE = "default";
    public static String NEWEST_SORT_MODE = "newest";
    public static String HOTTEST_SORT_MODE = "hottest";
    public static final String[] sortModeArray = new String[] {DEFAULT_SORT_MODE, NEWEST_SORT_MODE, HOTTEST_SORT_MODE};
    /**
     * Display labels for sorting; like sortModeArray it has three entries, so an index valid in
     * one is valid in the other.
     */
    public static final String[] articleSortArray = new String[] {"智能排序", "最新优先", "热度优先"};

    void loadArticles(ArticleList articleList);
    void navigateToArticle();
}
