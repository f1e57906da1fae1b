/*
 * Drives the article detail screen: it reads the article or slide chosen earlier from the shared
 * app data, fills ArticleDetailsView with the article's fields and its hot comments, and turns
 * taps on likes, comments, links and buttons into interactor calls whose callbacks update the
 * view. The constructor runs setupData, which sets targetId, objId and refreshable; refreshViews
 * then refetches the article when refreshable is set, and always loads related articles. Comments
 * are paged through commentListPagination and guarded by isLoadingComments. Replies, votes,
 * deletes and reports share the isOperating flag, so only one of them is in flight at a time.
 * Moving to another screen works by storing a data object in app data and then asking the view to
 * navigate.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.ArticleDetailsData;
import com.sylatia.data.CommentData;
import com.sylatia.data.DataManager;
import com.sylatia.data.RelatedThingData;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.ArticleLikeInteractor;
import com.sylatia.interactor.CommentInteractor;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.LoadCommentListInteractor;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnArticleLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentActionListener;
import com.sylatia.interactor.callbacks.OnCommentListLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentRepliedListener;
import com.sylatia.interactor.callbacks.OnObjLikedListener;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.ArticleLikeInteractorImpl;
import com.sylatia.interactor.impl.CommentInteractorImpl;
import com.sylatia.interactor.impl.LoadArticleHotCommentListInteractorImpl;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.CommentActionResponse;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.ArticleDetailPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.ArticleDetailsView;

import java.util.List;

public class ArticleDetailPresenterImpl extends PresenterImplBase implements ArticleDetailPresenter {

    private ArticleDetailsView articleDetailsView;

    private LoadArticleInteractor loadArticleInteractor;

    private ArticleLikeInteractor articleLikeInteractor;

    private LoadCommentListInteractor loadCommentListInteractor;

    private LoadThingInteractor thingInteractor;

    /**
     * Handles every comment write: replies to a comment, to the article or to a thing, plus votes,
     * deletes and reports.
     */
    CommentInteractor commentInteractor;

    /**
     * Captured once in the constructor; the methods below read ArticleDetailsData again from
     * getDataManager() each time instead of using this field.
     */
    ArticleDetailsData articleDetailsData;

    /**
     * Id string passed to loadArticle and loadRelativeArticle; it stays empty until setupData
     * assigns the article id or the slide target.
     */
    String targetId = "";
    /**
     * Copy of targetId made at the end of setupData; replyToObject posts under it, and stays null
     * when setupData leaves early.
     */
    String objId;
    boolean isCommentLoading = false;

    /**
     * Reply target set by setReplyType and read only by replyToObject; the default 0 sends replies
     * to the thing endpoint.
     */
    int mode;

    /**
     * Shared lock for replies, votes, deletes and reports: set before the request and cleared in
     * every callback, so a second action during a request only gets an alert.
     */
    private boolean isOperating;
    /**
     * Drops overlapping loadRelaArticle calls until the current request reports back.
     */
    boolean isLoadingReletiveArticles;
    /**
     * Drops overlapping comment page loads; each comment-list callback clears it again.
     */
    boolean isLoadingComments;
    /**
     * Page cursor from the last successful comment load; null makes the next load start from the
     * first page.
     */
    Pagination commentListPagination;
    /**
     * Set in setupData; when true the article and comments were already shown from app data, so
     * setupPage does not reload the comments.
     */
    boolean isArticleClicked;
    /**
     * Decides whether refreshViews refetches the article; refreshViews sets it to true after each
     * call.
     */
    boolean refreshable;

    /**
     * Wires the view and data manager first, because setupData and the interactors all read
     * through getDataManager().
     */
    public ArticleDetailPresenterImpl(ArticleDetailsView articleDetailsView, DataManager dataManager) {
        this.articleDetailsView = articleDetailsView;
        setDataManager(dataManager);
        this.articleDetailsData = getDataManager().getAppData().getArticleDetailsData();
        loadArticleInteractor = new LoadArticleInteractorImpl(getDataManager());
        articleLikeInteractor = new ArticleLikeInteractorImpl(getDataManager());
        loadCommentListInteractor = new LoadArticleHotCommentListInteractorImpl(getDataManager());
        thingInteractor = new LoadThingInteractorImpl(getDataManager());
        commentInteractor = new CommentInteractorImpl(getDataManager());

        // Registers all five interactors with PresenterImplBase.
        registerInteractor(loadArticleInteractor);
        registerInteractor(articleLikeInteractor);
        registerInteractor(loadCommentListInteractor);
        registerInteractor(thingInteractor);
        registerInteractor(commentInteractor);

        // Progress stays visible until a setupPage callback hides it.
        articleDetailsView.showProgress();

        this.commentListPagination = null;
        this.isLoadingComments = false;

        // App data must be loaded before setupData reads ArticleDetailsData from it.
        if(!getDataManager().isDataLoaded())
            getDataManager().loadData();
        this.setupData();
    }

    /**
     * Chooses between an article opened directly and a slide, closing the view when the needed
     * data is missing, and fixes targetId and objId for later requests.
     */
    void setupData() {
        if(getDataManager().getAppData().getArticleDetailsData() == null) {
            articleDetailsView.finishThisView();
        } else {
            // MODE_ARTICLE means an article was clicked, otherwise a slide
            isArticleClicked = getDataManager().getAppData().getArticleDetailsData().getClickMode() == ArticleDetailsData.MODE_ARTICLE;
            // Closing the view is followed by return so that no field of a null article is read.
            if(isArticleClicked) {
                if(this.getDataManager().getAppData().getArticleDetailsData().getArticle() == null) {
                    articleDetailsView.finishThisView();
                    return;
                }
                Article article = this.getDataManager().getAppData().getArticleDetailsData().getArticle();
                // An article that already carries its link HTML is shown as-is and not refetched
                // on the first refreshViews; without the link, refreshable is true and setupPage
                // loads it by id.
                refreshable = article.getArticleLink() == null;
                showArticle(article);
                articleDetailsView.setShowConnectToThingButton(article.getThingCount() > 0);
                // Comments start loading here for clicked articles, which is why setupPage skips
                // them when isArticleClicked is true.
                showComments(article);
                // Example: an article with id 42 gives targetId "42".
                targetId = "" + article.getId();
            } else {
                if(this.getDataManager().getAppData().getArticleDetailsData().getSlide() == null) {
                    articleDetailsView.finishThisView();
                    return;
                }
                // Slides hold only a target id, so the article itself is fetched later by
                // setupPage through refreshViews.
                targetId = this.getDataManager().getAppData().getArticleDetailsData().getSlide().getTarget();
                refreshable = true;
            }
            // Both branches end here, so objId equals targetId for replies; the early returns
            // above leave objId unset.
            objId = targetId;
        }
    }

    /**
     * Read later by replyToObject; 1 targets the article, 2 makes it do nothing, anything else
     * targets a thing.
     */
    public void setReplyType(int mode) {
        this.mode = mode;
    }

    /**
     * Fetches the article by targetId and shows it; every callback hides progress and ends the
     * pull-to-refresh state, success or not.
     */
    private void setupPage() {
        articleDetailsView.showProgress();
        loadArticleInteractor.loadArticle(this.targetId, new OnArticleLoadedListener() {
            @Override
            public void onSuccess(Article article) {
                // Stored back into app data so clickOnLike, clickOnShareButton,
                // clickOnMoreCommentButton and loadMoreComments see the fetched article.
                getDataManager().getAppData().getArticleDetailsData().setArticle(article);

                showArticle(article);

                // Only slides need comments loaded here; clicked articles got them in setupData.
                if(!isArticleClicked)
                    showComments(article);

                articleDetailsView.setShowConnectToThingButton(article.getThingCount() > 0);

                articleDetailsView.hideProgress();
                articleDetailsView.refreshComplete();
            }

            @Override
            public void onNetworkError(int code, String message) {
                articleDetailsView.alertNetworkError(code, message);
                isLoadingComments = false;
                articleDetailsView.hideProgress();
                articleDetailsView.refreshComplete();
            }

            public void onError(String title, String errorMessage) {
                articleDetailsView.showAlertMessage(title, errorMessage);
                articleDetailsView.hideProgress();
                articleDetailsView.refreshComplete();
            }
        });
    }

    /**
     * Restarts the comment list from the first page: the view list is cleared and the cursor reset
     * before loading, so old pages are not mixed in.
     */
    private void showComments(Article article) {
        articleDetailsView.clearAllComments();
        commentListPagination = null;
        loadMoreComments(article);
    }

    /**
     * Fields that are null keep whatever the view already shows; the title alone is replaced with
     * an empty string.
     */
    private void showArticle(Article article) {
        if (article.getArticleLink() != null)
            articleDetailsView.setArticleText(article.getArticleLink().getHtml());

        if (article.getFeaturedImageUrl() != null)
            articleDetailsView.setHeadPhoto(article.getFeaturedImageUrl());

        if (article.getTitle() != null)
            articleDetailsView.setTitle(article.getTitle());
        else
            articleDetailsView.setTitle("");

        // Only the first category becomes the tag; an empty or null name gives an empty tag.
        if (article.getCategories() != null && !article.getCategories().isEmpty())
            articleDetailsView.setTag(TextUtils.isEmpty(article.getCategories().get(0).getName()) ? "" : article.getCategories().get(0).getName());

        if (article.getAuthor() != null)
            articleDetailsView.setAuthor(article.getAuthor());

        if (article.getPublishedAtDiffForHumans() != null)
            articleDetailsView.setPublishTime(article.getPublishedAtDiffForHumans());

        articleDetailsView.setNumberComments(article.getCommentCount());
        // Passes false here, while the like callback passes true when the state comes from the
        // server.
        articleDetailsView.setArticleLiked(article.isLiked(), false, article.getLikeCount());
    }

    @Override
    public void clickOnAuthor() {
        // Both the article and its author must exist; otherwise the tap is ignored.
        if (this.getDataManager().getAppData().getArticleDetailsData().getArticle() != null
                && this.getDataManager().getAppData().getArticleDetailsData().getArticle().getAuthor() != null) {
            String userName = this.getDataManager().getAppData().getArticleDetailsData().getArticle().getAuthor().getUserName();
            articleDetailsView.navigateToAuthorPage(userName);
        }
    }

    /**
     * Tells the view whether the comment belongs to the current user, so it can offer the matching
     * actions.
     */
    @Override
    public void clickOnComment(Comment comment) {
        boolean isMySelf = false;
        // With no current user or no comment author, isMySelf stays false; the ids are compared
        // with ==.
        if(this.getDataManager().getAppData().getCurrentUser() != null && comment.getUser() != null) {
            if(this.getDataManager().getAppData().getCurrentUser().getId() == comment.getUser().getId())
                isMySelf = true;
            else
                isMySelf = false;
        }

        articleDetailsView.showCommentActions(comment, isMySelf);
    }

    /**
     * Toggles the article like: does nothing without ArticleDetailsData or an article, and sends
     * logged-out users to login. This is not gated by isOperating.
     */
    @Override
    public void clickOnLike() {
        if(this.getDataManager().getAppData().getArticleDetailsData() != null) {
            if(this.getDataManager().getAppData().isLoggedIn()) {
                final Article article = getDataManager().getAppData().getArticleDetailsData().getArticle();
                if(article != null) {
                    OnObjLikedListener listener = new OnObjLikedListener() {
                        @Override
                        public void onSuccess(LikeObjResponse likeResponse) {
                            // The server response, not a local toggle, sets the liked flag and
                            // count, so the view always shows the confirmed state.
                            article.setIsLiked(likeResponse.isLiked());
                            article.setLikeCount(likeResponse.getLikedCount());
                            articleDetailsView.setArticleLiked(likeResponse.isLiked(), true, article.getLikeCount());
                        }

                        @Override
                        public void onNetworkError(int code, String message) {
                            articleDetailsView.alertNetworkError(code, message);
                            isLoadingComments = false;
                        }

                        @Override
                        public void onError(String title, String errorMessage) {
                            articleDetailsView.showAlertMessage(title, errorMessage);
                        }
                    };
                    // The current liked flag picks the call: an unliked article is liked, a liked
                    // one is unliked, each with its matching FabricEvent log.
                    if(!getDataManager().getAppData().getArticleDetailsData().getArticle().isLiked()) {
                        FabricEvent.logUpvoteAction(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString() + article.getTitle());
                        articleLikeInteractor.likeArticle("" + article.getId(), listener);
                    } else {
                        FabricEvent.logCancelUpvoteAction(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString() + article.getTitle());
                        articleLikeInteractor.dislikeArticle("" + article.getId(), listener);
                    }
                }
            } else {
                articleDetailsView.navigateLoginPage();
            }
        }
    }

    /**
     * The thing list screen reads the RelatedThingData stored here, so it has to be set before
     * navigating.
     */
    @Override
    public void clickOnThingButton() {
        RelatedThingData data = new RelatedThingData(this.getDataManager().getAppData().getArticleDetailsData().getArticle());
        this.getDataManager().getAppData().setRelatedThingData(data);
        articleDetailsView.navigateToThingList();
    }

    @Override
    public void clickOnShareButton() {
        articleDetailsView.navigateToShare(this.getDataManager().getAppData().getArticleDetailsData().getArticle());
    }

    @Override
    public void clickOnCommentButton() {
        articleDetailsView.showReplyPopup();
    }

    @Override
    public void clickOnMoreCommentButton() {
        // The more-comments page is keyed by this article's id, read from the current app data.
        CommentData data = new CommentData("" + this.getDataManager().getAppData().getArticleDetailsData().getArticle().getId(), 1);
        this.getDataManager().getAppData().setCommentData(data);
        articleDetailsView.navigateToCommentListPage();
    }

    /**
     * Fetches the linked article by id before leaving; a failed load keeps the user on this page
     * with an alert.
     */
    @Override
    public void clickOnArticleLink(int articleId) {
        loadArticleInteractor.loadArticle("" + articleId, new OnArticleLoadedListener() {
            @Override
            public void onSuccess(Article article) {
                // With no data manager the result is dropped and nothing is logged or navigated.
                if(getDataManager() != null) {
                    // ArticleHandleImpl processes the fetched article with the data manager before
                    // navigateToArticle is called.
                    ArticleHandle<Article> handle = new ArticleHandleImpl();
                    handle.handleItem(article, getDataManager());
                    FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(), FabricEvent.TargetType.Article.toString() + article.getTitle(), FabricEvent.Source.ArticleRelatedArticles.name());
                    articleDetailsView.navigateToArticle();
                }
            }

            @Override
            public void onNetworkError(int code, String message) {
                articleDetailsView.alertNetworkError(code, message);
                isLoadingComments = false;
            }

            public void onError(String title, String errorMessage) {
                articleDetailsView.showAlertMessage(title, errorMessage);
            }
        });
    }

    /**
     * Loads the thing first, then stores ThingDetailData for the thing screen before navigating,
     * in the same way as clickOnThingButton.
     */
    @Override
    public void clickOnThingLink(int thingId) {
        thingInteractor.loadThing(thingId, new OnThingLoadedListener() {
            @Override
            public void onSuccess(Thing thing) {
                ThingDetailData thingDetailData = new ThingDetailData(thing);
                getDataManager().getAppData().setThingDetailData(thingDetailData);
                FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString() + thing.getId(), FabricEvent.TargetType.Thing.toString() + thing.getName(), FabricEvent.Source.ArticleDetail.name());
                articleDetailsView.navigateToThing();
            }

            @Override
            public void onNetworkError(int code, String message) {
                articleDetailsView.alertNetworkError(code, message);
                isLoadingComments = false;
            }

            public void onError(String title, String errorMessage) {
                articleDetailsView.showAlertMessage(title, errorMessage);
            }
        });
    }

    @Override
    public void clickOnWebLink(String webLink) {
        articleDetailsView.navigateToWebView(webLink);
    }

    /**
     * Fetches the next page of hot comments after commentListPagination and appends it; calls made
     * while a load is running return without doing anything.
     */
    private void loadMoreComments(Article article) {
        if(!isLoadingComments) {
            isLoadingComments = true;
            // A null pagination asks for the first page, for example right after showComments.
            loadCommentListInteractor.loadGeneralHotCommentList("article", "" + article.getId(), commentListPagination, new OnCommentListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Comment> commentList) {
                    // Keeps the returned cursor so the next call asks for the page after this one.
                    commentListPagination = pagination;
                    articleDetailsView.addComments(commentList);
                    isLoadingComments = false;
                    articleDetailsView.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    // Errors leave the cursor unchanged, so a later call asks for the same page
                    // again.
                    articleDetailsView.alertNetworkError(code, message);
                    isLoadingComments = false;
                    articleDetailsView.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    articleDetailsView.showAlertMessage(title, errorMessage);
                    isLoadingComments = false;
                    articleDetailsView.refreshComplete();
                }
            });
        }
    }

    /**
     * Public entry for paging; it reads the current article from app data and prints and swallows
     * any exception thrown while doing so.
     */
    @Override
    public void loadMoreComments() {
        try {
            Article article = this.getDataManager().getAppData().getArticleDetailsData().getArticle();
            loadMoreComments(article);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a reply under an existing comment; logged-out users go to login, empty text and a busy
     * isOperating each only show an alert.
     */
    @Override
    public void replyToComment(final Comment comment, String reply) {
        if(!this.getDataManager().getAppData().isLoggedIn()) {
            articleDetailsView.navigateLoginPage();
        } else {
            if(reply == null || reply.length() == 0) {
                articleDetailsView.showAlertMessage("", "回复不能为空。");
            } else {
                if(isOperating) {
                    articleDetailsView.showAlertMessage("", "正在操作中，请稍后！");
                } else {
                    isOperating = true;
                    CommentReply commentReply = new CommentReply(reply);
                    // The parent id ties the reply to the tapped comment; the request also passes
                    // that comment's id.
                    commentReply.setParentId(comment.getId());
                    commentInteractor.replyToComment("" + comment.getId(), commentReply, new OnCommentRepliedListener() {
                        @Override
                        public void onSuccess(Comment replyComment) {
                            // The view receives the new reply comment the server returned.
                            articleDetailsView.refreshComment(replyComment);
                            isOperating = false;
                        }

                        @Override
                        public void onNetworkError(int code, String message) {
                            articleDetailsView.alertNetworkError(code, message);
                            isOperating = false;
                        }

                        @Override
                        public void onError(String title, String errorMessage) {
                            articleDetailsView.showAlertMessage(title, errorMessage);
                            isOperating = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Posts a top-level reply to the article or thing named by objId, with the same login,
     * empty-text and isOperating checks as replyToComment.
     */
    @Override
    public void replyToObject(String reply) {
        if(!this.getDataManager().getAppData().isLoggedIn()) {
            articleDetailsView.navigateLoginPage();
        } else {
            // mode 2: no reply target
            if(mode == 2)
                return;
            // A null or zero-length reply is refused before any request or lock is taken.
            if(reply == null || reply.length() == 0) {
                articleDetailsView.showAlertMessage("", "回复不能为空。");
            } else {
                if(isOperating) {
                    articleDetailsView.showAlertMessage("", "正在操作中，请稍后！");
                } else {
                    isOperating = true;
                    CommentReply commentReply = new CommentReply(reply);
                    OnCommentRepliedListener listener = new OnCommentRepliedListener() {
                        @Override
                        public void onSuccess(Comment replyComment) {
                            articleDetailsView.refreshComment(replyComment);
                            isOperating = false;
                        }

                        @Override
                        public void onNetworkError(int code, String message) {
                            articleDetailsView.alertNetworkError(code, message);
                            isOperating = false;
                        }

                        @Override
                        public void onError(String title, String errorMessage) {
                            articleDetailsView.showAlertMessage(title, errorMessage);
                            isOperating = false;
                        }
                    };
                    // mode 1 replies to the article, anything else to the thing
                    if(mode == 1)
                        commentInteractor.replyToArticle("" + objId, commentReply, listener);
                    else
                        commentInteractor.replyToThing("" + objId, commentReply, listener);
                }
            }
        }
    }

    /**
     * Toggles the comment's upvote with the same login and isOperating checks.
     */
    @Override
    public void voteComment(final Comment comment) {
        if(!this.getDataManager().getAppData().isLoggedIn()) {
            articleDetailsView.navigateLoginPage();
        } else {
            if(isOperating) {
                articleDetailsView.showAlertMessage("", "正在操作中，请稍后！");
            } else {
                isOperating = true;
                OnCommentActionListener listener = new OnCommentActionListener() {
                    @Override
                    public void onSuccess(CommentActionResponse response) {
                        // The comment object is updated in place from the response, then redrawn.
                        comment.setIsUpVoted(response.isUpVoted());
                        comment.setUpvoteCount(response.getUpVoteCount());
                        articleDetailsView.refreshComment(comment);
                        isOperating = false;
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        articleDetailsView.alertNetworkError(code, message);
                        // On a network error the comment is redrawn with its unchanged fields;
                        // onError below does not redraw it.
                        articleDetailsView.refreshComment(comment);
                        isOperating = false;
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        articleDetailsView.showAlertMessage(title, errorMessage);
                        isOperating = false;
                    }
                };
                // The current flag picks the call: an upvoted comment is cancelled, any other is
                // upvoted.
                if(comment.isUpVoted()) {
                    commentInteractor.cancelUpVoteComment("" + comment.getId(), listener);
                } else {
                    commentInteractor.upVoteComment("" + comment.getId(), listener);
                }
            }
        }
    }

    /**
     * Removes the comment from the view only after the server confirms the delete; on failure it
     * stays listed.
     */
    @Override
    public void deleteComment(final Comment comment) {
        if(!this.getDataManager().getAppData().isLoggedIn()) {
            articleDetailsView.navigateLoginPage();
        } else {
            if(isOperating) {
                articleDetailsView.showAlertMessage("", "正在操作中，请稍后！");
            } else {
                isOperating = true;
                commentInteractor.deleteComment("" + comment.getId(), new OnCommentActionListener() {
                    @Override
                    public void onSuccess(CommentActionResponse response) {
                        articleDetailsView.deleteComment(comment);
                        isOperating = false;
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        articleDetailsView.alertNetworkError(code, message);
                        isOperating = false;
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        articleDetailsView.showAlertMessage(title, errorMessage);
                        isOperating = false;
                    }
                });
            }
        }
    }

    /**
     * Reports the comment; success shows a toast and leaves the comment and list unchanged.
     */
    @Override
    public void reportComment(final Comment comment) {
        if(!this.getDataManager().getAppData().isLoggedIn()) {
            articleDetailsView.navigateLoginPage();
        } else {
            if(isOperating) {
                articleDetailsView.showAlertMessage("", "正在操作中，请稍后！");
            } else {
                isOperating = true;
                commentInteractor.reportComment("" + comment.getId(), new OnCommentActionListener() {
                    @Override
                    public void onSuccess(CommentActionResponse response) {
                        articleDetailsView.showToastMessage("已举报！");
                        isOperating = false;
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        articleDetailsView.alertNetworkError(code, message);
                        isOperating = false;
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        articleDetailsView.showAlertMessage(title, errorMessage);
                        isOperating = false;
                    }
                });
            }
        }
    }

    /**
     * Loads articles related to targetId; on either error the view gets null, so it always
     * receives a result.
     */
    private void loadRelaArticle() {
        if(!isLoadingReletiveArticles) {
            isLoadingReletiveArticles = true;
            loadArticleInteractor.loadRelativeArticle(targetId, new OnArticleListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Article> articleList) {
                    isLoadingReletiveArticles = false;
                    articleDetailsView.setRelativeArticle(articleList);
                }

                @Override
                public void onNetworkError(int code, String message) {
                    articleDetailsView.alertNetworkError(code, message);
                    articleDetailsView.setRelativeArticle(null);
                    isLoadingReletiveArticles = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    articleDetailsView.showAlertMessage(title, errorMessage);
                    articleDetailsView.setRelativeArticle(null);
                    isLoadingReletiveArticles = false;
                }
            });
        }
    }

    /**
     * Refetches the article by targetId.
     */
    @Override
    public void refreshPage() {
        setupPage();
    }

    /**
     * Changes only the shared app data; this presenter's fields such as targetId keep their
     * values.
     */
    @Override
    public void clearData() {
        this.getDataManager().getAppData().pollTopArticleDetailsData();
    }

    /**
     * The first call follows setupData's choice of refreshable, and later calls always refetch;
     * related articles load on every call.
     */
    @Override
    public void refreshViews() {
        if(refreshable)
            refreshPage();
        loadRelaArticle();
        this.refreshable = true;
    }
}
