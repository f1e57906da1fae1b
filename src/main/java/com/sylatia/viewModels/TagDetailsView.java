/*
 * View contract for a tag page that shows related tags, articles and things, sorted by one of four
 * mode strings.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.RelatedTags;
import com.sylatia.model.business.ThingArray;

import java.util.List;

public interface TagDetailsView extends ViewModelBase {

    /**
     * This array is index-parallel with sortModeArray: label 0 ("newest first") pairs with
     * "newest" and label 2 ("lowest price") with "price-asc". Reordering one array without the
     * other mismatches the labels.
     */
    public static final String[] tagSortArray = { "最新优先", "热度优先", "价格最低", "价格最高" };

    public final static String NEWEST_THINGS_SORT_MODE = "newest";
    public final static String HOTTEST_THINGS_SORT_MODE = "hottest";
    public final static String PRICE_ASC_THINGS_SORT_MODE = "price-asc";
    public final static String PRICE_DESC_THINGS_SORT_MODE = "price-desc";

    public static final String[] sortModeArray = { NEWEST_THINGS_SORT_MODE,
            HOTTEST_THINGS_SORT_MODE, PRICE_ASC_THINGS_SORT_MODE,
            PRICE_DESC_THINGS_SORT_MODE };

    void showRelatedTags(RelatedTags tags);

    void showArticles(List<Article> articles);

    void showThings(ThingArray things);

    void navigateToArticle();

    void navigateToThing();

}
