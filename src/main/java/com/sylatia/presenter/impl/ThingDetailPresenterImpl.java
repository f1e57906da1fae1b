/*
 * Drives the thing detail screen: it holds one Thing, fills the ThingDetailView from it, and turns
 * taps into interactor calls whose callbacks update both the Thing and the view. The constructor
 * takes the Thing cached on the app data, or builds a bare one holding only the id. refreshViews
 * then either shows that cached copy or fetches it through loadThing, and both routes end in
 * setData, which starts the review and related-article loads. Each kind of request has its own
 * boolean flag, set when the request is sent and cleared in every callback branch, so repeated
 * taps or refreshes start no second request of that kind.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.CommentData;
import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.interactor.LoadArticleArrayInteractor;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.ThingHadInteractor;
import com.sylatia.interactor.ThingLikeInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnObjLikedListener;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.LoadThingArticleArrayInteractorImpl;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.interactor.impl.ReviewLikeInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.interactor.impl.ThingHadInteractorImpl;
import com.sylatia.interactor.impl.ThingLikeInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.HadObjResponse;
import com.sylatia.model.business.Image;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.ThingDetailPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.tools.HandleReviewItem;
import com.sylatia.viewModels.ThingDetailView;

import java.util.List;

public class ThingDetailPresenterImpl extends PresenterImplBase implements ThingDetailPresenter {
    private ThingDetailView thingDetailView;
    private ThingLikeInteractor likeInteractor;
    private ThingHadInteractor hadInteractor;
    private LoadThingInteractor loadThingInteractor;
    private LoadArticleArrayInteractor loadArticleInteractor;
    private ReviewsInteractor reviewsInteractor;
    private ReviewLikeInteractor reviewLikeInteractor;
    /**
     * True from the moment a like or unlike request is sent until any of its three callbacks runs;
     * while it is set, clickOnLike does nothing.
     */
    private boolean isSettingLike = false;
    private boolean isSettingHad = false;
    /**
     * Guard for loadThing; on success it is cleared before setData runs.
     */
    private boolean isThingLoading = false;
    private boolean isReviewsLoading = false;
    private boolean isLoadingReletiveArticles;
    /**
     * The Thing on screen; loadThing replaces it as a whole, while the like and had callbacks
     * change its fields in place.
     */
    private Thing thing;
    /**
     * Decides whether refreshViews fetches the Thing (true) or only shows the copy in hand
     * (false); it is false only until the first refreshViews, and only when a cached Thing was
     * found.
     */
    private boolean refreshable;

    public ThingDetailPresenterImpl(ThingDetailView thingDetailView, DataManager dataManager){
        this.thingDetailView = thingDetailView;
        // The data manager is set before anything else because getDataManager is read at the end
        // of the constructor.
        this.setDataManager(dataManager);
        likeInteractor = new ThingLikeInteractorImpl(dataManager);
        this.registerInteractor(likeInteractor);
        hadInteractor = new ThingHadInteractorImpl(dataManager);
        this.registerInteractor(hadInteractor);
        loadThingInteractor = new LoadThingInteractorImpl(dataManager);
        this.registerInteractor(loadThingInteractor);
        loadArticleInteractor = new LoadThingArticleArrayInteractorImpl(dataManager);
        this.registerInteractor(loadArticleInteractor);
        reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        this.registerInteractor(reviewsInteractor);
        reviewLikeInteractor = new ReviewLikeInteractorImpl(dataManager);
        this.registerInteractor(reviewLikeInteractor);

        // Example: opened from a search result, a cached Thing is found and refreshable stays
        // false; opened with only an id, getThing returns null and the branch below builds a
        // placeholder whose id is enough for loadThing.
        thing = this.getDataManager().getAppData().getThingDetailData().getThing();

        if (thing == null) {
            refreshable = true;
            thing = new Thing();
            thing.setId(this.getDataManager().getAppData().getThingDetailData().getThingId());
        }
    }

    /**
     * Pushes the current Thing's state to the view with false as the second argument of setLiked
     * and setHad, where the like and had callbacks pass true after a user action, then starts both
     * list loads by thing id.
     */
    private void setData() {
        thingDetailView.setThing(thing);
        thingDetailView.setLiked(thing.isLiked(), false, thing.getLikeCount());
        thingDetailView.setHad(thing.isHad(), false, thing.getHavingCount());
        thingDetailView.setNumberComments(thing.getCommentCount());
        loadReviews();
        loadRelaArticle();
    }

    @Override
    public void clickOnArticle(Article article) {
        ArticleHandle<Article> articleHandle = new ArticleHandleImpl();
        articleHandle.handleItem(article,getDataManager());

        // The logged id and title each carry the Article target type name as a prefix, e.g. that
        // name followed by 42 for article id 42.
        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(),
                FabricEvent.TargetType.Article.toString() + article.getTitle(),
                FabricEvent.Source.ThingRelatedArticles.name());

        thingDetailView.navigateToArticle();
    }

    @Override
    public void clickOnImage(Image image) {
        thingDetailView.navigateToImage();
    }

    @Override
    public void clickOnLike() {
        if (thing == null) {
            thingDetailView.showAlertMessage("","Loading!");
        } else {
            // A tap while a request is still pending is dropped, not queued.
            if (!isSettingLike) {
                if (this.getDataManager().getAppData().isLoggedIn()) {

                    // Every branch of this listener clears isSettingLike; a branch that did not
                    // would leave the like button unresponsive for the rest of the screen's life.
                    OnObjLikedListener likedListener = new OnObjLikedListener() {
                        @Override
                        public void onSuccess(LikeObjResponse likeResponse) {
                            // The server's answer, not a local toggle, sets both the flag and the
                            // count, so the view shows the returned count even if it moved by more
                            // than one.
                            thing.setIsLiked(likeResponse.isLiked());
                            thing.setLikeCount(likeResponse.getLikedCount());
                            thingDetailView.setLiked(likeResponse.isLiked(), true, thing.getLikeCount());
                            isSettingLike = false;

                        }

                        @Override
                        public void onNetworkError(int errorCode, String message) {
                            thingDetailView.alertNetworkError(errorCode, message);
                            isSettingLike = false;
                        }

                        @Override
                        public void onError(String errorTitle, String errorMessage) {
                            thingDetailView.showAlertMessage(errorTitle,errorMessage);
                            isSettingLike = false;
                        }
                    };

                    // Set before the interactor call, so a callback that runs synchronously still
                    // finds the flag set and clears it, rather than having it set again afterwards
                    // and stuck.
                    isSettingLike = true;
                    // The current state picks the request: an unliked thing gets likeThing, a
                    // liked one dislikeThing, and both report to the same listener.
                    if (!thing.isLiked()){
                        FabricEvent.logUpvoteAction(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                                FabricEvent.TargetType.Thing.toString() + thing.getName());
                        likeInteractor.likeThing(thing.getId(), likedListener);
                    }
                    else {

                        FabricEvent.logCancelUpvoteAction(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                                FabricEvent.TargetType.Thing.toString() + thing.getName());
                        likeInteractor.dislikeThing(thing.getId(), likedListener);
                    }

                } else {
                    thingDetailView.navigateLoginPage();
                }
            }
        }
    }

    @Override
    public void clickOnHad() {
        if (thing == null) {
            thingDetailView.showAlertMessage("","Loading!");
        } else {
            if (!isSettingHad) {
                if (this.getDataManager().getAppData().isLoggedIn()) {

                    OnBaseSuccessListener<HadObjResponse> listener = new OnBaseSuccessListener<HadObjResponse>() {
                        @Override
                        public void onSuccess(HadObjResponse response) {
                            thing.setHad(response.isHad());
                            thing.setHavingCount(response.getHavingCount());
                            thingDetailView.setHad(response.isHad(), true, response.getHavingCount());

                            isSettingHad = false;
                            // After a thing is marked as had, a user with no review yet goes
                            // straight to the review editor: reviews are set to null so it opens
                            // blank, and the arguments match the new-review path of
                            // clickOnWriteReviewsButton for a had thing.
                            if (response.isHad() && !thing.isReviewed()) {
                                getDataManager().getAppData().setReviews(null);
                                getDataManager().getAppData().setCurrentReviewThing(thing);
                                thingDetailView.navigateToWriteReviews(true, false);
                            }
                        }

                        @Override
                        public void onNetworkError(int errorCode, String message) {
                            thingDetailView.alertNetworkError(errorCode, message);
                            isSettingHad = false;
                        }

                        @Override
                        public void onError(String errorTitle, String message) {
                            thingDetailView.showAlertMessage(errorTitle, message);
                            isSettingHad = false;
                        }
                    };

                    // Same ordering as in clickOnLike: the flag is set before the request so a
                    // synchronous callback can clear it.
                    isSettingHad = true;
                    if (!thing.isHad()){
                        FabricEvent.logHaveAction(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                                FabricEvent.TargetType.Thing.toString() + thing.getName());
                        hadInteractor.hadThing(thing.getId(), listener);
                    }
                    else {

                        FabricEvent.logCancelHaveAction(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                                FabricEvent.TargetType.Thing.toString() + thing.getName());
                        hadInteractor.notHadThing(thing.getId(), listener);
                    }

                } else {
                    thingDetailView.navigateLoginPage();
                }
            }
        }

    }

    @Override
    public void clickOnReviewLike(int reviewsId, OnReviewLikeListener likeResponseListener) {
        // Only the login check lives here; sending the like and reporting back to the given
        // listener are left to HandleReviewItem.
        if (this.getDataManager().getAppData().isLoggedIn()) {
            HandleReviewItem.handleReviewLile(reviewLikeInteractor,reviewsId,likeResponseListener);
        } else {
            thingDetailView.navigateLoginPage();
        }
    }

    @Override
    public void clickOnReviewCancelLike(int reviewsId, OnReviewCancelLikeListener likeResponseListener) {
        if (this.getDataManager().getAppData().isLoggedIn()) {
            HandleReviewItem.handleReviewCancelLike(reviewLikeInteractor,reviewsId,likeResponseListener);
        } else {
            thingDetailView.navigateLoginPage();
        }
    }

    @Override
    public void clickOnReviewImage(List<ImageBean> imageList, int position) {
        thingDetailView.showReviewBigImg(imageList,position);
    }

    @Override
    public void clickOnOwnReview() {
        // Fetches the user's own review by thing.getMyReviewId() and stores it on the app data,
        // the same step onClickItem takes before navigateToReviewsDetails; on a network or server
        // error the screen stays as it is.
        reviewsInteractor.loadOwnThingReview(thing.getMyReviewId(), new OnBaseSuccessListener<Reviews>() {
            @Override
            public void onSuccess(Reviews reviews) {
                getDataManager().getAppData().setReviews(reviews);
                thingDetailView.navigateToReviewsDetails();
            }

            @Override
            public void onNetworkError(int errorCode, String message) {

            }

            @Override
            public void onError(String errorTitle, String message) {

            }
        });
    }

    @Override
    public void clickOnAllReviews() {
        // The event is logged only when a Thing is present, but navigation happens either way.
        if (thing != null) {
            FabricEvent.logThingReviewsView(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                    FabricEvent.TargetType.Thing.toString() + thing.getName(),
                    FabricEvent.Source.ThingDetail.name());
        }
        thingDetailView.navigateUserAllReviews();
    }

    @Override
    public void clickOnShareButton() {
        thingDetailView.navigateToShare(thing);
    }

    @Override
    public void clickOnMoreCommentButton() {
        // CommentData takes the thing id as a String, e.g. id 42 becomes "42".
        CommentData commentData = new CommentData("" + thing.getId(), 0);
        getDataManager().getAppData().setCommentData(commentData);
        thingDetailView.navigateToCommentListPage();
    }

    @Override
    public void clickOnWriteReviewsButton(){
        // Logged before the login check, so taps by logged-out users are counted too.
        FabricEvent.logReviewAction(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                FabricEvent.TargetType.Thing.toString() + thing.getName(),
                FabricEvent.Source.ThingDetail.name());

        if (this.getDataManager().getAppData().isLoggedIn()) {
            // A reviewed thing opens the editor on the user's existing review, fetched first so
            // setReviews holds it; otherwise reviews are set to null and the editor opens blank.
            // In both cases the second argument of navigateToWriteReviews equals isReviewed.
            if (thing.isReviewed()) {
                reviewsInteractor.loadOwnThingReview(thing.getMyReviewId(), new OnBaseSuccessListener<Reviews>() {
                    @Override
                    public void onSuccess(Reviews reviews) {
                        getDataManager().getAppData().setReviews(reviews);
                        getDataManager().getAppData().setCurrentReviewThing(thing);
                        thingDetailView.navigateToWriteReviews(thing.isHad(), true);
                    }

                    @Override
                    public void onNetworkError(int errorCode, String message) {
                        thingDetailView.alertNetworkError(errorCode, message);
                    }

                    @Override
                    public void onError(String errorTitle, String message) {
                        thingDetailView.showAlertMessage(errorTitle, message);
                    }
                });

            } else {
                getDataManager().getAppData().setReviews(null);
                getDataManager().getAppData().setCurrentReviewThing(thing);
                thingDetailView.navigateToWriteReviews(thing.isHad(), false);
            }
        } else {
            thingDetailView.navigateLoginPage();
        }
    }

    @Override
    public void onClickItem(Reviews reviews) {
        getDataManager().getAppData().setReviews(reviews);
        thingDetailView.navigateToReviewsDetails();
    }

    /**
     * On success the field is replaced, the Thing is stored on the app data and setData runs; its
     * review load then hides the progress shown here. Only the failure branches hide progress and
     * end the refresh themselves.
     */
    private void loadThing() {
        if (!isThingLoading) {
            isThingLoading = true;
            thingDetailView.showProgress();
            loadThingInteractor.loadThing(thing.getId(), new OnThingLoadedListener() {
                @Override
                public void onSuccess(Thing thing) {
                    isThingLoading = false;
                    // Qualified with the class name because the callback parameter has the same
                    // name as the field.
                    ThingDetailPresenterImpl.this.thing = thing;
                    // All reviews reads the whole thing from here, also when only its id was given.
                    getDataManager().getAppData().setThingDetailData(new ThingDetailData(thing));
                    setData();
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    thingDetailView.alertNetworkError(errorCode, message);
                    isThingLoading = false;
                    thingDetailView.hideProgress();
                    thingDetailView.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String message) {
                    thingDetailView.showAlertMessage(errorTitle, message);
                    isThingLoading = false;
                    thingDetailView.hideProgress();
                    thingDetailView.refreshComplete();
                }
            });
        }
    }

    /**
     * A null ReviewsArray, or one whose review list is null, leaves the current list in view;
     * progress and refresh are ended in all three branches.
     */
    private void loadReviews() {
        if (!isReviewsLoading) {
            isReviewsLoading = true;
            thingDetailView.showProgress();
            reviewsInteractor.loadThingRelaReviews(thing.getId(), new OnBaseSuccessListener<ReviewsArray>() {
                @Override
                public void onSuccess(ReviewsArray reviewsArray) {
                    if (reviewsArray != null && reviewsArray.getReviews() != null) {
                        thingDetailView.setRelaReviews(reviewsArray);
                    }
                    isReviewsLoading = false;
                    thingDetailView.hideProgress();
                    thingDetailView.refreshComplete();
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    thingDetailView.alertNetworkError(errorCode, message);
                    isReviewsLoading = false;
                    thingDetailView.hideProgress();
                    thingDetailView.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String message) {
                    thingDetailView.showAlertMessage(errorTitle, message);
                    isReviewsLoading = false;
                    thingDetailView.hideProgress();
                    thingDetailView.refreshComplete();
                }
            });
        }
    }

    /**
     * Shows no progress indicator, unlike loadReviews. The Pagination from onSuccess is not kept,
     * so only the list from this single call is shown, and on failure the view receives null in
     * place of a list.
     */
    private void loadRelaArticle() {
        if (!isLoadingReletiveArticles) {
            isLoadingReletiveArticles = true;
            loadArticleInteractor.loadArticles(thing.getId(), new OnArticleListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Article> articleList) {
                    isLoadingReletiveArticles = false;
                    thingDetailView.setRelativeArticle(articleList);
                    thingDetailView.refreshComplete();
                }

                @Override
                public void onNetworkError(int errorCode, String message) {
                    thingDetailView.alertNetworkError(errorCode, message);
                    thingDetailView.setRelativeArticle(null);
                    isLoadingReletiveArticles = false;
                    thingDetailView.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String message) {
                    thingDetailView.showAlertMessage(errorTitle, message);
                    thingDetailView.setRelativeArticle(null);
                    isLoadingReletiveArticles = false;
                    thingDetailView.refreshComplete();
                }
            });
        }
    }

    @Override
    public void clearData() {
        // Drops the cached detail data, so a presenter built later for another thing does not find
        // this Thing in its constructor.
        this.getDataManager().getAppData().setThingDetailData(null);
    }

    @Override
    public void refreshViews() {
        // The first call with a cached Thing shows it without a request; refreshable is then set,
        // so every later call fetches the Thing again. Example: a Thing opened from search shows
        // at once and a second refreshViews reloads it, while a Thing opened by id is loaded on
        // the very first call.
        if (refreshable) {
            loadThing();
        } else {
            setData();
        }

        refreshable = true;
    }
}
