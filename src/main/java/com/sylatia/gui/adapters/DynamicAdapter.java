/*
 * Renders a feed of Dynamic activity entries, using one item-view delegate per kind of activity.
 * getType classifies an entry by its verb, the type of its object and, for some verbs, the type of
 * a target. analyzeDatas registers the matching delegate the first time that kind appears, so each
 * delegate kind is created and registered at most once. Delegates that show things, reviews or
 * articles get shared click listeners that forward the id to the DynamicPresenter, and two of them
 * also get the presenter directly. removeAllDelegate unregisters the delegates and resets the
 * fields, so a later analyzeDatas call can build the set again.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.gui.adapters.listener.OnClickArticleListener;
import com.sylatia.gui.adapters.listener.OnClickReviewListener;
import com.sylatia.gui.adapters.listener.OnClickThingListener;
import com.sylatia.gui.adapters.multi.CommentArticleItem;
import com.sylatia.gui.adapters.multi.CommentCommentItem;
import com.sylatia.gui.adapters.multi.CommentPostItem;
import com.sylatia.gui.adapters.multi.CommentReviewItem;
import com.sylatia.gui.adapters.multi.CommentThingItem;
import com.sylatia.gui.adapters.multi.CommonItem;
import com.sylatia.gui.adapters.multi.HadThingItem;
import com.sylatia.gui.adapters.multi.LikeArticleItem;
import com.sylatia.gui.adapters.multi.LikeCommentItem;
import com.sylatia.gui.adapters.multi.LikePostItem;
import com.sylatia.gui.adapters.multi.LikeReviewItem;
import com.sylatia.gui.adapters.multi.LikeThingItem;
import com.sylatia.gui.adapters.multi.LikeTopicItem;
import com.sylatia.gui.adapters.multi.PostTopicItem;
import com.sylatia.gui.adapters.multi.ReviewThingItem;
import com.sylatia.model.business.Dynamic;
import com.sylatia.presenter.DynamicPresenter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class DynamicAdapter extends MultiItemTypeAdapter<Dynamic> {

    private Context context;
    private DynamicPresenter presenter;

    /**
     * One field per delegate kind. A null field means that kind is not yet registered, and the add
     * methods rely on this to register each kind at most once.
     */
    private CommonItem commonItem;
    private LikeReviewItem likeReviewItem;
    private CommentCommentItem commentCommentItem;
    private LikeCommentItem likeCommentItem;
    private LikeThingItem likeThingItem;
    private LikeArticleItem likeArticleItem;
    private LikePostItem likePostItem;
    private CommentArticleItem commentArticleItem;
    private LikeTopicItem likeTopicItem;
    private CommentReviewItem commentReviewItem;
    private CommentThingItem commentThingItem;
    private HadThingItem hadThingItem;
    private ReviewThingItem reviewThingItem;
    private PostTopicItem postTopicItem;
    private CommentPostItem commentPostItem;


    /**
     * Shared by every delegate that shows a thing; it forwards the thing id to the presenter.
     */
    private OnClickThingListener onClickThingListener = new OnClickThingListener() {
        @Override
        public void onClick(int thingId) {
            presenter.clickOnThing(thingId);
        }
    };

    /**
     * Shared by the delegates that show a review; it forwards the review id to the presenter.
     */
    private OnClickReviewListener onClickReviewListener = new OnClickReviewListener() {
        @Override
        public void onClick(int reviewId) {
            presenter.clickOnReview(reviewId);
        }
    };

    /**
     * Shared by the delegates that show an article; it forwards the article id to the presenter.
     */
    private OnClickArticleListener onClickArticleListener = new OnClickArticleListener() {
        @Override
        public void onClick(int articleId) {
            presenter.clickOnArticle(articleId);
        }
    };


    /**
     * Delegates for the initial data are registered right away; kinds that first appear in later
     * data need another call to analyzeDatas.
     */
    public DynamicAdapter(Context context, List<Dynamic> datas, DynamicPresenter dynamicPresenter) {
        super(context, datas);
        this.context = context;
        this.presenter = dynamicPresenter;

        analyzeDatas(datas);
    }


    /**
     * Only registers delegates and never changes the list. Null or empty input registers nothing,
     * not even the fallback CommonItem. Calling it again with more data adds delegates only for
     * kinds not seen before.
     */
    public void analyzeDatas(List<Dynamic> datas) {
        if (datas ==null || datas.size() == 0) {
            return;
        }
        for (Dynamic d : datas) {
            String verb = d.getVerb();
            // Each entry must have a non-null object for this lookup.
            String objType = d.getObject().getObjectType();
            // Example: the verb "like" with object type "thing" gives LIKE_THING_TYPE, which
            // registers LikeThingItem.
            int type = DynamicAdapter.getType(verb, objType, d);
            switch (type) {
                case DynamicAdapter.Type.COMMON_TYPE:
                    addCommonItem();
                    break;
                case DynamicAdapter.Type.LIKE_REVIEW_TYPE:
                    addLikeReviewItem();
                    break;
                case DynamicAdapter.Type.LIKE_ARTICLE_TYPE:
                    addLikeArticleItem();
                    break;
                case DynamicAdapter.Type.LIKE_THING_TYPE:
                    addLikeThingItem();
                    break;
                case DynamicAdapter.Type.LIKE_COMMENT_TYPE:
                    addLikeCommentItem();
                    break;
                case DynamicAdapter.Type.LIKE_POST_TYPE:
                    addLikePostItem();
                    break;
                case DynamicAdapter.Type.LIKE_TOPIC_TYPE:
                    addLikeTopicItem();
                    break;
                case DynamicAdapter.Type.REPLY_COMMENT_TYPE:
                    addCommentCommentItem();
                    break;
                case DynamicAdapter.Type.COMMENT_ARTICLE_TYPE:
                    addCommentArticleItem();
                    break;
                case DynamicAdapter.Type.COMMENT_REVIEW_TYPE:
                    addCommentReviewItem();
                    break;
                case DynamicAdapter.Type.COMMENT_THING_TYPE:
                    addCommentThingItem();
                    break;
                case DynamicAdapter.Type.COMMENT_POST_TYPE:
                    addCommentPostItem();
                    break;
                case DynamicAdapter.Type.REVIEW_THING_TYPE:
                    addReviewThingItem();
                    break;
                case DynamicAdapter.Type.HAD_THING_TYPE:
                    addHadThingItem();
                    break;
                case DynamicAdapter.Type.CREATE_POST_TYPE:
                    addPostTopicItem();
                    break;

                default:
                    addCommonItem();
                    break;

            }
        }
    }

    /**
     * CommonItem is the fallback for any entry that getType does not recognise.
     */
    private void addCommonItem() {
        if (commonItem == null) {
            commonItem = new CommonItem(context);
            addItemViewDelegate(commonItem);
        }
    }

    /**
     * Review delegates forward taps through onClickReviewListener.
     */
    private void addLikeReviewItem() {
        if (likeReviewItem == null) {
            likeReviewItem = new LikeReviewItem(context);
            likeReviewItem.setOnClickReviewListener(onClickReviewListener);
            addItemViewDelegate(likeReviewItem);
        }

    }

    /**
     * LikeCommentItem, LikePostItem, LikeTopicItem, CommentCommentItem and CommentPostItem get no
     * click listener here.
     */
    private void addLikeCommentItem() {
        if (likeCommentItem == null) {
            likeCommentItem = new LikeCommentItem(context);
            addItemViewDelegate(likeCommentItem);
        }

    }

    private void addLikePostItem() {
        if (likePostItem == null) {
            likePostItem = new LikePostItem(context);
            addItemViewDelegate(likePostItem);
        }

    }

    /**
     * Thing delegates forward taps through onClickThingListener.
     */
    private void addLikeThingItem() {
        if (likeThingItem == null) {
            likeThingItem = new LikeThingItem(context);
            likeThingItem.setOnClickThingListener(onClickThingListener);
            addItemViewDelegate(likeThingItem);
        }
    }

    /**
     * Article delegates forward taps through onClickArticleListener.
     */
    private void addLikeArticleItem() {
        if (likeArticleItem == null) {
            likeArticleItem = new LikeArticleItem(context);
            likeArticleItem.setOnClickArticleListener(onClickArticleListener);
            addItemViewDelegate(likeArticleItem);
        }
    }

    private void addLikeTopicItem() {
        if (likeTopicItem == null) {
            likeTopicItem = new LikeTopicItem(context);
            addItemViewDelegate(likeTopicItem);
        }
    }

    private void addCommentCommentItem() {
        if (commentCommentItem == null) {
            commentCommentItem = new CommentCommentItem(context);
            addItemViewDelegate(commentCommentItem);
        }

    }

    private void addCommentArticleItem() {
        if (commentArticleItem == null) {
            commentArticleItem = new CommentArticleItem(context);
            commentArticleItem.setOnClickArticleListener(onClickArticleListener);
            addItemViewDelegate(commentArticleItem);
        }

    }

    private void addCommentReviewItem() {
        if (commentReviewItem == null) {
            commentReviewItem = new CommentReviewItem(context);
            commentReviewItem.setOnClickReviewListener(onClickReviewListener);
            addItemViewDelegate(commentReviewItem);
        }
    }

    private void addCommentThingItem() {
        if (commentThingItem == null) {
            commentThingItem = new CommentThingItem(context);
            commentThingItem.setOnClickThingListener(onClickThingListener);
            addItemViewDelegate(commentThingItem);
        }
    }

    private void addCommentPostItem() {
        if (commentPostItem == null) {
            commentPostItem = new CommentPostItem(context);
            addItemViewDelegate(commentPostItem);
        }
    }

    private void addHadThingItem() {
        if (hadThingItem == null) {
            hadThingItem = new HadThingItem(context);
            hadThingItem.setOnClickThingListener(onClickThingListener);
            addItemViewDelegate(hadThingItem);
        }
    }

    /**
     * The only delegate wired to both the thing and the review listeners; it also receives the
     * presenter.
     */
    private void addReviewThingItem() {
        if (reviewThingItem == null) {
            reviewThingItem = new ReviewThingItem(context, presenter);
            reviewThingItem.setOnClickThingListener(onClickThingListener);
            reviewThingItem.setOnClickReviewListener(onClickReviewListener);
            addItemViewDelegate(reviewThingItem);
        }
    }

    private void addPostTopicItem() {
        if (postTopicItem == null) {
            // Gets the presenter but no click listener.
            postTopicItem = new PostTopicItem(context, presenter);
            addItemViewDelegate(postTopicItem);
        }

    }

    /**
     * Reads the count once, before any removal, so the loop bound stays fixed while delegates are
     * removed from the base class's delegate manager.
     */
    public void removeAllDelegate() {
        int count = mItemViewDelegateManager.getItemViewDelegateCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            mItemViewDelegateManager.removeDelegate(i);
        }

        // Resetting the fields lets the add methods create and register fresh delegates later;
        // with the fields left non-null, they would skip registration.
        commonItem = null;
        likeReviewItem = null;
        commentCommentItem = null;
        likeCommentItem = null;
        likeThingItem = null;
        likeArticleItem = null;
        likePostItem = null;
        commentArticleItem = null;
        likeTopicItem = null;
        commentReviewItem = null;
        commentThingItem = null;
        hadThingItem = null;
        reviewThingItem = null;
        postTopicItem = null;
        commentPostItem = null;
    }

    /**
     * Checks the verb first and then the object type; any combination that is not matched falls
     * through to COMMON_TYPE. TextUtils.equals accepts null, so a null verb or type also ends in
     * COMMON_TYPE.
     */
    public static int getType(String verb, String objType, Dynamic d) {

        // Example: "like" with an object type of "video" matches none of the inner checks and
        // falls through to COMMON_TYPE.
        if (TextUtils.equals("like", verb)) {
            if (TextUtils.equals("review", objType)) {
                return Type.LIKE_REVIEW_TYPE;
            } else if (TextUtils.equals("comment", objType)) {
                return Type.LIKE_COMMENT_TYPE;
            } else if (TextUtils.equals("thing", objType)) {
                return Type.LIKE_THING_TYPE;
            } else if (TextUtils.equals("article", objType)) {
                return Type.LIKE_ARTICLE_TYPE;
            } else if (TextUtils.equals("post", objType)) {
                return Type.LIKE_POST_TYPE;
            } else if (TextUtils.equals("topic", objType)) {
                return Type.LIKE_TOPIC_TYPE;
            }
        } else if (TextUtils.equals("reply", verb)) {
            if (TextUtils.equals("comment", objType)) {
                return Type.REPLY_COMMENT_TYPE;
            }
        } else if (TextUtils.equals("comment", verb)) {
            // For the verb "comment", the object is itself a comment, so the kind comes from the
            // type of that comment's target; a comment on an article, for example, gives
            // COMMENT_ARTICLE_TYPE.
            if (TextUtils.equals("comment", objType)) {
                // getObject().getTarget() must be non-null here.
                String type = d.getObject().getTarget().getObjectType();
                if (TextUtils.equals("article", type)) {
                    return Type.COMMENT_ARTICLE_TYPE;
                } else if (TextUtils.equals("review", type)) {
                    return Type.COMMENT_REVIEW_TYPE;
                } else if (TextUtils.equals("thing", type)) {
                    return Type.COMMENT_THING_TYPE;
                } else if (TextUtils.equals("post", type)) {
                    return Type.COMMENT_POST_TYPE;
                }
            }
        } else if (TextUtils.equals("have", verb)) {
            if (TextUtils.equals("thing", objType)) {
                return Type.HAD_THING_TYPE;
            }
        } else if (TextUtils.equals("review", verb)) {
            if (TextUtils.equals("review", objType)) {
                String type = d.getTarget().getObjectType();
                if (TextUtils.equals("thing", type)) {
                    return Type.REVIEW_THING_TYPE;
                }
            }
        } else if (TextUtils.equals("create_post", verb)) {
            if (TextUtils.equals("post", objType)) {
                String type = d.getTarget().getObjectType();
                if (TextUtils.equals("topic", type)) {
                    return Type.CREATE_POST_TYPE;
                }
            }
        }

        return Type.COMMON_TYPE;
    }

    /**
     * Numeric codes returned by getType and switched on in analyzeDatas; in this code they are
     * used only to choose which delegate to register.
     */
    public static class Type {
        public static final int COMMON_TYPE = 0;
        public static final int LIKE_REVIEW_TYPE = 1;
        public static final int LIKE_ARTICLE_TYPE = 2;
        public static final int LIKE_THING_TYPE = 3;
        public static final int LIKE_COMMENT_TYPE = 4;
        public static final int LIKE_POST_TYPE = 5;
        public static final int LIKE_TOPIC_TYPE = 6;
        public static final int REPLY_COMMENT_TYPE = 7;
        public static final int COMMENT_ARTICLE_TYPE = 8;
        public static final int COMMENT_REVIEW_TYPE = 9;
        public static final int COMMENT_THING_TYPE = 10;
        public static final int COMMENT_POST_TYPE = 11;
        public static final int REVIEW_THING_TYPE = 12;
        public static final int HAD_THING_TYPE = 13;
        public static final int CREATE_POST_TYPE = 14;
    }


}
