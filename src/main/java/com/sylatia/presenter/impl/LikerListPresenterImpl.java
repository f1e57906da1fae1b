/*
 * Pages through the users who liked an item. loadLikers requests page 1 while no pagination is
 * known; after that it requests the next page only while the stored pagination reports one. Each
 * reply appends its users to the view and replaces the stored pagination. refreshViews clears the
 * list and restarts from page 1, bumping a generation counter so replies to requests sent before
 * the refresh are dropped.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.model.business.UserArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.LikerListPresenter;
import com.sylatia.viewModels.LikerListView;

public class LikerListPresenterImpl extends PresenterImplBase implements LikerListPresenter {

    private LikerListView view;
    private ReviewsInteractor reviewsInteractor;
    private boolean isloading;
    private Pagination pagination;
    private int id;
    /**
     * Captured when a request starts and compared in every callback. Example: a request sent at
     * generation 0, then a refresh raises the counter to 1; the old reply sees 0 != 1 and returns
     * without touching the list, pagination or isloading.
     */
    private int requestGeneration;

    public LikerListPresenterImpl(LikerListView likerListView, DataManager dataManager) {
        this.view = likerListView;

        setDataManager(dataManager);

        pagination = null;
        reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        registerInteractor(reviewsInteractor);
    }

    @Override
    public void loadLikers(int id) {
        // The id is kept so refreshViews can reload the same list.
        this.id = id;
        if(pagination == null){
            loadMoreLikers(id,1);
        }else{
            // Once the last page is reached, hasNext is false and further calls do nothing.
            if(pagination.hasNext()){
                loadMoreLikers(id,pagination.getNextPage());
            }
        }
    }

    private void loadMoreLikers(int id,int page) {
        // Repeated triggers while a page is in flight, such as two quick scroll events, send only
        // one request.
        if(!isloading){
            isloading = true;
            final int generation = requestGeneration;
            reviewsInteractor.loadLikers(id, page, new OnBaseSuccessListener<UserArray>() {
                @Override
                public void onSuccess(UserArray data) {
                    if (generation != requestGeneration) return;
                    isloading = false;
                    pagination = data.getMeta().getPagination();

                    view.addList(data.getUsers());
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    if (generation != requestGeneration) return;
                    isloading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    if (generation != requestGeneration) return;
                    isloading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        view.clearList();
        pagination = null;
        requestGeneration++;
        // The stale request's callbacks return early and never clear isloading, so it is reset
        // here; otherwise the reload below would be blocked.
        isloading = false;
        loadLikers(id);
    }
}
