/*
 * Shows the wiki page of the category stored in the app data's wiki data. The constructor reads
 * that category and titles the view; loadPage fetches the wiki by the category slug and fills
 * content, cover, contributors and title; clearData drops the wiki data. Sharing works only once a
 * wiki has loaded, since clickOnShare needs categoryWiki.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadWikiInteractor;
import com.sylatia.interactor.callbacks.OnWikiLoadedListener;
import com.sylatia.interactor.impl.LoadCategoryWikiInteractorImpl;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.CategoryWiki;
import com.sylatia.presenter.WikiPagePresenter;
import com.sylatia.viewModels.WikiPageView;

public class WikiPagePresenterImpl extends PresenterImplBase implements WikiPagePresenter {

    WikiPageView view;
    LoadWikiInteractor interactor;
    boolean isLoading = false;

    CategoryBase category;
    CategoryWiki categoryWiki;

    public WikiPagePresenterImpl(WikiPageView view, DataManager manager) {
        setDataManager(manager);
        interactor = new LoadCategoryWikiInteractorImpl(getDataManager());

        this.view = view;

        // With no category the view is asked to finish, and the constructor returns before setting
        // a title.
        category = getDataManager().getAppData().getWikiData().getCategory();
        if (category == null) {
            view.finishThisView();
            return;
        }
        view.setPageTitle(category.getName());
    }

    @Override
    public void loadPage() {
        // A second call while loading only stops the refresh indicator.
        if (isLoading) {
            view.refreshComplete();
            return;
        }
        isLoading = true;
        view.showProgress();

        interactor.load(category.getSlug(), new OnWikiLoadedListener() {
            @Override
            public void onSuccess(CategoryWiki wiki) {
                view.setContent(wiki.getCategoryLink().getHtmlUrl());
                view.setHeadPhoto(wiki.getCoverImageUrl());
                view.setContributors(wiki.getContributors());
                view.setArticleTitle(wiki.getName());
                view.hideProgress();

                // The loaded wiki is kept for clickOnShare; the flag is cleared and refresh
                // completed only after the view is filled.
                categoryWiki = wiki;

                isLoading = false;
                view.refreshComplete();
            }

            @Override
            public void onNetworkError(int errCode, String description) {
                // Both error paths alert the user, then release the loading flag so a retry can
                // run.
                view.alertNetworkError(errCode, description);
                isLoading = false;
                view.refreshComplete();
            }

            @Override
            public void onError(String errorTitle, String errorBody) {
                view.showAlertMessage(errorTitle, errorBody);
                isLoading = false;
                view.refreshComplete();
            }
        });
    }

    @Override
    public void clickOnShare() {
        // Does nothing until a wiki has loaded.
        if (category != null && categoryWiki != null) {
            view.navigateToShare(categoryWiki);
        }
    }

    @Override
    public void clickOnMyOpinion() {
        view.navigateToMyOpinionPage();
    }

    @Override
    public void clearData() {
        // Clears the wiki data in app data, including the category this presenter read.
        getDataManager().getAppData().setWikiData(null);
    }

    @Override
    public void refreshViews() {
        loadPage();
    }


}
