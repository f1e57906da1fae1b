/*
 * Shows the list of ranking groups and a header image for the all-rankings screen, and logs and
 * navigates when a ranking is tapped. refreshViews loads both. Groups come from the ranking
 * interactor, with at most one request pending at a time. The header image URL is read from the
 * shared ConfigurationUtil instance and fetched through the configuration interactor only when the
 * stored one is missing or empty. A fetched configuration is stored back into ConfigurationUtil,
 * so later calls read it without a request.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.RankingInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.impl.ConfigurationInteractorImpl;
import com.sylatia.interactor.impl.RankingInteractorImpl;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingGroupArray;
import com.sylatia.model.meta.ConfigurationUtil;
import com.sylatia.presenter.RankingOfAllPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.RankingOfAllView;

public class RankingOfAllPresenterImpl extends PresenterImplBase implements RankingOfAllPresenter {

    private RankingOfAllView view;
    private RankingInteractor rankingInteractor;
    private ConfigurationInteractor configurationInteractor;

    /**
     * True from sending a groups request until any one of its three callbacks runs.
     */
    private boolean isLoading = false;

    public RankingOfAllPresenterImpl(RankingOfAllView rankingOfAllView, DataManager dataManager){
        this.view = rankingOfAllView;
        setDataManager(dataManager);
        rankingInteractor = new RankingInteractorImpl(dataManager);
        registerInteractor(rankingInteractor);
        configurationInteractor = new ConfigurationInteractorImpl(dataManager);
        registerInteractor(configurationInteractor);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        loadHeaderImage();
        loadRankingsGroup();
    }

    @Override
    public void loadRankingsGroup() {
        // A call while a request is pending returns without calling refreshComplete.
        if (!isLoading){
            isLoading = true;
            rankingInteractor.getRankingsGroup(new OnBaseSuccessListener<RankingGroupArray>() {
                @Override
                public void onSuccess(RankingGroupArray rankingGroupArray) {
                    // Groups are set before the flag is cleared and the refresh indicator stops.
                    // Both failure callbacks leave the groups already shown.
                    view.setDatas(rankingGroupArray.getGroups());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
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
    public void loadHeaderImage() {
        Configuration configuration = ConfigurationUtil.getInstance().getConfiguration();
        // Example: with a stored configuration that has a non-empty URL, the image is set at once
        // and nothing is requested. With a null configuration or an empty URL, the configuration
        // is loaded.
        if (configuration != null && !TextUtils.isEmpty(configuration.getRankingFeaturedImageUrl())) {
            view.setHeadImage(configuration.getRankingFeaturedImageUrl());
        } else {
            configurationInteractor.loadConfiguration(new OnConfigurationLoadedListener() {
                @Override
                public void onSuccess(Configuration configuration) {
                    ConfigurationUtil.getInstance().setConfiguration(configuration);
                    // The freshly loaded URL is set without the empty check applied to the stored
                    // one.
                    view.setHeadImage(configuration.getRankingFeaturedImageUrl());
                }

                // Failures are ignored. Nothing is stored, so the next refreshViews asks again.
                @Override
                public void onNetworkError(int code, String errorMessage) {

                }

                @Override
                public void onError(String title, String errorMessage) {

                }
            });
        }
    }

    @Override
    public void clickItem(Ranking ranking) {
        // The logged id and title are each prefixed with the Ranking target-type string, and the
        // source is AllRankings.
        FabricEvent.logRankingView(FabricEvent.TargetType.Ranking.toString() + ranking.getId(), FabricEvent.TargetType.Ranking.toString() + ranking.getTitle(), FabricEvent.Source.AllRankings.name());
        view.navigateItemClick(ranking.getId(), ranking.getTitle());
    }
}
