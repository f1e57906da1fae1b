/*
 * Home index contract that loads local tabs and slides, refreshes them, opens rankings,
 * collections, web pages and tips, and clears the page.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Channel;
import com.sylatia.model.business.Slide;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending OnRefreshListener makes every implementer also take the swipe layout's refresh
 * callback.
 */
public interface MainIndexView extends ViewModelBase, CustomSwipeRefreshLayout.OnRefreshListener {
    void navigateToWebpage(String url);
    void navigateToArticleSelected();
    void navigateToThingDetails();

    void clearIndex();

    /**
     * The local loads and the refresh calls take the same kinds of data, but refreshTab requires
     * an ArrayList where loadLocalTab accepts any List.
     */
    void loadLocalTab(List<Channel> list);
    void loadLocalSlides(List<Slide> slides);

    void refreshTab(ArrayList<Channel> channelList);
    void refreshSlides(List<Slide> slides);
    /**
     * Rankings need both an id and a title; collections use only a hash or id.
     */
    void navigateToRankingDetails(int object_id, String title);
    /**
     * A collection is opened by a single string that may hold a hash or an id.
     */
    void navigateToCollectionDetail(String hashOrId);

    void isRefreshing();
    void navigateTips(String imageUrl);
}
