/*
 * Shows one review with its comments. The review sits in a list header above the comment rows,
 * with a bottom bar for liking, commenting and sharing. Setup runs in initializeView: it binds the
 * views, wraps the comment adapter so the header becomes row zero, registers a local broadcast
 * receiver, creates the presenter and asks it to load the review. The presenter then calls back
 * through the ReviewDetailsView methods to fill the header, the liker strip and the comment list.
 * User actions are passed back to the presenter. The activity and its adapter share one comment
 * list, so every change to it is followed by a notify on the wrapper.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.CommentListAdapter;
import com.sylatia.gui.adapters.GridImageViewAdapter;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.gui.receiver.OwnReviewReceiver;
import com.sylatia.gui.widget.BottomPopUpMenu;
import com.sylatia.gui.widget.CircleImageContainer;
import com.sylatia.gui.widget.InputPopUpMenu;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.User;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.ReviewDetailsPresenter;
import com.sylatia.presenter.impl.ReviewDetailsPresenterImpl;
import com.sylatia.util.SylaTiaApplication;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.ReviewDetailsView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReviewDetailsActivity extends ImageShowActivityBase
    implements ReviewDetailsView, View.OnClickListener {
    /**
     * Set only by showReviewDetails. The click handlers, like toggling and comment counting all
     * read it, so they rely on the review having been shown first.
     */
    private Reviews curReview;
    private BottomPopUpMenu bottomPopUpMenu;
    private InputPopUpMenu inputPopUpMenu;
    private ReviewDetailsPresenter presenter;
    //    Title
    private TextView title;
    private ImageView titleRight;
    //    Tag
    private LinearLayout topTagLayout;
    private TextView tvThingBrand;
    private TextView tvThingName;
    //    mid part
    private RelativeLayout midLayout;
    private ImageView imgMidLike;
    private TextView tvMidLike;
    private ImageView imgMidBar;
    private CircleImageContainer imgsLayout;

    //    head part
    private ImageView avatarImg;
    private RatingBar ratingBar;
    private TextView tvNickName;
    private TextView tvCreateAt;
    private TextView tvBody;
    private RelaGridView rgvImgs;

    //Comments
    private RecyclerView recyclerView;
    private CommentListAdapter rvAdapter;
    private HeaderAndFooterWrapper rvHeaderAndFooterWrapper;
    /**
     * The same list instance is handed to the adapter, so changing it here and then notifying the
     * wrapper is how rows change on screen.
     */
    private List<Comment> commentList;
    private View emptyView;

    //    Bottom bar
    private LinearLayout bottomLikeLayout;
    private TextView tvBottomLike;
    private ImageView imgBottomLike;
    private LinearLayout bottomCommentLayout;
    private TextView tvBottomComment;
    private ImageView imgBottomComment;
    private LinearLayout bottomShareLayout;
    private TextView tvBottomShare;
    private ImageView imgBottomShare;

    // Receiver
    private OwnReviewReceiver ownReviewReceiver;

    public ReviewDetailsActivity() {
        // Created in the constructor so the list exists before initRecyclerView passes it to the
        // adapter.
        commentList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_review_details;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        initTitle();
        initTopTag();
        // Inflated with no parent because the wrapper adds it as a header row later. Its child
        // views must be looked up before initRecyclerView attaches it.
        View header = getLayoutInflater().inflate(R.layout.layout_review_detail_header, null);
        avatarImg = (ImageView) header.findViewById(R.id.img_reviews_item_avatar);
        ratingBar = (RatingBar) header.findViewById(R.id.ratingbar_reviews_item_score);
        tvNickName = (TextView) header.findViewById(R.id.tv_reviews_item_name);
        tvCreateAt = (TextView) header.findViewById(R.id.tv_reviews_item_time);
        tvBody = (TextView) header.findViewById(R.id.tv_reviews_item_content);
        rgvImgs = (RelaGridView) header.findViewById(R.id.rgv_reviews_item_images);
        midLayout = (RelativeLayout) header.findViewById(R.id.rlayout_mid);
        imgMidLike = (ImageView) header.findViewById(R.id.img_mid_like);
        tvMidLike = (TextView) header.findViewById(R.id.tv_mid_like_desc);
        imgMidBar = (ImageView) header.findViewById(R.id.mid_bar);
        imgsLayout = (CircleImageContainer) header.findViewById(R.id.imgsLayout);
        emptyView = header.findViewById(R.id.empty_view);
        TextView emptyTextView = (TextView) header.findViewById(R.id.empty_text_view);
        emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The header layout has its own comment and like counters; this screen shows those counts
        // in the bottom bar and hides the header ones.
        goneViews(header);
        initRecyclerView(header);
        initBottomViews();
        // Lifts any line limit the header layout puts on the body, so the full review text is
        // shown.
        tvBody.setMaxLines(Integer.MAX_VALUE);

        inputPopUpMenu = new InputPopUpMenu(this, findViewById(R.id.relativeLayout_reply_bar));
        bottomPopUpMenu = new BottomPopUpMenu(this, findViewById(R.id.bottom_dialog));
        // The receiver's callback reads the presenter field only when a broadcast arrives, so
        // registering it before the presenter exists still works.
        initReceiver();
        // Must run before loadReviewData, because resumePresenter is what creates the presenter.
        resumePresenter();
        presenter.loadReviewData();
    }


    // ----- Init list view and adapter -----------------------------------------------------
    private void initRecyclerView(View header) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter stays the target for item callbacks, while the RecyclerView is given the
        // wrapper that puts the header at position zero.
        rvAdapter = new CommentListAdapter(this, commentList);
        rvHeaderAndFooterWrapper = new HeaderAndFooterWrapper(rvAdapter);
        rvHeaderAndFooterWrapper.addHeaderView(header);
        recyclerView.setAdapter(rvHeaderAndFooterWrapper);
        // The load-more callback has an empty body, so scrolling to the end of the list starts no
        // further loading.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
            }
        }));
        rvAdapter.setClickItemListener(new CommentListAdapter.OnItemClick() {
            @Override
            public void onClick(View view, Comment comment, int position) {
                presenter.clickCommentItem(comment, position);
            }
        });
        rvAdapter.setReplyListener(new CommentListAdapter.ReplyListener() {
            @Override
            public void onReply(Comment comment) {
                popupReply(comment);
            }
        });
        rvAdapter.setOnZanListener(new CommentListAdapter.OnZanListener() {
            @Override
            public void onZan(Comment comment) {
                presenter.voteComment(comment);
            }
        });
        rvAdapter.setOnCommentAvatarClickListener(new CommentListAdapter.OnCommentAvatarClickListener() {
            @Override
            public void onClick(String userName) {
                clickAvatar(userName);
            }
        });
    }

    /**
     * The empty view lives inside the header, so it scrolls with the review rather than covering
     * the list. Any list of size zero shows it.
     */
    private void emptyViewVisibleOrNot(List commentList) {
        if (commentList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void goneViews(View header) {
        View tvCommentNum = header.findViewById(R.id.tv_reviews_comment_num);
        tvCommentNum.setVisibility(View.GONE);
        View imgComment = header.findViewById(R.id.img_reviews_comment);
        imgComment.setVisibility(View.GONE);
        View tvItemLikeNum = header.findViewById(R.id.tv_reviews_item_like_num);
        tvItemLikeNum.setVisibility(View.GONE);
        View imgReviewsLike = header.findViewById(R.id.img_reviews_item_like);
        imgReviewsLike.setVisibility(View.GONE);
    }

    // ----- Receiver ------------------------------------------------------------------------------
    private void initReceiver() {
        ownReviewReceiver = new OwnReviewReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the update action is filtered. Each such broadcast makes the presenter reload the
        // current review.
        filter.addAction("action_update_review");
        LocalBroadcastManager
            .getInstance(getApplicationContext())
            .registerReceiver(ownReviewReceiver, filter);
        ownReviewReceiver.setUpdateReviewListener(new OwnReviewReceiver.OnUpdateReviewListener() {
            @Override
            public void onUpdate() {
                presenter.updateCurrentReview();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters against the same application-context manager it was registered on. The null
        // check covers an activity destroyed before initReceiver ran.
        if (ownReviewReceiver != null) {
            LocalBroadcastManager
                .getInstance(getApplicationContext())
                .unregisterReceiver(ownReviewReceiver);
        }
    }

    private void initTitle() {
        titleRight = (ImageView) findViewById(R.id.img_title_right);
        titleRight.setImageResource(R.drawable.white_trans_more);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickMoreMenu();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleStatusChange();
                // isUp has just been flipped by titleStatusChange, so the tag follows the new
                // value.
                showThingTag(isUp);
            }
        });
        // The first call flips isUp from true to false and shows the down arrow. Trace: first
        // title tap shows the up arrow, sets isUp to true and shows the tag; second tap shows the
        // down arrow again and hides it.
        titleStatusChange();
    }

    /**
     * Holds the state the next titleStatusChange call flips away from, not the arrow currently
     * drawn.
     */
    private boolean isUp = true;

    private void titleStatusChange() {
        Drawable d;
        if (isUp) {
            d = getResources().getDrawable(R.drawable.ic_title_arrow_down);
        } else {
            d = getResources().getDrawable(R.drawable.ic_title_arrow_up);
        }
        isUp = !isUp;
        // setCompoundDrawables does not size the drawable, so bounds are set to its natural size
        // here or it would not draw.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        title.setCompoundDrawables(null, null, null, d);
    }


    private void initTopTag() {
        topTagLayout = (LinearLayout) findViewById(R.id.ll_top_tag);
        tvThingBrand = (TextView) findViewById(R.id.tv_thing_brand_name);
        tvThingName = (TextView) findViewById(R.id.tv_thing_name);
    }

    private void showThingTag(boolean show) {
        if (show) {
            topTagLayout.setVisibility(View.VISIBLE);
        } else {
            topTagLayout.setVisibility(View.GONE);
        }
    }

    private void initBottomViews() {
        bottomLikeLayout = (LinearLayout) findViewById(R.id.llayout_bottom_like);
        tvBottomLike = (TextView) findViewById(R.id.tv_bottom_like);
        imgBottomLike = (ImageView) findViewById(R.id.img_bottom_like);
        bottomCommentLayout = (LinearLayout) findViewById(R.id.llayout_bottom_comment);
        tvBottomComment = (TextView) findViewById(R.id.tv_bottom_comment);
        imgBottomComment = (ImageView) findViewById(R.id.img_bottom_comment);
        bottomShareLayout = (LinearLayout) findViewById(R.id.llayout_bottom_share);
        tvBottomShare = (TextView) findViewById(R.id.tv_bottom_share);
        imgBottomShare = (ImageView) findViewById(R.id.img_bottom_share);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            // Creates the presenter only once. The cast requires the application context to be a
            // DataManager.
            presenter = new ReviewDetailsPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void navigateLoginPage() {
        startActivityForResult(LoginActivity.getIntent(this), LOGIN_REQUEST);
    }

    @Override
    public void showReviewDetails(Reviews reviews) {
        this.curReview = reviews;
        // The click listeners for the tag, avatar, like, comment and share views are attached only
        // here. This keeps onClick from running before curReview is set.
        topTagLayout.setOnClickListener(this);
        tvThingBrand.setText(reviews.getThing().getBrand().getName());
        tvThingName.setText(reviews.getThing().getName());
        String url = reviews.getUser().getAvatarUrl();
        Picasso.with(getApplicationContext()).load(url).fit().into(avatarImg);
        avatarImg.setOnClickListener(this);
        ratingBar.setRating(reviews.getRatingValue());
        tvNickName.setText(reviews.getUser().getNickname());
        tvCreateAt.setText(reviews.getCreatedAtDiffForHumans());
        tvBody.setText(reviews.getBody());

        setLikeNum(reviews.getLikeCount());
        // The like icon is chosen from the review's own liked flag. After that, clickLikeView
        // keeps it in sync.
        if (reviews.isIsLiked()) {
            imgBottomLike.setImageResource(R.drawable.img_bottom_light_like);
        } else {
            imgBottomLike.setImageResource(R.drawable.img_bottom_like);
        }
        bottomLikeLayout.setOnClickListener(this);
        setCommentNum(reviews.getCommentCount());
        bottomCommentLayout.setOnClickListener(this);

        // The images are copied into a new list so a null image list becomes an empty grid instead
        // of a null adapter source.
        List<ImageBean> temp = new ArrayList<>();
        if (reviews.getImages() != null) {
            temp.addAll(reviews.getImages());
        }
        // The presenter is passed to the grid adapter so that taps on images reach it.
        rgvImgs.setAdapter(new GridImageViewAdapter(getApplicationContext(), temp, presenter));

        //分享点评
        bottomShareLayout.setOnClickListener(this);
    }

    @Override
    public void showLikers(List<User> likers) {
        // A null list leaves the mid section as it was. An empty list resets it to the no-likes
        // look.
        if (likers != null) {
            if (likers.size() != 0) {
                imgMidLike.setImageResource(R.drawable.img_mid_light_like);
                tvMidLike.setText("点赞数" + likers.size());
                tvMidLike.setTextColor(Color.parseColor("#B6A1CD"));
                imgMidBar.setVisibility(View.VISIBLE);
                imgsLayout.setVisibility(View.VISIBLE);
                // The mid section only becomes clickable once there is at least one liker.
                midLayout.setOnClickListener(this);
                // Clears avatars left from an earlier call, so reloading the likers after a like
                // toggle does not pile them up.
                imgsLayout.removeAllViews();
                int c = 1;
                for (User u : likers) {
                    imgsLayout.addChild(u.getAvatarUrl());
                    // 最多显示8个头像
                    if (++c > 8) {
                        break;
                    }
                }
            } else {
                imgMidLike.setImageResource(R.drawable.img_mid_like);
                tvMidLike.setText(R.string.text_review_details_mid_desc);
                tvMidLike.setTextColor(Color.parseColor("#CCCCCC"));
                imgMidBar.setVisibility(View.GONE);
                imgsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setLikeNum(int likeNum) {
        // Zero shows the bare label. Any other value is appended in parentheses, so 5 shows the
        // label followed by "(5)".
        if (likeNum == 0) {
            tvBottomLike.setText("点赞");
        } else {
            tvBottomLike.setText("点赞" + "(" + likeNum + ")");
        }
    }

    private void setCommentNum(int commentNum) {
        if (commentNum == 0) {
            tvBottomComment.setText("评论");
        } else {
            tvBottomComment.setText("评论" + "(" + commentNum + ")");
        }
    }

    @Override
    public void popMoreMenu(List<String> menuList) {
        bottomPopUpMenu.popUpMenu(menuList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.clickMenuItem(position);
            }
        });
    }

    @Override
    public void popCommentItemMenu(final Comment comment, boolean isMine) {
        // Copies the shared static arrays into a new ArrayList so that replacing entry zero below
        // does not change them.
        final List<Integer> menuResIds = new ArrayList<>();
        if (isMine) {
            menuResIds.addAll(Arrays.asList(CommentListActivity.STRING_ARRAY_SELF_UPVOTE));
        } else {
            menuResIds.addAll(Arrays.asList(CommentListActivity.STRING_ARRAY_OTHER_UPVOTE));
        }
        // Entry zero is always the vote action, worded by the comment's current upvote state.
        // Entry one is always reply.
        if (comment.isUpVoted()) {
            menuResIds.set(0, R.string.text_comment_action_cancel_upvote);
        } else {
            menuResIds.set(0, R.string.text_comment_action_upvote);
        }

        bottomPopUpMenu.popUpMenuRes(menuResIds, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    presenter.voteComment(comment);
                    // popupReply menu to reply a comment.
                } else if (position == 1) {
                    popupReply(comment);
                    // execute option.
                } else {
                    // Entries from index two on are told apart by their string resource id, not by
                    // their position, so the own and other menu arrays can order them differently.
                    if (menuResIds.get(position)
                        .equals(R.string.text_comment_action_report)) {
                        presenter.reportComment(comment.getId());
                    } else if (menuResIds.get(position)
                        .equals(R.string.text_comment_action_delete)) {
                        presenter.deleteComment(comment);
                    } else if (menuResIds.get(position)
                        .equals(R.string.text_comment_action_cancel)) {
                        navigateCancel();
                    }
                }

            }
        });

    }

    private void popupReply(final Comment comment) {
        // Users who are not logged in are sent to login instead of the input menu. Nothing is
        // replied to in that case.
        if (!((SylaTiaApplication) getApplication()).getAppData().isLoggedIn()) {
            navigateLoginPage();
        } else {
            // A comment without a user is addressed with the anonymous string, so the prompt never
            // dereferences a null user.
            String replyName = comment.getUser() != null ? comment.getUser().getNickName() : getString(R.string.anonymous);
            inputPopUpMenu.popUpMenu("回复 " + replyName + ": ",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reply(comment);
                    }
                });
        }
    }

    private void reply(Comment comment) {
        // The text is read before the input is cleared, and then the hint is reset to the plain
        // reply prompt for the next use.
        presenter.replyToComment(comment, inputPopUpMenu.getInputText());
        inputPopUpMenu.setHint(getString(R.string.text_input_reply));
        inputPopUpMenu.setText("");
        inputPopUpMenu.hideMenu();
    }

    private void popupComment() {
        if (!((SylaTiaApplication) getApplication()).getAppData().isLoggedIn()) {
            navigateLoginPage();
        } else {
            inputPopUpMenu.popUpMenu(getString(R.string.text_input_reply), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyToReview();
                }
            });
        }
    }

    private void replyToReview() {
        // Same order as reply: send the current text first, then reset the hint and clear the
        // input.
        presenter.replyToReview(inputPopUpMenu.getInputText());
        inputPopUpMenu.setHint(getString(R.string.text_input_reply));
        inputPopUpMenu.setText("");
        inputPopUpMenu.hideMenu();
    }

    @Override
    public void navigateShare(Reviews reviews) {
        startActivity(SocialShareActivity.getIntent(this, SocialShareActivity.SHARE_REVIEW, reviews));
    }

    @Override
    public void navigateEdit(boolean isHad) {
        Intent intent = new Intent(this, WriteReviewsActivity.class);
        // reviewed_status is always true here. Only had_status comes from the presenter.
        intent.putExtra("reviewed_status", true);
        intent.putExtra("had_status", isHad);
        startActivity(intent);
    }

    @Override
    public void navigateDelete() {
        TShow.singleShortToast(getApplicationContext(), "删除成功");
        // The local broadcast lets other screens drop the deleted review. It is sent before
        // finishing so it goes out while this activity still exists.
        Intent intent = new Intent("action_delete_own_review");
        LocalBroadcastManager
            .getInstance(getApplicationContext())
            .sendBroadcast(intent);
        finishThisView();
    }

    @Override
    public void navigateReport() {
        TShow.singleShortToast(getApplicationContext(), "举报成功");
    }

    @Override
    public void navigateCancel() {

    }

    @Override
    public void navigateThingDetails() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateLikerList(int reviewId) {
        Intent intent=new Intent(this,LikerListActivity.class);
        intent.putExtra("review_id",reviewId);
        startActivity(intent);
    }


    @Override
    public void clearCommentList() {
        commentList.clear();
        // The wrapper is notified rather than the inner adapter, because the wrapper owns the row
        // positions that include the header.
        rvHeaderAndFooterWrapper.notifyDataSetChanged();

        emptyViewVisibleOrNot(commentList);

    }

    @Override
    public void addCommentList(List<Comment> dataList) {
        this.commentList.addAll(dataList);
        rvHeaderAndFooterWrapper.notifyDataSetChanged();

        // Visibility here is decided by the batch passed in, not by the whole accumulated list.
        emptyViewVisibleOrNot(dataList);
    }

    /**
     * A comment whose id is already loaded replaces its entry in place, with no count change. Any
     * other comment is inserted at the top, and the stored count goes up by one.
     */
    @Override
    public void refreshComment(Comment comment) {
        int size = commentList.size();
        for (int i = 0; i < size; i++) {
            if (commentList.get(i).getId() == comment.getId()) {
                // Removing and re-adding at the same index keeps the updated comment in its old
                // row.
                commentList.remove(i);
                commentList.add(i, comment);
                rvHeaderAndFooterWrapper.notifyDataSetChanged();

                return;
            }
        }

        commentList.add(0, comment);
        rvHeaderAndFooterWrapper.notifyDataSetChanged();
        // Only the insert path changes the count, for example 4 becomes 5, and it is saved back to
        // curReview so later changes start from it.
        int newCommentNum = curReview.getCommentCount() + 1;
        curReview.setCommentCount(newCommentNum);
        setCommentNum(newCommentNum);
        emptyViewVisibleOrNot(commentList);
    }

    @Override
    public void deleteComment(Comment comment) {
        // An empty or null list returns early, leaving the stored count unchanged.
        if (commentList == null || commentList.isEmpty()) {
            return;
        }
        commentList.remove(comment);
        rvHeaderAndFooterWrapper.notifyDataSetChanged();

        // Once the list is non-empty the count drops by one whether or not remove found the
        // comment. For example, 3 becomes 2.
        int commentNum = curReview.getCommentCount();
        curReview.setCommentCount(--commentNum);
        setCommentNum(commentNum);
        emptyViewVisibleOrNot(commentList);
    }

    @Override
    public void onBackPressed() {
        // Back closes the bottom menu first, then the input menu, and only leaves the screen when
        // neither is showing.
        if (bottomPopUpMenu != null && bottomPopUpMenu.isVisible()) {
            bottomPopUpMenu.hideMenu();
        } else if (inputPopUpMenu != null && inputPopUpMenu.isVisible()) {
            inputPopUpMenu.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // This activity is the shared click listener for several views, so it dispatches on the
        // clicked view's id.
        switch (v.getId()) {
            case R.id.ll_top_tag:
                presenter.clickThingTag(curReview.getThing().getId());
                break;
            case R.id.llayout_bottom_like:
                clickLikeView();
                break;
            case R.id.llayout_bottom_comment:
                popupComment();
                break;
            case R.id.llayout_bottom_share:
                presenter.clickShare();
                break;
            case R.id.img_reviews_item_avatar:
                clickAvatar(curReview.getUser().getUsername());
                break;
            case R.id.rlayout_mid:
                presenter.clickMidLikers();
                break;
            default:
                break;
        }
    }

    private void clickAvatar(String username) {
        startActivity(PersonalHomepageActivity.getIntent(this,username));
    }


    private void clickLikeView() {
        // Chooses like or cancel from the locally stored flag, which the callbacks below keep
        // updated.
        if (!curReview.isIsLiked()) {
            presenter.clickOnReviewLike(curReview.getId(), new OnReviewLikeListener() {
                @Override
                public void like(boolean isLike) {
                    curReview.setIsLiked(isLike);
                    imgBottomLike.setImageResource(R.drawable.img_bottom_light_like);
                    // The count is adjusted locally instead of refetched, for example 7 becomes 8,
                    // then stored back on curReview.
                    int likeNum = curReview.getLikeCount() + 1;
                    curReview.setLikeCount(likeNum);
                    setLikeNum(likeNum);

                    // Reloads the likers so the mid avatar strip matches the new like state.
                    presenter.loadReviewLikers();
                }
            });
        } else {
            presenter.clickOnReviewCancelLike(curReview.getId(), new OnReviewCancelLikeListener() {

                @Override
                public void cancelLike(boolean isLike) {
                    curReview.setIsLiked(isLike);
                    imgBottomLike.setImageResource(R.drawable.img_bottom_like);
                    int likeNum = curReview.getLikeCount() - 1;
                    // Clamped so a stale count cannot go negative: 0 would become -1 and is held
                    // at 0.
                    if (likeNum < 0)
                        likeNum = 0;
                    curReview.setLikeCount(likeNum);
                    setLikeNum(likeNum);

                    presenter.loadReviewLikers();
                }
            });
        }
    }
}
