/*
 * Presenter that, when a thing item is tapped, loads that thing by id, wraps it as detail data in
 * shared app data, and then tells the view to navigate. Load failures are ignored, so neither
 * navigation nor an alert follows a failed load.
 */
package com.sylatia.presenter.inpl;

import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.impl.PresenterImplBase;
import com.sylatia.presenter.intf.OnReviewTing;
import com.sylatia.viewModels.OnReviewThingView;

public class OnReviewThingImpl extends PresenterImplBase implements OnReviewTing {

    private LoadThingInteractor thingInteractor;

    private OnReviewThingView view;

    public OnReviewThingImpl(OnReviewThingView view, DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);
        this.thingInteractor = new LoadThingInteractorImpl(dataManager);
        this.registerInteractor(thingInteractor);
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void clickThingItem(int id) {
        thingInteractor.loadThing(id, new OnThingLoadedListener() {
            @Override
            public void onSuccess(Thing thing) {
                ThingDetailData thingDetailData = new ThingDetailData(thing);
                // Stored before navigateThingItem so the data is already in app data when the view
                // moves on.
                getDataManager().getAppData().setThingDetailData(thingDetailData);
                view.navigateThingItem();
            }

            @Override
            public void onNetworkError(int code, String errorMessage) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }
}
