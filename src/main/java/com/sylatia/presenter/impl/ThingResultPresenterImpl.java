/*
 * Runs a thing search for the results screen: searchThing replaces the list with the first page
 * and stores its Pagination, and loadMoreThings follows that pagination's next link to append
 * further pages. One flag keeps a second page request from starting while one is pending, and
 * searchThing refuses to start while a page is being appended. Tapping a result stores it as
 * ThingDetailData on the app data, where the detail presenter's constructor reads it, and then
 * navigates.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.SearchInteractor;
import com.sylatia.interactor.callbacks.OnSearchThingResultListener;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.impl.SearchInteractorImpl;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.ThingResultPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.ThingResultView;

import java.util.List;

public class ThingResultPresenterImpl extends PresenterImplBase implements ThingResultPresenter {
    private Pagination thingPagination;
    private SearchInteractor searchInteractor;
    private ThingResultView view;
    /**
     * Set only by loadMoreThings and cleared in each of its callbacks; searchThing reads it but
     * never sets it.
     */
    private boolean isLoadingMoreThings = false;

    public ThingResultPresenterImpl(ThingResultView view, DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);
        searchInteractor = new SearchInteractorImpl(dataManager);
        this.registerInteractor(searchInteractor);
    }

    @Override
    public void searchThing(String keyWord) {
        // A null keyword is ignored without any message.
        if (keyWord != null) {
            // Refused while a page is being appended, since otherwise the new first page would be
            // cleared in and then have the old search's next page added behind it.
            if (isLoadingMoreThings) {
                view.showToastMessage("Loading, please try again later");
            } else {
                searchInteractor.searchThing(keyWord, new OnSearchThingResultListener() {
                    @Override
                    public void onThingResult(Pagination pagination, List<Thing> thingList) {
                        // Storing the new Pagination restarts paging, so the next loadMoreThings
                        // follows this result's next link.
                        thingPagination = pagination;
                        view.clearThingList();
                        view.addThingList(thingList);
                        view.updateUI();
                    }

                    @Override
                    public void onNetworkError(int errorCode, String message) {
                        view.alertNetworkError(errorCode, message);
                    }

                    @Override
                    public void onError(String errorTitle, String message) {
                        view.showAlertMessage(errorTitle, message);
                    }
                });
            }
        }
    }

    @Override
    public void loadMoreThings() {
        // Nothing happens without a stored pagination that has a next link, e.g. before the first
        // search or after the last page, where getNext is null.
        if (!isLoadingMoreThings && thingPagination != null
                && thingPagination.getLinks() != null
                && thingPagination.getLinks().getNext() != null) {
            isLoadingMoreThings = true;
            searchInteractor.loadMoreThings(thingPagination.getLinks().getNext(), new OnThingArrayLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Thing> thingList) {
                    thingPagination = pagination;
                    // Appends without clearing, and the pagination stored above moves the
                    // following call one page further.
                    view.addThingList(thingList);
                    view.updateUI();
                    isLoadingMoreThings = false;
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    view.alertNetworkError(errorCode, message);
                    isLoadingMoreThings = false;
                }

                @Override
                public void onError(String errorTitle, String message) {
                    view.showAlertMessage(errorTitle, message);
                    isLoadingMoreThings = false;
                }
            });
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews(){

    }

    @Override
    public void clickOnThing(Thing item) {
        // The detail presenter's constructor reads getThingDetailData().getThing(); a Thing found
        // there is shown on its first refresh without a reload.
        ThingDetailData thingDetailData = new ThingDetailData(item);
        getDataManager().getAppData().setThingDetailData(thingDetailData);

        FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString() + item.getId(),
                FabricEvent.TargetType.Thing.toString() + item.getName(),
                FabricEvent.Source.SearchResult.name());

        view.navigateToThing();
    }
}
