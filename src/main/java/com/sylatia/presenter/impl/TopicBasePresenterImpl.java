/*
 * Base for the topic list presenters. It wires a view to ranking and reviews interactors over one
 * DataManager and handles taps on items, review buttons and login, while subclasses supply load
 * and loadMore. Each tap handler first writes the chosen thing or review into the app data held by
 * the DataManager, then tells the view to navigate. Subclasses share the isLoading flag and the
 * pagination cursor declared here.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.interactor.RankingInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.RankingInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.TopicBasePresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.TopicBaseView;

public abstract class TopicBasePresenterImpl extends PresenterImplBase implements TopicBasePresenter {

    private ReviewsInteractor reviewsInteractor;
    protected RankingInteractor rankingInteractor;
    protected TopicBaseView view;

    /**
     * Set while a page request is in flight; subclasses ignore load and loadMore calls while it is
     * true.
     */
    protected boolean isLoading = false;

    /**
     * Meta of the last page received; null until a first page arrives.
     */
    protected Pagination pagination;

    public TopicBasePresenterImpl(TopicBaseView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        rankingInteractor = new RankingInteractorImpl(dataManager);
        registerInteractor(rankingInteractor);

        reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        registerInteractor(reviewsInteractor);
    }

    @Override
    public void clickItem(Thing thing) {
        // The thing is stored in app data before navigateItemClick, so it is in place when
        // navigation starts; the analytics event gets the type name prefixed to both id and name.
        ThingDetailData thingDetailData = new ThingDetailData(thing);
        getDataManager().getAppData().setThingDetailData(thingDetailData);
        FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString() + thing.getId(), FabricEvent.TargetType.Thing.toString() + thing.getName(), FabricEvent.Source.RankingDetail.name());

        view.navigateItemClick();
    }

    @Override
    public void clickItemReviewBtn(final Thing thing) {
        // Logged-out users are sent to login; otherwise any earlier review is cleared and the
        // thing stored before navigating.
        if (getDataManager().getAppData().isLoggedIn()) {
            getDataManager().getAppData().setReviews(null);
            getDataManager().getAppData().setCurrentReviewThing(thing);
            view.navigateItemReviewBtnClick(thing.isHad());
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void clickItemReviewedBtn(final Thing thing) {
        // Fetches the user's own review by its id; the thing and review are stored, and the view
        // navigates, only on success.
        reviewsInteractor.loadOwnThingReview(thing.getMyReviewId(), new OnBaseSuccessListener<Reviews>() {
            @Override
            public void onSuccess(Reviews reviews) {
                getDataManager().getAppData().setCurrentReviewThing(thing);
                getDataManager().getAppData().setReviews(reviews);
                view.navigateItemReviewedBtnClick();
            }

            @Override
            public void onNetworkError(int errCode, String description) {
            }

            @Override
            public void onError(String errorTitle, String errorBody) {
            }
        });
    }

    @Override
    public void clickReviewOther() {
        getDataManager().getAppData().setReviews(null);
        getDataManager().getAppData().setCurrentReviewThing(null);
        view.navigateReviewOther();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Reloads using the id held statically by TopicDetailsActivity and an empty keyword.
        load(TopicDetailsActivity.id,"");
    }
}
