/*
 * Loads a paged list of rankings. refreshViews clears the pagination and fetches the first page,
 * replacing the view's data. loadMore asks for the stored pagination's next page and appends it.
 * One isLoading flag keeps the two from overlapping. Each callback clears that flag and ends the
 * view's refresh, and errors show nothing more. The constructor loads nothing; the first fetch
 * waits for refreshViews.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.RankingInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.RankingInteractorImpl;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.TopicOfAllPresenter;
import com.sylatia.viewModels.TopicOfAllView;

public class TopicOfAllPresenterImpl extends PresenterImplBase implements TopicOfAllPresenter {

    private TopicOfAllView view;

    /**
     * Pagination of the last loaded page; null until a refresh succeeds, so loadMore does nothing
     * before then.
     */
    private Pagination pagination;

    private boolean isLoading = false;

    private RankingInteractor rankingInteractor;

    public TopicOfAllPresenterImpl(TopicOfAllView view, DataManager dataManger) {
        this.view = view;
        setDataManager(dataManger);
        rankingInteractor = new RankingInteractorImpl(dataManger);
        registerInteractor(rankingInteractor);
    }

    /**
     * Nothing to clear: all state is held in this presenter's fields.
     */
    @Override
    public void clearData() {
    }

    @Override
    public void refreshViews() {
        // A refresh asked for during any load is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Cleared before the request, so loadMore does nothing while the refresh runs or after it
        // fails.
        pagination = null;
        rankingInteractor.getRankings(new OnBaseSuccessListener<RankingArray>() {
            @Override
            public void onSuccess(RankingArray rankingArray) {
                pagination = rankingArray.getMeta().getPagination();
                view.setDatas(rankingArray.getRankings());
                isLoading = false;
                view.refreshComplete();
            }

            @Override
            public void onNetworkError(int errorCode, String message) {
                isLoading = false;
                // Errors only end the refresh; no message is shown and the pagination stays null.
                view.refreshComplete();
            }

            @Override
            public void onError(String title, String errorMessage) {
                isLoading = false;
                view.refreshComplete();
            }
        });
    }

    @Override
    public void loadMore() {
        if (isLoading) {
            return;
        }
        // Stops once hasNext is false; otherwise the page number from getNextPage is requested.
        if (pagination != null && pagination.hasNext()) {
            isLoading = true;
            rankingInteractor.getMoreRankings(pagination.getNextPage(), new OnBaseSuccessListener<RankingArray>() {
                @Override
                public void onSuccess(RankingArray rankingArray) {
                    pagination = rankingArray.getMeta().getPagination();
                    view.addDatas(rankingArray.getRankings());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    // On failure the pagination is unchanged, so the next loadMore asks for the
                    // same page again.
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void clickItem(Ranking ranking) {
        // Only the ranking's id and title are passed to the view.
        view.navigateItemClick(ranking.getId(), ranking.getTitle());
    }
}
