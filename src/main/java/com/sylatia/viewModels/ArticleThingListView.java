/*
 * Joins the article-list and thing-list contracts and adds choosing a tab by position.
 */
package com.sylatia.viewModels;

public interface ArticleThingListView extends ArticleListView,ThingListView{

    void showTab(int position);

}
