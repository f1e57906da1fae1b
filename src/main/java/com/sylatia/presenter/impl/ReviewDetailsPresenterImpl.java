/*
 * Presents one review with its likers, a paged comment list, an overflow menu and actions on
 * comments. loadReviewData takes the review from the shared app data, or fetches it by the stored
 * id. It then shows the review, loads the first page of likers and loads comment pages. showReview
 * sets flag, which selects both the menu shown by clickMoreMenu and how clickMenuItem maps a
 * tapped position to an action. Comment paging shares commentListPagination, isLoadingComments and
 * requestGeneration with refreshViews, which uses them to restart from page one and drop responses
 * that arrive late. Most write actions check login first and send the view to the login page
 * otherwise.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.interactor.CommentInteractor;
import com.sylatia.interactor.LoadCommentListInteractor;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.ReportsInteractor;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnCommentActionListener;
import com.sylatia.interactor.callbacks.OnCommentListLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentRepliedListener;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.CommentInteractorImpl;
import com.sylatia.interactor.impl.LoadCommentListInteractorImpl;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.interactor.impl.ReportsInteractorImpl;
import com.sylatia.interactor.impl.ReviewLikeInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.CommentActionResponse;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.business.Deleted;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Report;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.model.business.UserArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.ReviewDetailsPresenter;
import com.sylatia.tools.HandleReviewItem;
import com.sylatia.viewModels.ReviewDetailsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReviewDetailsPresenterImpl extends PresenterImplBase implements ReviewDetailsPresenter {

    private ReviewDetailsView view;

    private ReviewLikeInteractor reviewLikeInteractor;
    private ReviewsInteractor reviewsInteractor;
    private ReportsInteractor reportsInteractor;
    private LoadThingInteractor loadThingInteractor;
    private LoadCommentListInteractor loadCommentListInteractor;
    private CommentInteractor commentInteractor;

    /**
     * Null until loadReviewData sets it. Likers loading, comment loading, updateCurrentReview,
     * clickMidLikers and the menu actions all call getId on it, so loadReviewData must complete
     * first.
     */
    private Reviews reviews;

    /**
     * Stops overlapping comment page requests. Every current load callback clears it, and
     * refreshViews resets it.
     */
    private boolean isLoadingComments;
    /**
     * Raised by refreshViews so that a page request started before the refresh is ignored.
     */
    private int requestGeneration;
    /**
     * Null means no page has been loaded yet, so the next request asks for the first page. After
     * each current response it holds that response's pagination, and its hasNext decides whether
     * another page may be requested.
     */
    private Pagination commentListPagination;

    /**
     * The order of entries must match the positions handled in clickMenuItem for FLAG_OWN: 0
     * edits, 1 deletes, 2 cancels.
     */
    private String[] ownReviewsMenus = {"编辑", "删除", "取消"};
    /**
     * For FLAG_USER, position 0 reports and 1 cancels.
     */
    private String[] userReviewsMenus = {"举报", "取消"};
    /**
     * Starts as FLAG_OWN and is corrected only when showReview runs.
     */
    private int flag = FLAG_OWN;
    private static final int FLAG_OWN = 1;
    private static final int FLAG_USER = 2;
    private List<String> menuList = new ArrayList<>();

    public ReviewDetailsPresenterImpl(ReviewDetailsView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);

        reviewLikeInteractor = new ReviewLikeInteractorImpl(dataManager);
        registerInteractor(reviewLikeInteractor);
        reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        registerInteractor(reviewsInteractor);
        reportsInteractor = new ReportsInteractorImpl(dataManager);
        registerInteractor(reportsInteractor);
        loadThingInteractor = new LoadThingInteractorImpl(dataManager);
        registerInteractor(loadThingInteractor);
        loadCommentListInteractor = new LoadCommentListInteractorImpl(getDataManager());
        registerInteractor(loadCommentListInteractor);
        commentInteractor = new CommentInteractorImpl(dataManager);
        registerInteractor(commentInteractor);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // The list is emptied and the pagination reset first, so the first page is not appended
        // after old entries. A page request still pending is ignored when it returns.
        view.clearCommentList();
        commentListPagination = null;
        // Each load callback captured the generation that was current when it started.
        // Incrementing the counter makes any pending callback find a mismatch and return without
        // changing state.
        requestGeneration++;
        // Clearing the flag lets the new first-page request start even though an older request may
        // still be in flight.
        isLoadingComments = false;
        // reviews must already be set here: with the pagination reset, the load always proceeds
        // and calls reviews.getId().
        loadReviewComment(reviews);
    }

    @Override
    public void loadReviewData() {
        // A review already in app data is used directly. Otherwise it is fetched by the stored
        // review id, and the three follow-up steps run only if that fetch succeeds.
        reviews = getDataManager().getAppData().getReviews();
        if (reviews == null) {
            int id = getDataManager().getAppData().getReviewId();
            reviewsInteractor.loadCurrentReview(id, new OnBaseSuccessListener<Reviews>() {
                @Override
                public void onSuccess(Reviews rv) {
                    // reviews is assigned first because showReview, loadReviewLikers and
                    // loadReviewComment all read the field.
                    reviews = rv;
                    showReview();
                    loadReviewLikers();
                    loadReviewComment(reviews);
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                }
            });
        } else {
            showReview();
            loadReviewLikers();
            loadReviewComment(reviews);
        }

    }

    @Override
    public void loadReviewLikers() {
        // Only page 1 of likers is requested. Failures are ignored and leave the likers area as it
        // was.
        reviewsInteractor.loadLikers(reviews.getId(), 1, new OnBaseSuccessListener<UserArray>() {
            @Override
            public void onSuccess(UserArray userArray) {
                view.showLikers(userArray.getUsers());
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    @Override
    public void loadReviewComment(Reviews reviews) {
        // A page is requested only when nothing has been loaded yet or the last response reported
        // more pages, and no request is pending. For example, after a response whose hasNext is
        // false, later calls do nothing until refreshViews resets the pagination.
        if ((commentListPagination == null || commentListPagination.hasNext()) && !isLoadingComments) {
            isLoadingComments = true;
            final int generation = requestGeneration;
            // Comments are requested with the target type "review" and the review id converted to
            // a string.
            loadCommentListInteractor.loadGeneralCommentList("review", "" + reviews.getId(),
                    commentListPagination, new OnCommentListLoadedListener() {
                        @Override
                        public void onSuccess(Pagination pagination, List<Comment> commentList) {
                            // A response from before the last refresh is dropped here.
                            // isLoadingComments is left alone because refreshViews already reset
                            // it for the newer request.
                            if (generation != requestGeneration) return;
                            commentListPagination = pagination;
                            // The page is passed to addCommentList. The list is emptied only in
                            // refreshViews, before the first page.
                            view.addCommentList(commentList);
                            isLoadingComments = false;
                            view.refreshComplete();
                        }

                        @Override
                        public void onNetworkError(int code, String message) {
                            if (generation != requestGeneration) return;
                            view.alertNetworkError(code, message);
                            isLoadingComments = false;
                            view.refreshComplete();
                        }

                        @Override
                        public void onError(String title, String errorMessage) {
                            if (generation != requestGeneration) return;
                            view.showAlertMessage(title, errorMessage);
                            isLoadingComments = false;
                            view.refreshComplete();
                        }
                    });
        }
    }

    private void showReview() {
        // The review counts as the user's own only when someone is logged in and the author's id
        // equals the current user's id. A logged-out viewer always gets FLAG_USER.
        if (getDataManager().getAppData().isLoggedIn()) {
            int userId = reviews.getUser().getId();
            int ownId = getDataManager().getAppData().getCurrentUser().getId();
            if (userId == ownId) {
                flag = FLAG_OWN;
            } else {
                flag = FLAG_USER;
            }
        } else {
            flag = FLAG_USER;
        }
        view.showReviewDetails(reviews);

    }

    @Override
    public void updateCurrentReview() {
        // The refetched review replaces the reviews field and goes to the view.
        reviewsInteractor.loadCurrentReview(reviews.getId(), new OnBaseSuccessListener<Reviews>() {
            @Override
            public void onSuccess(Reviews rv) {
                reviews = rv;
                view.showReviewDetails(reviews);
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    @Override
    public void clickMoreMenu() {
        // Any other flag value leaves menuList as it was before the view receives it.
        if (flag == FLAG_OWN)
            menuList = Arrays.asList(ownReviewsMenus);
        else if (flag == FLAG_USER)
            menuList = Arrays.asList(userReviewsMenus);
        view.popMoreMenu(menuList);
    }

    @Override
    public void clickMenuItem(int position) {
        // A position with no matching case does nothing.
        if (flag == FLAG_OWN) {
            switch (position) {
                case 0:
                    editReview();
                    break;
                case 1:
                    deleteReview();
                    break;
                case 2:
                    view.navigateCancel();
                    break;
            }
        } else if (flag == FLAG_USER) {
            switch (position) {
                case 0:
                    reportReview();
                    break;
                case 1:
                    view.navigateCancel();
                    break;
            }
        }
    }

    @Override
    public void reportComment(int commentID) {
        if (getDataManager().getAppData().isLoggedIn()) {
            // On success the view moves to the report screen. Errors are ignored.
            commentInteractor.reportComment("" + commentID, new OnCommentActionListener() {
                @Override
                public void onSuccess(CommentActionResponse comment) {
                    view.navigateReport();
                }

                @Override
                public void onNetworkError(int code, String message) {

                }

                @Override
                public void onError(String title, String errorMessage) {

                }
            });
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void voteComment(final Comment comment) {
        if (getDataManager().getAppData().isLoggedIn()) {
            OnCommentActionListener listener = new OnCommentActionListener() {
                @Override
                public void onSuccess(CommentActionResponse response) {
                    // The vote state and count are copied from the server response rather than
                    // changed locally, so the view shows what the server recorded.
                    comment.setIsUpVoted(response.isUpVoted());
                    comment.setUpvoteCount(response.getUpVoteCount());
                    view.refreshComment(comment);
                }

                @Override
                public void onNetworkError(int code, String message) {

                }

                @Override
                public void onError(String title, String errorMessage) {

                }
            };
            // The local isUpVoted decides the direction: an upvoted comment gets its vote
            // cancelled, otherwise it is upvoted. The same listener handles both outcomes.
            if (comment.isUpVoted()) {
                commentInteractor.cancelUpVoteComment("" + comment.getId(), listener);
            } else {
                commentInteractor.upVoteComment("" + comment.getId(), listener);
            }
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void deleteComment(final Comment comment) {
        if (getDataManager().getAppData().isLoggedIn()) {
            commentInteractor.deleteComment("" + comment.getId(), new OnCommentActionListener() {
                @Override
                public void onSuccess(CommentActionResponse response) {
                    // The comment is removed from the view only after the server confirms the
                    // deletion.
                    view.deleteComment(comment);
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                }
            });
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void replyToComment(final Comment comment, String reply) {
        if (getDataManager().getAppData().isLoggedIn()) {
            // The reply text is wrapped with the parent comment's id. The same id, as a string,
            // also identifies the comment in the call.
            CommentReply commentReply = new CommentReply(reply);
            commentReply.setParentId(comment.getId());
            commentInteractor.replyToComment("" + comment.getId(), commentReply,
                    new OnCommentRepliedListener() {
                        @Override
                        public void onSuccess(Comment comment) {
                            // This parameter hides the outer comment, so the view receives the
                            // comment the server returned.
                            view.refreshComment(comment);
                        }

                        @Override
                        public void onNetworkError(int code, String message) {
                            view.alertNetworkError(code, message);
                        }

                        @Override
                        public void onError(String title, String errorMessage) {
                            view.showAlertMessage(title, errorMessage);
                        }
                    });
        } else {
            view.navigateLoginPage();
        }
    }


    @Override
    public void replyToReview(String reply) {
        if (getDataManager().getAppData().isLoggedIn()) {
            OnCommentRepliedListener listener = new OnCommentRepliedListener() {
                @Override
                public void onSuccess(Comment comment) {
                    view.refreshComment(comment);
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                }
            };
            // Replies to the review itself by its id. On success the returned comment is passed to
            // the view through refreshComment.
            commentInteractor.replyToReview(reviews.getId(), reply, listener);
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void clickThingTag(int id) {
        // The full thing is fetched before detail data is stored, so the detail screen gets the
        // loaded thing rather than just a tag id. Errors are ignored, and no navigation happens.
        loadThingInteractor.loadThing(id, new OnThingLoadedListener() {
            @Override
            public void onSuccess(Thing thing) {
                ThingDetailData thingDetailData = new ThingDetailData(thing);
                getDataManager().getAppData()
                        .setThingDetailData(thingDetailData);
                view.navigateThingDetails();
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    @Override
    public void clickShare() {
        view.navigateShare(reviews);
    }

    @Override
    public void clickMidLikers() {
        view.navigateLikerList(reviews.getId());
    }

    @Override
    public void clickCommentItem(Comment comment, int position) {
        boolean isMySelf = false;
        // isMySelf stays false when there is no current user or the comment has no user.
        if (getDataManager().getAppData().getCurrentUser() != null && comment.getUser() != null) {
            if (getDataManager().getAppData().getCurrentUser().getId() == comment.getUser().getId()) {
                isMySelf = true;
            } else {
                isMySelf = false;
            }
        }
        view.popCommentItemMenu(comment, isMySelf);
    }

    private void editReview() {
        // The review's thing is loaded again by id. On success, both the review and that thing are
        // placed in app data for the edit screen, and the thing's isHad value is passed along.
        loadThingInteractor.loadThing(reviews.getThing().getId(), new OnThingLoadedListener() {
            @Override
            public void onSuccess(Thing thing) {
                getDataManager().getAppData().setReviews(reviews);
                getDataManager().getAppData().setCurrentReviewThing(thing);
                view.navigateEdit(thing.isHad());
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    private void deleteReview() {
        // This call does not check login first; the own-review menu is reachable only when
        // showReview found a logged-in author.
        reviewsInteractor.deleteReview(reviews.getId(), new OnBaseSuccessListener<Deleted>() {
            @Override
            public void onSuccess(Deleted deleted) {
                // The view leaves the page only when the response says the review was deleted.
                // Errors are ignored.
                if (deleted.isDeleted()) {
                    view.navigateDelete();
                }
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    private void reportReview() {
        if (getDataManager().getAppData().isLoggedIn()) {
            reportsInteractor.reportReview(reviews.getId(), new OnBaseSuccessListener<Report>() {
                @Override
                public void onSuccess(Report report) {
                    // The view moves to the report screen only when the response confirms the
                    // report.
                    if (report.isReported()) {
                        view.navigateReport();
                    }
                }

                @Override
                public void onNetworkError(int code, String message) {

                }

                @Override
                public void onError(String title, String errorMessage) {

                }
            });
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void clickOnReviewLike(int id, OnReviewLikeListener likeListener) {
        if (getDataManager().getAppData().isLoggedIn()) {
            // The like request and its result go through HandleReviewItem and the caller's
            // listener; this presenter only checks login.
            HandleReviewItem.handleReviewLile(reviewLikeInteractor, id, likeListener);
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void clickOnReviewCancelLike(int id, OnReviewCancelLikeListener cancelLikeListener) {
        if (getDataManager().getAppData().isLoggedIn()) {
            // Same as liking, but cancels the like through the caller's listener.
            HandleReviewItem.handleReviewCancelLike(reviewLikeInteractor, id, cancelLikeListener);
        } else {
            view.navigateLoginPage();
        }
    }

    @Override
    public void clickOnReviewImage(List<ImageBean> imageBeanList, int imgPosition) {
        view.showReviewBigImg(imageBeanList, imgPosition);
    }
}
