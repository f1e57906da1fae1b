/*
 * Shows one article's details, its top comments and its related articles, with comment and reply
 * pop-ups. initializeView reads the article id or slide target from the shared app data, stores a
 * CommentData, builds the list header, footers and adapters, and then asks ArticleDetailPresenter
 * to refresh. The presenter fills the screen back through the ArticleDetailsView methods. Every
 * click handler forwards to the presenter. The replyToComment and defaultReplyToComment fields
 * decide whether a submitted reply targets the article or a single comment.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.sylatia.R;
import com.sylatia.data.ArticleDetailsData;
import com.sylatia.data.CommentData;
import com.sylatia.data.DataManager;
import com.sylatia.gui.render.RelativeArticleRender;
import com.sylatia.gui.widget.BottomPopUpMenu;
import com.sylatia.gui.widget.SylatiaWebviewClient;
import com.sylatia.gui.widget.InputPopUpMenu;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.User;
import com.sylatia.presenter.ArticleDetailPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ArticleDetailPresenterImpl;
import com.sylatia.util.SylaTiaApplication;
import com.sylatia.util.L;
import com.sylatia.util.Miscellaneous;
import com.sylatia.viewModels.ArticleDetailsView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleDetailsActivity extends ActivityBase implements ArticleDetailsView {
    /**
     * Intent extra key for the integer article id; when it is absent the lookup yields -1 and the
     * details data already stored in the app data is used instead.
     */
    public static final String ARTICLE_TAB = "article_id";

    /**
     * Request code for the login screen; onActivityResult refreshes the presenter when a result
     * comes back with this code.
     */
    private static final int LOGIN_REQUEST = 1003;

    /**
     * Created lazily in resumePresenter; every listener and WebView callback calls it at click
     * time, so it must exist before the user can interact.
     */
    private ArticleDetailPresenter presenter;
    /**
     * Inflated separately and added as the list header, so ListView positions of comment rows are
     * shifted by one.
     */
    private View headerView;

    private ToggleButton likeButton;

    private Button checkThingButton;
    private ListView listView;
    private CircleImageView avatarView;
    private WebView webView;
    private ImageView headImageView;
    private TextView nameView;
    private TextView signatureView;
    private TextView timeTagView;
    private TextView mTagView;
    private TextView titleView;

    private LinearLayout shareLinear;
    private LinearLayout reviewLinear;
    private LinearLayout likeLinear;

    private TextView textViewCommentsCounts;
    private TextView textViewNoComments;
    private RelativeLayout mRelaNoComments;

    private TextView mTextViewLikeCounts;
    private RelativeLayout mRelaWriteComment;

    private BaseAdapter listAdapter;

    /**
     * Backing list owned by listAdapter; it is only mutated in place (clear, addAll, add, remove)
     * so the adapter keeps seeing the same instance.
     */
    private List<Comment> commentList;

    /**
     * Passed into CommentData as its mode; initializeView sets it to 1 before that object is
     * built.
     */
    private int mode = 0;

    /**
     * Server comment total, adjusted locally on add and delete; above 4 it shows the "check all
     * comments" footer, and it feeds the counter text.
     */
    private int totalCommentCount;
    /**
     * Number of comments currently shown; zero makes the no-comments prompt visible.
     */
    private int hotCommentCount;

    private View dashLine;
    private View viewTemp;

    private Button mBtnCheckAllComments;

    private View mFooterView;
    private View relaFooterView;

    private RelaGridView gridView;
    /**
     * Backing list for gridAdapter; setRelativeArticle refills it in place.
     */
    private ArrayList<Article> articles;
    private BaseAdapter gridAdapter;
    private InputPopUpMenu inputPopUpMenu;
    private BottomPopUpMenu bottomPopUpMenu;

    /**
     * Comment held by CommentData at startup; while replyToComment is this same object, reply()
     * posts to the article rather than to a comment.
     */
    private Comment defaultReplyToComment;
    private String defaultReplyTo;
    /**
     * Current reply target; popupReply sets it, and reply() or the cancel action puts it back to
     * defaultReplyToComment.
     */
    private Comment replyToComment;

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session, which onPause closes.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        // Layout that holds the list, the bottom action bar and the containers for both pop-up
        // menus looked up in initializeView.
        return R.layout.activity_article_details;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // -1 means no id was passed, for example when another screen stored the details data
        // before starting this activity.
        int articleId = getIntent().getIntExtra(ARTICLE_TAB, -1);

        DataManager manager = ((DataManager) getApplicationContext());

        // When an id is passed, it replaces any stored details data with a fresh one built from
        // the id alone, using MODE_ARTICLE.
        if (articleId != -1) {
            ArticleDetailsData articleDetailsData = new ArticleDetailsData();
            Article article = new Article(articleId);
            articleDetailsData.setArticle(article);
            articleDetailsData.setClickMode(ArticleDetailsData.MODE_ARTICLE);
            manager.getAppData().setArticleDetailsData(articleDetailsData);

            // Dismisses the push notification that opened this screen, using the notification id
            // carried in the same intent (0 if absent).
            JPushInterface.clearNotificationById(this, getIntent().getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        }

        mode = 1;

        // Without stored details data there is nothing to show, so the activity shows a toast and
        // closes.
        if (manager.getAppData().getArticleDetailsData() == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        String targetId;

        // Article id wins over the slide; for article 42 the target becomes the string "42",
        // otherwise the slide's target string is used.
        if (manager.getAppData().getArticleDetailsData().getArticle() != null) {
            targetId = manager.getAppData().getArticleDetailsData().getArticle().getId() + "";
        } else {
            if (manager.getAppData().getArticleDetailsData().getSlide() == null) {
                Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            targetId = manager.getAppData().getArticleDetailsData().getSlide().getTarget();
        }
        // Stored in the app data so it can be shared; the default reply target is read back from
        // it a few lines below.
        CommentData commentData = new CommentData(targetId, mode);
        manager.getAppData().setCommentData(commentData);

        // Inflated without a parent because it is attached later through listView.addHeaderView in
        // setListView.
        headerView = getLayoutInflater().inflate(R.layout.subview_article_details_header, null);

        headImageView = (ImageView) headerView.findViewById(R.id.imageView_article_top_image);
        mTagView = (TextView) headerView.findViewById(R.id.tag_view);
        titleView = (TextView) headerView.findViewById(R.id.textView_article_main_title);
        avatarView = (CircleImageView) headerView.findViewById(R.id.imageView_author_avatar);
        nameView = (TextView) headerView.findViewById(R.id.textView_author_name);
        signatureView = (TextView) headerView.findViewById(R.id.textView_author_tag);
        timeTagView = (TextView) headerView.findViewById(R.id.textView_article_time_tag);
        webView = (WebView) headerView.findViewById(R.id.webView_article_text);
        dashLine = headerView.findViewById(R.id.view_temp);
        // Both separator views (dashLine here, viewTemp below) are drawn with a software layer
        // instead of hardware rendering.
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRelaNoComments = (RelativeLayout) headerView.findViewById(R.id.rela_no_comments);
        textViewNoComments = (TextView) headerView.findViewById(R.id.textView_no_comments);
        textViewNoComments.setText(R.string.text_no_article_comment_prompt);

        mRelaWriteComment = (RelativeLayout) headerView.findViewById(R.id.rela_write_comment);

        // These bottom-bar views belong to the activity layout, not to the header, so they stay
        // fixed while the list scrolls.
        checkThingButton = (Button) findViewById(R.id.button_thing_link);
        likeLinear = (LinearLayout) findViewById(R.id.linear_article_detail_like);
        likeButton = (ToggleButton) findViewById(R.id.toggleButton_like);
        mTextViewLikeCounts = (TextView) findViewById(R.id.textView_article_detail_like_num);
        reviewLinear = (LinearLayout) findViewById(R.id.linear_article_detail_review);
        textViewCommentsCounts = (TextView) findViewById(R.id.textView_article_detail_comment_num);
        shareLinear = (LinearLayout) findViewById(R.id.linear_article_detail_share);

        listView = (ListView) findViewById(R.id.listView_article_details);

        // Both footers are only inflated here; setListView attaches them, and setCheckAllComments
        // and setRelativeArticle later detach or re-attach them as data arrives.
        mFooterView = getLayoutInflater().inflate(R.layout.layout_comment_footer, null);
        mBtnCheckAllComments = (Button) mFooterView.findViewById(R.id.btn_check_all_comments);

        relaFooterView = getLayoutInflater().inflate(R.layout.rela_grid, null);
        gridView = (RelaGridView) relaFooterView.findViewById(R.id.gridView_rela);
        viewTemp = relaFooterView.findViewById(R.id.view_temp1);
        viewTemp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Each pop-up menu wraps an existing container from the activity layout; onBackPressed
        // hides them before leaving.
        inputPopUpMenu = new InputPopUpMenu(this, findViewById(R.id.relativeLayout_reply_bar));
        bottomPopUpMenu = new BottomPopUpMenu(this, findViewById(R.id.bottom_dialog));

        defaultReplyToComment = manager.getAppData().getCommentData().getComment();
        replyToComment = defaultReplyToComment;

        // The reply hint names the comment author only in mode 2 with a known user; otherwise it
        // uses the generic input-reply string.
        if (mode == 2 && defaultReplyToComment.getUser() != null) {
            defaultReplyTo = "回复 " + defaultReplyToComment.getUser().getNickName() + ": ";
        } else {
            defaultReplyTo = getString(R.string.text_input_reply);
        }


        // JavaScript is enabled for the article page shown in the header WebView.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new SylatiaWebviewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After loading, the height is switched to WRAP_CONTENT so the WebView inside the
                // list header grows to its content; the cast requires a PercentRelativeLayout
                // parent.
                android.support.percent.PercentRelativeLayout.LayoutParams pl = (PercentRelativeLayout.LayoutParams) webView.getLayoutParams();
                pl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                webView.setLayoutParams(pl);
            }

            @Override
            public void onArticleLinkClicked(int articleId) {
                presenter.clickOnArticleLink(articleId);
            }

            @Override
            public void onThingLinkClicked(int thingId) {
                presenter.clickOnThingLink(thingId);
            }

            @Override
            public void onGeneralLinkClicked(String generalLink) {
                L.d("General", generalLink);
                presenter.clickOnWebLink(generalLink);
            }
        });

        // The backing lists must exist before setListView and setGridView wrap them. The presenter
        // is created before refreshViews runs, because its callbacks touch these adapters and
        // views.
        commentList = new ArrayList<>();
        setListView();
        articles = new ArrayList<>();
        setGridView();
        // Shows the local placeholder until the presenter supplies the real head image URL.
        setHeadPhoto(Miscellaneous.resIdToURL(this, R.drawable.loading_placeholder));
        resumePresenter();
        setListeners();
        presenter.refreshViews();
    }

    private void setListView() {
        // Header and footers are added before setAdapter, which older Android versions require for
        // ListView headers.
        listView.addHeaderView(headerView);
        listView.addFooterView(mFooterView);
        listView.addFooterView(relaFooterView);
        // Binds one comment per row from commentList; row views are recycled, so every branch
        // below resets what the other branch sets.
        listAdapter = new CommonAdapter<Comment>(getApplicationContext(), R.layout.list_item_comment, commentList) {

            @Override
            protected void convert(ViewHolder viewHolder, final Comment comment, int position) {
                TextView name = (TextView) viewHolder.getView(R.id.textView_author_name);
                TextView timeTag = (TextView) viewHolder.getView(R.id.textView_comment_time_tag);
                TextView thumbCount = (TextView) viewHolder.getView(R.id.textView_comment_like_count);
                TextView content = (TextView) viewHolder.getView(R.id.textView_comments);
                CircleImageView authorAvatar = (CircleImageView) viewHolder.getView(R.id.imageView_author_avatar);
                ImageView likeButton = (ImageView) viewHolder.getView(R.id.imageView_comment_like);
                LinearLayout linearReply = (LinearLayout) viewHolder.getView(R.id.linear_reply);

                // Guards against row layouts that lack the reply area.
                if (linearReply != null) {
                    linearReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupReply(comment);
                        }
                    });
                }

                // An empty or missing nickname falls back to the anonymous label, and a tap on the
                // avatar opens that user's homepage.
                if (comment.getUser() != null) {
                    if (comment.getUser().getNickName() != null && comment.getUser().getNickName().length() > 0) {
                        name.setText(comment.getUser().getNickName());
                    } else {
                        name.setText(R.string.anonymous);
                    }

                    Picasso.with(getApplicationContext()).load(comment.getUser().getAvatarUrl()).resize(100, 100).centerCrop().into(authorAvatar);

                    authorAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickAvatar(comment.getUser().getUserName());
                        }
                    });
                } else {
                    name.setText(R.string.anonymous);
                    // With no user, any pending avatar load is cancelled and the image and
                    // listener cleared, so a recycled row cannot keep a previous author's avatar.
                    Picasso.with(getApplicationContext()).cancelRequest(authorAvatar);
                    authorAvatar.setImageDrawable(null);
                    authorAvatar.setOnClickListener(null);
                }


                timeTag.setText(comment.getCreatedAtDiffForHumans());

                thumbCount.setText(comment.getUpvoteCount() + "");

                // A negative upvote count hides the number but keeps its space (INVISIBLE rather
                // than GONE).
                if (comment.getUpvoteCount() < 0) {
                    thumbCount.setVisibility(View.INVISIBLE);
                } else {
                    thumbCount.setVisibility(View.VISIBLE);
                }
                if (comment.isUpVoted()) {
                    likeButton.setImageResource(R.drawable.thumbs_up_purple);
                } else {
                    likeButton.setImageResource(R.drawable.thumb_up);
                }

                // For replies, the body is preceded by a reply prefix with the target's nickname,
                // or the anonymous label when the nickname is empty.
                User replyToUser = comment.getReplyToUser();
                if (replyToUser != null) {
                    String replyTargetName;
                    if (TextUtils.isEmpty(replyToUser.getNickName())) {
                        replyTargetName = getString(R.string.anonymous) + " ：";
                    } else {
                        replyTargetName = replyToUser.getNickName() + " ：";
                    }
                    replyTargetName = "回复 " + replyTargetName;

                    // Grey prefix naming the user being replied to
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));

                    SpannableString sp = new SpannableString(replyTargetName);
                    // SPAN_INCLUSIVE_EXCLUSIVE keeps the span from extending to the end, so the
                    // body appended next is not coloured.
                    sp.setSpan(span, 0, replyTargetName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    content.setText(sp);
                    content.append(comment.getBody());

                } else {
                    content.setText(comment.getBody());
                }
            }
        };

        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skip the header view
                position = position - 1;
                // Also filters out footer taps: with 3 comments, tapping the first footer gives 4
                // - 1 = 3, which equals getCount and is ignored.
                if (position >= 0 && position < listAdapter.getCount() && listAdapter.getItem(position) instanceof Comment) {
                    presenter.clickOnComment((Comment) listAdapter.getItem(position));
                }
            }
        });
    }

    private void setGridView() {
        gridAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the articles field directly, so setRelativeArticle must call
                // notifyDataSetChanged after refilling it.
                return articles.size();
            }

            @Override
            public Object getItem(int position) {
                return articles.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every item reports id 0; nothing here depends on item ids.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                Article article = (Article) getItem(position);

                // Row creation and recycling of convertView are delegated to
                // RelativeArticleRender.
                view = RelativeArticleRender.getView(ArticleDetailsActivity.this, article, convertView, parent);

                return view;
            }
        };
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the position indexes articles directly.
                presenter.clickOnArticleLink(articles.get(position).getId());
            }
        });
    }

    private void setListeners() {
        likeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnLike();
                // Disabled until setArticleLiked re-enables it, which blocks repeated like
                // requests while one is pending.
                likeLinear.setEnabled(false);
            }
        });

        checkThingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnThingButton();
            }
        });

        reviewLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review row and the "check all comments" footer button both open the full
                // comment list through the same presenter call.
                presenter.clickOnMoreCommentButton();
            }
        });

        shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnShareButton();
            }
        });

        // One listener is shared by the author name and the avatar.
        View.OnClickListener authorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnAuthor();
            }
        };

        mRelaWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnCommentButton();
            }
        });

        mBtnCheckAllComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnMoreCommentButton();
            }
        });

        nameView.setOnClickListener(authorListener);
        avatarView.setOnClickListener(authorListener);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Creates the presenter once, with this view and the application's DataManager; later
        // calls reuse it.
        if (presenter == null) {
            presenter = new ArticleDetailPresenterImpl(this, ((DataManager) getApplicationContext()));
        }
    }

    @Override
    public void setHeadPhoto(String imageUrl) {
        // The image is cropped to 16:9 of the window width; a 1080 px width gives 1080 * 9 / 16 =
        // 607 px with integer division.
        int imageHeight = getWindowWidth() * 9 / 16;
        Picasso.with(this).load(imageUrl).resize(getWindowWidth(), imageHeight).centerCrop().placeholder(R.drawable.loading_placeholder).error(R.drawable.loading_placeholder).into(headImageView);

        // The ImageView's height is also fixed so the header reserves the space before the image
        // loads.
        ViewGroup.LayoutParams params = headImageView.getLayoutParams();
        if (params != null) {
            params.height = imageHeight;
            headImageView.setLayoutParams(params);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setAuthor(User author) {
        // A null author clears the texts, but the avatar image is left as it was.
        if (author == null) {
            nameView.setText("");
            signatureView.setText("");
        } else {
            Picasso.with(this).load(author.getAvatarUrl()).resize(100, 100).centerCrop().into(avatarView);
            nameView.setText(author.getNickName());
            signatureView.setText(author.getTagLine());
        }
    }

    @Override
    public void setPublishTime(String publishTimeString) {
        timeTagView.setText(publishTimeString);
    }

    @Override
    public void setArticleText(String articleHTMLText) {
        // The string is passed to loadUrl, so the presenter must supply something loadUrl accepts
        // rather than raw markup.
        webView.loadUrl(articleHTMLText);
    }

    @Override
    public void setArticleLiked(boolean liked, boolean isClickBtn, int likeCount) {

        // Zero shows only the label, while 12 likes shows the label followed by "(12)".
        if (likeCount == 0) {
            mTextViewLikeCounts.setText("喜欢");
        } else {
            mTextViewLikeCounts.setText("喜欢(" + likeCount + ")");
        }
        likeButton.setChecked(liked);

        // Re-enables the like row that the click handler disabled.
        likeLinear.setEnabled(true);
        // Broadcasts only when the change came from a button press, so the initial state sent on
        // refresh does not fire like or unlike events.
        if (isClickBtn) {
            if (liked) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_like_article"));
            } else {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_cancel_like_article"));
            }
        }
    }

    @Override
    public void setTag(String tag) {
        mTagView.setText("" + tag);
    }

    @Override
    public void setHasMoreComments(boolean hasMoreComments) {
    }

    @Override
    public void addComments(List<Comment> commentList) {
        // A null list only shows the empty prompt and keeps the current comments, while a non-null
        // list replaces them.
        if (commentList == null) {
            mRelaNoComments.setVisibility(View.VISIBLE);
        } else {
            this.commentList.clear();
            this.commentList.addAll(commentList);
            // Shown-comment count, checked immediately to toggle the empty prompt.
            this.hotCommentCount = this.commentList.size();
            checkHotCommentCount();
            listAdapter.notifyDataSetChanged();
        }
    }

    private void checkHotCommentCount() {
        if (hotCommentCount > 0) {
            mRelaNoComments.setVisibility(View.GONE);
        } else {
            mRelaNoComments.setVisibility(View.VISIBLE);
        }
    }

    private void setCheckAllComments() {
        // Removing before adding keeps the footer from being attached twice; a total of 5 shows
        // it, while 4 or fewer detaches and hides it.
        if (totalCommentCount > 4) {

            listView.removeFooterView(mFooterView);
            listView.addFooterView(mFooterView);
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            listView.removeFooterView(mFooterView);
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearAllComments() {
        // Recreates the list if missing; the prompt then follows the current hotCommentCount,
        // which this method does not change.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.clear();
        checkHotCommentCount();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNumberComments(int numberComments) {
        this.totalCommentCount = numberComments;

        // Footer visibility must follow the new total before the counter text is set.
        setCheckAllComments();

        // A total of 0 shows only the label, while 7 shows the label with "(7)".
        textViewCommentsCounts.setText(this.totalCommentCount > 0 ? "评论(" + this.totalCommentCount + ")" : "评论");
    }

    @Override
    public void setShowConnectToThingButton(boolean connectToThing) {
        if (connectToThing) {
            checkThingButton.setVisibility(View.VISIBLE);
        } else {
            checkThingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReplyPopup() {
        if (inputPopUpMenu != null) {
            // Uses the default hint and leaves replyToComment unchanged, so submitting from here
            // replies to the article.
            inputPopUpMenu.popUpMenu(defaultReplyTo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reply();
                }
            });
        }
    }

    private void reply() {
        // Identity comparison: the article-level path sets reply type 1 before sending the text as
        // a reply to the object.
        if (replyToComment == defaultReplyToComment) {
            presenter.setReplyType(1);
            presenter.replyToObject(inputPopUpMenu.getInputText());
        }else {
            presenter.replyToComment(replyToComment, inputPopUpMenu.getInputText());
        }

        // Resets the hint and text, hides the input and restores the default target, so the next
        // pop-up starts as an article reply.
        inputPopUpMenu.setHint(defaultReplyTo);
        inputPopUpMenu.setText("");
        inputPopUpMenu.hideMenu();
        replyToComment = defaultReplyToComment;
    }

    @Override
    public void showCommentActions(final Comment comment, boolean isMyComment) {
        // Starts from CommentListActivity's menu arrays for own or others' comments, then
        // overwrites entry 0 with upvote or cancel-upvote based on the comment's current state.
        final ArrayList<Integer> menuResIds = new ArrayList<>();
        if (isMyComment) {
            menuResIds.addAll(Arrays.asList(CommentListActivity.STRING_ARRAY_SELF_UPVOTE));
        } else {
            menuResIds.addAll(Arrays.asList(CommentListActivity.STRING_ARRAY_OTHER_UPVOTE));
        }

        if (comment.isUpVoted()) {
            menuResIds.set(0, R.string.text_comment_action_cancel_upvote);
        } else {
            menuResIds.set(0, R.string.text_comment_action_upvote);
        }

        bottomPopUpMenu.popUpMenuRes(menuResIds, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries 0 and 1 are fixed as vote and reply; later entries are matched by string
                // resource id, so their order may differ between the two menus.
                if (position == 0) {
                    presenter.voteComment(comment);
                } else if (position == 1) {
                    popupReply(comment);
                } else {
                    if (menuResIds.get(position).equals(R.string.text_comment_action_report)) {
                        presenter.reportComment(comment);
                    } else if(menuResIds.get(position).equals(R.string.text_comment_action_delete)) {
                        presenter.deleteComment(comment);
                    } else if(menuResIds.get(position).equals(R.string.text_comment_action_cancel)) {

                        // The cancel entry drops any pending comment target back to the article.
                        replyToComment = defaultReplyToComment;
                    }
                }
            }
        });
    }

    private void popupReply(Comment comment) {
        // Logged-out users go to login instead; on return, onActivityResult refreshes the views.
        if (!((SylaTiaApplication) getApplication()).getAppData().isLoggedIn()) {
            navigateLoginPage();
        } else {
            replyToComment = comment;
            // A missing user uses the anonymous label; a user with an empty nickname gets an empty
            // name in the hint.
            String replyName = comment.getUser() != null ? comment.getUser().getNickName() : getString(R.string.anonymous);
            inputPopUpMenu.popUpMenu("回复 " + replyName + ": ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reply();
                }
            });
        }
    }

    @Override
    public void setRelativeArticle(List<Article> articles) {
        // Null or empty input detaches and hides the related-articles footer. Otherwise it is
        // detached and re-attached so it appears exactly once, then refilled.
        if (articles == null) {
            relaFooterView.setVisibility(View.GONE);

            listView.removeFooterView(relaFooterView);
        } else {
            this.articles.clear();

            if (!articles.isEmpty()) {
                listView.removeFooterView(relaFooterView);
                listView.addFooterView(relaFooterView);
                relaFooterView.setVisibility(View.VISIBLE);
                this.articles.addAll(articles);
                gridAdapter.notifyDataSetChanged();
            } else {
                relaFooterView.setVisibility(View.GONE);

                listView.removeFooterView(relaFooterView);
            }
        }
    }

    @Override
    public void navigateLoginPage() {
        // The result is caught in onActivityResult through LOGIN_REQUEST.
        startActivityForResult(LoginActivity.getIntent(this), LOGIN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the login result was, including cancellation.
        if (requestCode == LOGIN_REQUEST && presenter != null) {
            presenter.refreshViews();
        }
    }

    @Override
    public void navigateToThingList() {
        Intent intent = new Intent(this, RelatedThingsActivity.class);
        // Request code 1 has no handling in onActivityResult beyond the superclass call.
        startActivityForResult(intent, 1);
    }

    @Override
    public void navigateToAuthorPage(String name) {
        clickAvatar(name);
    }

    private void clickAvatar(String userName) {
        startActivity(PersonalHomepageActivity.getIntent(this, userName));
    }

    @Override
    public void navigateToCommentDetailPage(Comment comment) {
        // The comment argument is not used; the full comment list opens instead.
        navigateToCommentListPage();
    }

    @Override
    public void navigateToCommentListPage() {
        Intent intent = new Intent(this, CommentListActivity.class);
        startActivity(intent);
    }



    @Override
    public void navigateToShare(Article article) {
        startActivity(SocialShareActivity.getIntent(this, SocialShareActivity.SHARE_ARTICLE, article));
    }

    @Override
    public void navigateToArticle() {
        // Starts a new instance without ARTICLE_TAB, so it shows whatever details data is stored
        // in the app data at that moment.
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToThing() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToWebView(String url) {
        startActivity(WebViewActivity.getIntentByURL(this, url, null));
    }

    @Override
    public void refreshComment(final Comment replyComment) {
        // A comment with a matching id is replaced in place with no count change; otherwise it is
        // inserted at the top as a new comment.
        int size = commentList.size();

        for (int i = 0; i < size; i++) {
            if (commentList.get(i).getId() == replyComment.getId()) {
                commentList.remove(i);
                commentList.add(i, replyComment);

                listAdapter.notifyDataSetChanged();
                return;
            }
        }

        // With 4 or more shown, the fourth is dropped before inserting, so 4 stays 4 and 6 stays
        // 6; below 4 the list grows by one.
        if (size >= 4) {
            commentList.remove(3);
        }
        commentList.add(0, replyComment);
        hotCommentCount++;
        checkHotCommentCount();

        // The total grows with the new comment, which may bring it above 4 and show the "check
        // all" footer.
        totalCommentCount++;
        setCheckAllComments();
        textViewCommentsCounts.setText("评论(" + this.totalCommentCount + ")");
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteComment(Comment comment) {
        if (commentList == null || commentList.isEmpty()) {
            return;
        }

        // Removal matches via Comment.equals; both counters are then decremented and the footer
        // and label recomputed.
        commentList.remove(comment);
        listAdapter.notifyDataSetChanged();
        hotCommentCount--;
        checkHotCommentCount();

        totalCommentCount--;
        setCheckAllComments();
        textViewCommentsCounts.setText(this.totalCommentCount > 0 ? "评论(" + this.totalCommentCount + ")" : "评论");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open input or bottom menu first, and leaves the screen only when neither
        // is visible.
        if (inputPopUpMenu != null && inputPopUpMenu.isVisible()) {
            inputPopUpMenu.hideMenu();
        } else if (bottomPopUpMenu != null && bottomPopUpMenu.isVisible()){
            bottomPopUpMenu.hideMenu();
        } else {
            super.onBackPressed();
        }
    }
}
