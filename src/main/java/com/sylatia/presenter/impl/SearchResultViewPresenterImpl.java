/*
 * Runs a search screen with two paged result lists, things and articles, plus one featured
 * category. search drops both paginations and sends one request whose listener gets separate
 * thing, article and category results, each replacing what the view shows. loadMoreArticles and
 * loadMoreThings follow the next link of their own pagination and append the page. One
 * isLoadingMore flag guards both, so only one load-more runs at a time, and search is refused
 * while it is set. Clicks store the chosen item in app data before the view navigates.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.CategoryThingListData;
import com.sylatia.data.DataManager;
import com.sylatia.data.SearchData;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.SearchInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnSearchResultListener;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.impl.SearchInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Category;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.SearchResultViewPresenter;
import com.sylatia.viewModels.SearchResultView;

import java.util.List;

public class SearchResultViewPresenterImpl extends PresenterImplBase implements SearchResultViewPresenter {

    private SearchResultView searchView;

    SearchInteractor searchInteractor;


    /**
     * Shared by both lists: while an article page loads, loadMoreThings also does nothing and
     * search shows a toast instead.
     */
    boolean isLoadingMore;

    /**
     * Latest thing pagination; its next link is what loadMoreThings requests, and it is null
     * before results arrive or after a new search starts.
     */
    Pagination thingPagination;
    Pagination articlePagination;

    public SearchResultViewPresenterImpl(SearchResultView searchResultView, DataManager dataManager) {
        isLoadingMore = false;

        this.searchView = searchResultView;
        setDataManager(dataManager);

        searchInteractor = new SearchInteractorImpl(dataManager);
        registerInteractor(searchInteractor);

        // Without saved search data, a SearchData with a null keyword is stored; otherwise the
        // saved keyword is searched again and put back in the search box. A saved null keyword
        // makes search do nothing.
        if (getDataManager().getAppData().getSearchData() == null) {
            getDataManager().getAppData().setSearchData(new SearchData(null));
        } else {
            String keyword = getDataManager().getAppData().getSearchData().getKeyword();
            search(keyword);
            searchResultView.setSearchText(keyword);
        }
    }

    @Override
    public void clearData() {
        // Once cleared, the next presenter stores a fresh SearchData and runs no search.
        getDataManager().getAppData().setSearchData(null);
    }

    /**
     * Does nothing; results change only through search and the two load-more methods.
     */
    @Override
    public void refreshViews() {

    }

    @Override
    public void search(String keyword) {
        // A null keyword is ignored with no message and no progress shown.
        if (keyword != null) {
            if (isLoadingMore) {
                searchView.showToastMessage("Loading, please try again later");
            } else {
                searchView.showProgress();
                // A search does not set isLoadingMore, but the old pagination is dropped so no
                // load-more request starts until the new search results have arrived.
                thingPagination = null;
                articlePagination = null;
                searchInteractor.search(keyword, new OnSearchResultListener() {
                    // counts returned callbacks; progress is hidden from the second one on
                    int resultReturns = 0;

                    @Override
                    public void onThingResult(Pagination pagination, List<Thing> thingList) {
                        thingPagination = pagination;
                        // Cleared before adding, so a search replaces the list while load-more
                        // appends to it.
                        searchView.clearThingList();
                        searchView.addThingList(thingList);
                        resultReturns++;
                        // With thing, article and category results arriving, the spinner goes away
                        // as soon as any two have come in, for example things then category,
                        // before articles. A lone error leaves it shown until another callback
                        // arrives.
                        if (resultReturns >= 2) {
                            searchView.hideProgress();
                        }
                    }

                    @Override
                    public void onArticleResult(Pagination pagination, List<Article> articleList) {
                        articlePagination = pagination;
                        searchView.clearArticleList();
                        searchView.addArticleList(articleList);
                        resultReturns++;
                        if (resultReturns >= 2) {
                            searchView.hideProgress();
                        }
                    }

                    @Override
                    public void onCategoryResult(Pagination pagination, List<Category> categoryList) {
                        // Only the first category is shown; a null or empty list sets the category
                        // to null.
                        if (categoryList != null && categoryList.size() > 0) {
                            searchView.setCategory(categoryList.get(0));
                        } else {
                            searchView.setCategory(null);
                        }
                        resultReturns++;
                        if (resultReturns >= 2) {
                            searchView.hideProgress();
                        }
                    }

                    @Override
                    public void onNetworkError(int status, String message) {
                        // An error counts as one of the returns toward hiding progress.
                        searchView.alertNetworkError(status, message);
                        resultReturns++;
                        if (resultReturns >= 2) {
                            searchView.hideProgress();
                        }

                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        searchView.showAlertMessage(title, errorMessage);
                        resultReturns++;
                        if (resultReturns >= 2) {
                            searchView.hideProgress();
                        }

                    }
                });
            }
        }
    }

    @Override
    public void loadMoreArticles() {
        // Nothing happens unless a previous result supplied a next link; no progress is shown for
        // load-more.
        if (!isLoadingMore && articlePagination != null && articlePagination.getLinks() != null && articlePagination.getLinks().getNext() != null) {
            isLoadingMore = true;
            searchInteractor.loadMoreArticles(articlePagination.getLinks().getNext(), new OnArticleListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Article> articleList) {
                    // The new page's pagination replaces the old one, so the next call follows its
                    // next link; if it is null, further load-more calls do nothing.
                    articlePagination = pagination;
                    searchView.addArticleList(articleList);
                    isLoadingMore = false;
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    searchView.alertNetworkError(errorCode, message);
                    isLoadingMore = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    searchView.showAlertMessage(title, errorMessage);
                    isLoadingMore = false;
                }
            });
        }
    }

    @Override
    public void loadMoreThings() {
        // Same rules as loadMoreArticles, applied to the thing pagination.
        if (!isLoadingMore && thingPagination != null && thingPagination.getLinks() != null && thingPagination.getLinks().getNext() != null) {
            isLoadingMore = true;
            searchInteractor.loadMoreThings(thingPagination.getLinks().getNext(), new OnThingArrayLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Thing> thingList) {
                    thingPagination = pagination;
                    searchView.addThingList(thingList);
                    isLoadingMore = false;
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    searchView.alertNetworkError(errorCode, message);
                    isLoadingMore = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    searchView.showAlertMessage(title, errorMessage);
                    isLoadingMore = false;
                }
            });
        }
    }

    @Override
    public void clickOnThingTab() {
        searchView.showTab(0);
    }

    @Override
    public void clickOnListTab() {
        searchView.showTab(1);
    }

    @Override
    public void clickOnCategory(Category category) {
        // A new CategoryThingListData holding only the category replaces any earlier one in app
        // data before navigation.
        CategoryThingListData categoryThingListData = new CategoryThingListData();
        categoryThingListData.setCategory(category);
        getDataManager().getAppData().setCategoryThingListData(categoryThingListData);
        searchView.navigateToCategory();
    }

    @Override
    public void clickOnThing(Thing thing) {
        // Stored in app data before navigateToThing, replacing any earlier thing detail data.
        ThingDetailData thingDetailData = new ThingDetailData(thing);
        getDataManager().getAppData().setThingDetailData(thingDetailData);
        searchView.navigateToThing();
    }

    @Override
    public void clickOnArticle(Article article) {
        ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
        articleHandle.handleItem(article, getDataManager());
        searchView.navigateToArticle();
    }
}
