/*
 * Shows one notification taken from the "notification" intent extra: a header image and title for
 * its target, a list of one or two comments built from it, and a reply bar. Setup looks up the
 * views, hides the reply areas, turns off pull-to-refresh, installs the adapter and click
 * listeners, and then creates the presenter with the notification. setNotification is the view
 * callback that fills the header, title and reply bar, or closes the screen for verbs it cannot
 * show. The adapter reads the notification field on every call, so the object stored there drives
 * what the list draws.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.render.CommentViewRender;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.Notification;
import com.sylatia.presenter.NotificationDetailPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.NotificationDetailsPresenterImpl;
import com.sylatia.viewModels.NotificationDetailsView;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.squareup.picasso.Picasso;

public class NotificationDetailActivity extends ActivityBase implements NotificationDetailsView {

    ListView listView;
    ImageView imageView;
    TextView title;
    BaseAdapter listAdapter;
    Notification notification;
    NotificationDetailPresenter presenter ;
    RelativeLayout relaInput;
    EditText replyInputText;
    /**
     * Hint for the reply box: it starts as a string resource and becomes "回复 <author>: " for
     * reply_comment notifications.
     */
    String defaultReplyTo;
    private LinearLayout linearBottom;
    private TextView sendButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_notification_detail;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        imageView = (ImageView)findViewById(R.id.imageView);
        title = (TextView)findViewById(R.id.textView_title);
        listView = (ListView) findViewById(R.id.listView_comment_list);
        linearBottom = (LinearLayout) findViewById(R.id.rela_reply_bottom);
        // The bottom bar is hidden for good; the reply bar is switched only by hideReplyBar and
        // showReplyBar after this point.
        linearBottom.setVisibility(View.GONE);

        relaInput = (RelativeLayout)findViewById(R.id.relativeLayout_reply_bar);
        relaInput.setVisibility(View.GONE);
        replyInputText = (EditText)relaInput.findViewById(R.id.editText_reply);
        sendButton = (TextView) relaInput.findViewById(R.id.textView_send);

        CustomSwipeRefreshLayout refreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.refreshLayout);
        // Refresh is blocked twice over: the check handler always refuses and the layout itself is
        // disabled.
        refreshLayout.setRefreshCheckHandler(new CustomSwipeRefreshLayout.RefreshCheckHandler() {
            @Override
            public boolean canRefresh() {
                return false;
            }
        });
        refreshLayout.setEnabled(false);
        defaultReplyTo = getString(R.string.text_input_reply);

        // Clears the title until setNotification picks one based on the verb.
        setTitle("");
        // Changes the reply bar from GONE, set above, to INVISIBLE, so it keeps its space in the
        // layout while hidden.
        hideReplyBar();
        setListView();
        setListeners();
        // Must be read before resumePresenter because the presenter is built with it; if the extra
        // is missing, null is passed and the adapter reports zero rows.
        notification = (Notification)getIntent().getSerializableExtra("notification");
        resumePresenter();
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new NotificationDetailsPresenterImpl(this, (DataManager)getApplicationContext(), notification);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    public void setNotification(Notification notification){
        // These defaults stay for like_article, like_thing and any verb with neither "like" nor
        // "comment", so those reach Picasso with a null URL and an empty title.
        String titleTxt = "";
        String imageUrl = null;
        String verb = notification.getVerb();
        // "like" is tested before "comment", so a verb containing both is handled only by this
        // branch.
        if( verb.contains("like")){
            // likes on wikis, posts and topics are not supported by this version
            if( verb.equals("like_category_wiki") ||
                    verb.equals("like_post") ||
                    verb.equals("like_topic")){
                Toast.makeText(this, "当前版本暂不支持此类型，敬请期待", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }else if( verb.equals("like_article") ){

            }else if( verb.equals("like_thing") ){

            }
        }else if( verb.contains("comment")){
            // Substring checks: any comment verb that also mentions a topic, a category wiki or a
            // post closes the screen with a toast.
            if( verb.contains("topic") ||
                    verb.contains("category_wiki") ||
                    verb.contains("post") ){
                Toast.makeText(this, "当前版本暂不支持此类型，敬请期待", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The remaining comment verbs take the header from the binding object's target, which
            // must have a title and an image here or this line throws.
            titleTxt = notification.getBindingObject().getTarget().getTitle();
            imageUrl = notification.getBindingObject().getTarget().getImage().getUrl();
        }


        // The image is cropped to a square half the window width on each side.
        Picasso.with(this).load(imageUrl).resize(getWindowWidth() / 2, getWindowWidth() / 2)
                .centerCrop().into(imageView);
        title.setText(titleTxt);
        // Stores the argument so the adapter's getCount and getItem read this object; the notify
        // call then redraws the rows.
        this.notification = notification;
        listAdapter.notifyDataSetChanged();
        // The first matching substring wins, in the order reply, upvote, invalid, comment; for
        // example "reply_comment" gets the reply title even though it also contains "comment".
        if( notification.getVerb().contains("reply")){
            setTitle(R.string.text_comment_action_reply);
        }else if( notification.getVerb().contains("upvote")){
            setTitle(R.string.text_comment_action_upvote);
        }else if( notification.getVerb().contains("invalid")){
            setTitle(R.string.text_comment_action_violation);
        }else if( notification.getVerb().contains("comment")){
            setTitle("评论");
        }

        // Only the exact verb reply_comment shows the reply bar; every other verb hides it.
        if( notification.getVerb().equals("reply_comment") ){
            defaultReplyTo = "回复 "+notification.getBindingObject().getAuthor().getDisplayName()+": ";
            replyInputText.setHint(defaultReplyTo);
            showReplyBar();
        }else{
            hideReplyBar();
        }
    }


    @Override
    public void navigateToArticle() {
        // The intent carries no extras, so it does not tell the article screen what to show.
        Intent intent = new Intent(this,ArticleDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToThing() {
        Intent intent = new Intent(this,ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void hideReplyBar() {
        // INVISIBLE rather than GONE, so the hidden bar and its background still take space.
        findViewById(R.id.relativeLayout_reply_bar).setVisibility(View.INVISIBLE);
        findViewById(R.id.reply_bar_background).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showReplyBar() {
        findViewById(R.id.relativeLayout_reply_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.reply_bar_background).setVisibility(View.VISIBLE);

    }

    void setListView() {
        listAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                if( notification == null ) return 0;
                // Row count follows the verb: 2 for reply_comment (the original comment plus the
                // reply), 1 otherwise, and 0 before a notification is set.
                return notification.getVerb().equals("reply_comment") ? 2 : 1;
            }

            // a reply shows the original comment first, then the reply to it
            @Override
            public Object getItem(int position) {
                // A new Comment is built on every call from the notification's fields; nothing is
                // cached between calls.
                Comment comment = new Comment();;
                if( notification == null ) return null;
                if (notification.getVerb().equals("reply_comment")) {

                    if (position == 0) {
                        // Row 0 of a reply is the target comment itself, with root id 0 so getView
                        // draws it without an indent.
                        comment.setBody(notification.getTarget().getContent());
                        comment.setCreatedAt(notification.getTarget().getCreatedAt());
                        comment.setId(notification.getTarget().getId());
                        comment.setUser(notification.getTarget().getAuthor().toUser());
                        comment.setParentId(0);
                        comment.setRootId(0);
                        comment.setUpvoteCount(-1);

                    } else {
                        comment.setBody(notification.getBindingObject().getContent());
                        comment.setCreatedAt(notification.getBindingObject().getCreatedAt());
                        comment.setId(notification.getBindingObject().getId());
                        comment.setUser(notification.getBindingObject().getAuthor().toUser());
                        // Row 1 points its parent and root at the target, so a non-zero target id
                        // makes getView indent it under row 0.
                        comment.setParentId(notification.getTarget().getId());
                        comment.setRootId(notification.getTarget().getId());
                        comment.setUpvoteCount(-1);
                    }
                } else {
                    // Every other verb shows the binding object alone as a top-level row with root
                    // id 0.
                    comment.setBody(notification.getBindingObject().getContent());
                    comment.setCreatedAt(notification.getBindingObject().getCreatedAt());
                    comment.setId(notification.getBindingObject().getId());
                    comment.setUser(notification.getBindingObject().getAuthor().toUser());
                    comment.setUpvoteCount(-1);
                    comment.setParentId(0);
                    comment.setRootId(0);
                }
                return comment;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Comment comment = (Comment) getItem(position);
                View view = CommentViewRender.getView(NotificationDetailActivity.this, comment, convertView, parent, R.layout.list_item_notification_details, null);
                // Padding is set on both branches because convertView may be recycled, and a
                // reused row must not keep the indent from an earlier one.
                if (comment.getRootId() == 0) {
                    view.setPadding(0, 0, 0, 0);
                } else {
                    view.setPadding((int)getResources().getDimension(R.dimen.comment_list_reply_margin), 0, 0, 0);
                }
                return view;
            }
        };
        listView.setAdapter(listAdapter);
    }

    private void setListeners(){
        findViewById(R.id.relativeLayout_top_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header bar leaves the choice of what to open to the presenter.
                presenter.clickOnTarget();
            }
        });
        // The reply bar answers the comment the notification is about.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply targets the binding object's id; the box is not cleared here after
                // sending.
                presenter.replyToComment(notification.getBindingObject().getId(), replyInputText.getText().toString());
            }
        });
    }
}
