/*
 * Drives a paged list of things a user owns. loadMoreThings asks for the next page, either for the
 * signed-in user through the had-thing interactor or for a named user through the user interactor.
 * One shared listener stores the returned pagination and appends the items to the view. Both paths
 * share the pagination field and the isLoadingThing flag, so one request runs at a time and each
 * call continues from the last page received.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.LoadUserHadThingInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.impl.LoadUserHadThingInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.HadThingPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.HadThingView;

import java.util.List;

/**
 * 拥有东西页面Presenter的实现类
 *
 */
public class HadThingPresenterImpl extends PresenterImplBase implements HadThingPresenter {
    private HadThingView view;
    /**
     * Pagination from the last successful load. Null means nothing has been loaded yet or a
     * refresh reset it, and loadThings then asks for the first page.
     */
    private Pagination thingPaginiation;
    private LoadUserHadThingInteractor thingsInteractor;
    private UserInteractor userInteractor;
    /**
     * Set before a request is sent and cleared in each listener callback. While it is true,
     * further loadThings calls are dropped.
     */
    private boolean isLoadingThing = false;

    public HadThingPresenterImpl(HadThingView view,
                                 DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);
        thingPaginiation = null;
        this.thingsInteractor = new LoadUserHadThingInteractorImpl(dataManager);
        this.registerInteractor(thingsInteractor);
        userInteractor=new UserInteractorImpl(dataManager);
        this.registerInteractor(userInteractor);
    }


    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Resetting the pagination before the view reloads makes the next load start from the
        // first page.
        thingPaginiation = null;
        view.clearThingList();
        view.refresh();
    }

    @Override
    public void clickThing(Thing thing) {
        ThingDetailData thingDetailData = new ThingDetailData(thing);
        thingDetailData.setThingId(thing.getId());
        // The thing is placed in shared app data before navigation, so the detail page finds it
        // there.
        getDataManager().getAppData().setThingDetailData(thingDetailData);
        // The logged ids are the Thing target type string followed by the thing's id and name,
        // tagged with the MyHadThings source.
        FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString()+thing.getId(),FabricEvent.TargetType.Thing.toString()+thing.getName(),FabricEvent.Source.MyHadThings.name());
        view.navigateToThingPage(thing);
    }

    @Override
    public void loadMoreThings() {
        loadThings(null);
    }

    @Override
    public void loadMoreThings(String userName) {
        loadThings(userName);
    }
    /**
     * Sends a request only when no page is stored or the stored pagination has a next page, and no
     * request is in flight. An empty or null userName uses thingsInteractor for the current user;
     * any other name uses loadUserHadThings for that user. Example: after a final page with
     * hasNext() false, calls do nothing until refreshViews clears the pagination.
     */
    private void loadThings(String userName){
        if (thingPaginiation == null || thingPaginiation.hasNext()) {
            if (!isLoadingThing) {
                isLoadingThing = true;
                if(TextUtils.isEmpty(userName)) {
                    thingsInteractor.loadThings(thingPaginiation, onThingArrayLoadedListener);
                }else{
                    userInteractor.loadUserHadThings(userName,thingPaginiation,onThingArrayLoadedListener);
                }
            }
        }
    }
    private OnThingArrayLoadedListener onThingArrayLoadedListener = new OnThingArrayLoadedListener() {
        @Override
        public void onSuccess(Pagination pagination, List<Thing> thingList) {
            // The next loadThings passes on this stored pagination. A null also tells the view
            // there are no more things.
            HadThingPresenterImpl.this.thingPaginiation = pagination;
            if (pagination == null) {
                view.setHasMoreThings(false);
            } else {
                view.setHasMoreThings(pagination.hasNext());
            }
            view.addThingList(thingList);
            // Every callback clears the flag, so an error never blocks later loads.
            isLoadingThing = false;
            view.refreshComplete();
        }

        @Override
        public void onNetworkError(int code, String message) {
            view.alertNetworkError(code, message);
            isLoadingThing = false;
            view.refreshComplete();
        }

        @Override
        public void onError(String title, String errorMessage) {
            view.showAlertMessage(title, errorMessage);
            isLoadingThing = false;
            view.refreshComplete();
        }
    };
}
