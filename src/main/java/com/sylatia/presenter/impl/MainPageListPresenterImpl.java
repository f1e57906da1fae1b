/*
 * Drives the main article list screen. It loads slides and paged articles through two interactors
 * registered with the base presenter, pushes the results into the MainListView, and routes taps on
 * slides and articles to the matching navigation. Each kind of load has a busy flag that every one
 * of its callbacks clears, so a second request of the same kind is dropped until the first ends.
 * The stored pagination lets loadMoreArticles continue after the last page, while refresh restarts
 * both loads and counts their successes to decide when to hide the progress indicator.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.common.impl.ArticleSlideHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.LoadSlideInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnSlideLoadedListener;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.interactor.impl.LoadSlideInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Slide;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainPageListPresenter;
import com.sylatia.viewModels.MainListView;

import java.util.List;

public class MainPageListPresenterImpl extends PresenterImplBase implements MainPageListPresenter {

    MainListView view;

    /**
     * Last pagination returned by the article interactor. It is null until the first page arrives,
     * and it is passed back on each loadMoreArticles call so the interactor can fetch the
     * following page.
     */
    Pagination articlePagination;
    LoadArticleInteractor articleInteractor;
    LoadSlideInteractor slideInteractor;


    /**
     * Busy flags are set before a request starts and cleared in each of its success and error
     * callbacks. refresh only runs when both flags are false.
     */
    boolean isArticleLoading = false;
    boolean isSlideLoading = false;
    /**
     * Counts the successful refresh callbacks. refresh resets it to 0, and when it reaches 2 both
     * slides and articles have arrived and the progress indicator is hidden.
     */
    int refreshLoadingCount = 0;

    public MainPageListPresenterImpl(MainListView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        // Assumes more articles exist until a loaded page says otherwise, so the view allows its
        // first load-more.
        this.view.setHasMoreArticle(true);
        this.articlePagination = null;
        articleInteractor = new LoadArticleInteractorImpl(dataManager);
        slideInteractor = new LoadSlideInteractorImpl(dataManager);
        registerInteractor(articleInteractor);
        registerInteractor(slideInteractor);
    }

    @Override
    public void clickSlide(Slide slide) {
        // The slide type picks the destination: type 1 opens the slide as an article, type 0 opens
        // its link as a web page, and any other value opens a thing detail page.
        if(slide.getType() == 1){
            // Clears the previously selected article before the handler stores this slide's data,
            // so the article screen reads only the new item.
            getDataManager().getAppData().resetArticleData();
            ArticleHandle<Slide> slideArticleHandle = new ArticleSlideHandleImpl();
            slideArticleHandle.handleItem(slide,getDataManager());
            view.navigateToArticleSelected();
        }
        else if(slide.getType() == 0){
            view.navigateToWebpage(slide.getLink().getTargetURL());
        }
        else{
            //产品
            ThingDetailData thd = new ThingDetailData(Integer.valueOf(slide.getTarget()));
            // The thing detail screen reads its item from the shared app data, so the data built
            // from the slide target must be stored before navigating.
            getDataManager().getAppData().setThingDetailData(thd);
            view.navigateToThingDetails();
        }
    }

    @Override
    public void clickArticle(Article article) {
        // Does nothing when there is no data manager, because the handler writes the selected
        // article into it.
        if (getDataManager() != null) {
            getDataManager().getAppData().resetArticleData();
            ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
            articleHandle.handleItem(article, getDataManager());
            view.navigateToArticleSelected();
        }
    }

    @Override
    public void loadMoreArticles() {
        if (isArticleLoading == false) {
            isArticleLoading = true;
            // Passes the stored pagination, which is null on the very first call.
            articleInteractor.loadArticleList(articlePagination, new OnArticleListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Article> articleList) {
                    articlePagination = pagination;
                    // A missing pagination is treated as the last page, which stops further
                    // load-more in the view; otherwise hasNext decides.
                    if (pagination == null) {
                        view.setHasMoreArticle(false);
                    } else {
                        view.setHasMoreArticle(pagination.hasNext());
                    }
                    // Appends the page to the list, unlike refresh, which replaces it through
                    // refreshArticles.
                    view.addArticleList(articleList);
                    isArticleLoading = false;
                }

                @Override
                public void onNetworkError(int errNo, String errorMessage) {
                    // Errors leave articlePagination unchanged, so the next load-more asks for the
                    // same page again.
                    view.alertNetworkError(errNo,errorMessage);
                    isArticleLoading = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isArticleLoading = false;
                }
            });
        }
    }

    @Override
    public void loadSlides() {
        if (isSlideLoading == false) {
            isSlideLoading = true;
            slideInteractor.loadSlides(new OnSlideLoadedListener() {
                @Override
                public void onSuccess(List<Slide> slideList) {
                    view.showSlides(slideList);
                    isSlideLoading = false;
                }

                @Override
                public void onNetworkError(int errNo, String errorMessage) {
                    view.alertNetworkError(errNo,errorMessage);
                    isSlideLoading = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isSlideLoading = false;
                }
            });
        }
    }

    @Override
    public void refresh() {

        // Skipped entirely if either load is in flight, so a refresh never overlaps a pending
        // slide or article request.
        if (isArticleLoading == false && isSlideLoading == false) {
            view.showProgress();
            refreshLoadingCount = 0;
            isSlideLoading = true;
            slideInteractor.loadSlides(new OnSlideLoadedListener() {
                @Override
                public void onSuccess(List<Slide> slideList) {
                    view.refreshSlide(slideList);
                    refreshLoadingCount++;
                    // Whichever success arrives second hides the progress. For example, slides
                    // succeed (count 1), then articles succeed (count 2) and hide it.
                    if (refreshLoadingCount == 2) {
                        view.hideProgress();
                    }
                    isSlideLoading = false;
                }

                @Override
                public void onNetworkError(int errNo, String errorMessage) {
                    view.alertNetworkError(errNo,errorMessage);
                    isSlideLoading = false;
                    // A failure hides the progress at once without waiting for the other request.
                    view.hideProgress();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isSlideLoading = false;
                    view.hideProgress();
                }
            });

            isArticleLoading = true;
            // A null pagination restarts the list from its first request and drops the position
            // reached by loadMoreArticles. The new pagination replaces it on success.
            articleInteractor.loadArticleList(null, new OnArticleListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Article> articleList) {
                    articlePagination = pagination;
                    if (pagination == null) {
                        view.setHasMoreArticle(false);
                    } else {
                        view.setHasMoreArticle(pagination.hasNext());
                    }
                    view.refreshArticles(articleList);
                    refreshLoadingCount++;
                    if (refreshLoadingCount == 2) {
                        view.hideProgress();
                    }
                    isArticleLoading = false;
                }

                @Override
                public void onNetworkError(int errNo, String errorMessage) {
                    view.alertNetworkError(errNo,errorMessage);
                    isArticleLoading = false;
                    view.hideProgress();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isArticleLoading = false;
                    view.hideProgress();
                }
            });
        }

    }

    @Override
    public void refreshViews() {
        // Refreshing the views reloads both slides and articles.
        refresh();
    }

    @Override
    public void clearData() {

    }
}
