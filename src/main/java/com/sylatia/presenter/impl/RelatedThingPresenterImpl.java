/*
 * Shows the things related to an article held in the shared RelatedThingData. The constructor
 * closes the view when there is no such data or article. If a list is already cached it reuses
 * that list; otherwise it loads one. reloadData gives the article to the interactor as its extra
 * and requests things with the last pagination. The result replaces both the cached list and the
 * view's list. isLoading prevents overlapping requests, and every callback clears it, hides
 * progress and ends the refresh indicator. clickOnThing stores detail data for the chosen thing
 * and logs a view event before navigating.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.RelatedThingData;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.LoadThingArrayInteractor;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.impl.LoadArticleThingArrayInteractorImpl;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.RelatedThingPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.RelatedThingView;

import java.util.List;

public class RelatedThingPresenterImpl extends PresenterImplBase implements
        RelatedThingPresenter {

    RelatedThingView relatedThingView;
    boolean isLoading = false;
    LoadThingArrayInteractor thingsInteractor;
    /**
     * Reference read once in the constructor. reloadData does not use this field; it reads the
     * related data from the data manager again on each call.
     */
    RelatedThingData relatedThingData;
    /**
     * Null before the first successful load. After that it holds the pagination from the last
     * response and is passed unchanged to the next loadThings; refreshViews clears it.
     */
    Pagination thingPagination;

    public RelatedThingPresenterImpl(RelatedThingView relatedThingView,
                                     DataManager dataManager) {
        setDataManager(dataManager);
        this.relatedThingView = relatedThingView;
        thingsInteractor = new LoadArticleThingArrayInteractorImpl(dataManager);
        registerInteractor(thingsInteractor);

        relatedThingData = getDataManager().getAppData()
                .getRelatedThingData();

        // Without related data or an article, the view is finished and the constructor returns
        // before any load starts.
        if (relatedThingData == null
                || relatedThingData.getArticle() == null) {
            this.relatedThingView.finishThisView();
            return;
        }

        // A cached list is shown directly with no network request; only a missing list triggers a
        // load.
        if (relatedThingData.getThingList() == null)
            reloadData();
        else
            this.relatedThingView.setThingsList(relatedThingData
                    .getThingList());
    }

    @Override
    public void clearData() {
        // Removes the shared related data entirely, so a presenter built afterwards finishes its
        // view at once.
        getDataManager().getAppData()
                .setRelatedThingData(null);
    }

    @Override
    public void refreshViews() {
        // A refresh starts again from the first page, as the list is replaced, not appended.
        thingPagination = null;
        reloadData();
    }

    @Override
    public void reloadData() {
        // A request is already running, so only the refresh indicator is stopped and no second
        // request is started.
        if (isLoading) {
            relatedThingView.refreshComplete();
            return;
        }

        isLoading = true;
        // The article must be set as the interactor's extra before loadThings runs. It is read
        // through the data manager, so it throws if the related data has been cleared by then.
        thingsInteractor.setExtra(getDataManager()
                .getAppData().getRelatedThingData().getArticle());
        relatedThingView.showProgress();
        thingsInteractor.loadThings(thingPagination,
                new OnThingArrayLoadedListener() {
                    @Override
                    public void onSuccess(Pagination pagination,
                                          List<Thing> thingList) {
                        // The pagination is stored before the list, so it is kept even if storing
                        // or showing the list throws.
                        thingPagination = pagination;
                        // An exception while storing or showing the list becomes an alert. The
                        // guard and progress are still reset afterwards, because those calls sit
                        // after the catch.
                        try {
                            // The stored list and the view both receive this response's list as it
                            // is; nothing is merged here.
                            getDataManager().getAppData()
                                    .getRelatedThingData()
                                    .setThingList(thingList);
                            relatedThingView.setThingsList(thingList);
                        } catch (Exception e) {
                            relatedThingView.showAlertMessage("", e.getMessage());
                        }
                        isLoading = false;
                        relatedThingView.hideProgress();
                        relatedThingView.refreshComplete();
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        relatedThingView.alertNetworkError(code, message);
                        isLoading = false;
                        relatedThingView.hideProgress();
                        relatedThingView.refreshComplete();
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        relatedThingView.showAlertMessage(title, errorMessage);
                        isLoading = false;
                        relatedThingView.hideProgress();
                        relatedThingView.refreshComplete();
                    }
                });
    }

    @Override
    public void clickOnThing(Thing thing) {
        ThingDetailData thingDetailData = new ThingDetailData(thing);
        getDataManager().getAppData()
                .setThingDetailData(thingDetailData);
        // The id and the name each get the Thing target type's string as a prefix, and the source
        // is the article-related-things entry.
        FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString() + thing.getId(), FabricEvent.TargetType.Thing.toString() + thing.getName(), FabricEvent.Source.ArticleRelatedThings.name());
        relatedThingView.navigateToThing();
    }
}
