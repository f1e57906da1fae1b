/*
 * Shows a list of comments in one of three modes read from the app's comment data, and lets the
 * user vote, reply, delete or report through pop-up menus. initializeView picks the mode and the
 * empty-state text, builds the list adapter over listViewObjects, wires the bottom reply bar and
 * creates the presenter. The presenter pushes data back through addCommentList, refreshComment,
 * deleteComment and clearAllComments, each of which notifies the adapter. replyToComment is shared
 * state: the action menu, row clicks and the bottom bar set it, and reply() reads it to choose
 * between replying to the screen's object and replying to one comment, then resets it.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.render.CommentViewRender;
import com.sylatia.gui.widget.BottomPopUpMenu;
import com.sylatia.gui.widget.InputPopUpMenu;
import com.sylatia.model.business.Comment;
import com.sylatia.presenter.CommentListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.CommentListPresenterImpl;
import com.sylatia.util.SylaTiaApplication;
import com.sylatia.viewModels.CommentListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentListActivity extends ActivityBase implements CommentListView {

  /**
   * Action labels for the user's own comment. The upvote slot at index 0 is swapped per comment in
   * showCommentActions, and index 2 is the only slot that differs between the two arrays (delete
   * here, report in the other).
   */
  public static final Integer[] STRING_ARRAY_SELF_UPVOTE = { R.string.text_comment_action_upvote,
      R.string.text_comment_action_reply, R.string.text_comment_action_delete, R.string.text_comment_action_cancel };
  public static final Integer[] STRING_ARRAY_OTHER_UPVOTE = { R.string.text_comment_action_upvote,
      R.string.text_comment_action_reply, R.string.text_comment_action_report, R.string.text_comment_action_cancel };

  private static final int[] CHILDREN_LIMIT = new int[] { 2, 2, Integer.MAX_VALUE, Integer.MAX_VALUE,
      Integer.MAX_VALUE };

  /**
   * Target of the next reply that is sent. reply() compares it by identity with
   * defaultReplyToComment to decide where the text goes.
   */
  private Comment replyToComment;
  private ListView listView;
  private BaseAdapter listAdapter;
  protected CommentListPresenter presenter;
  private ArrayList<Comment> listViewObjects;
  private View bottomDialog;

  BottomPopUpMenu popUpMenu;
  InputPopUpMenu inputPopUpMenu;

  boolean isLoggedIn;
  private LinearLayout mRelaComment;

  /**
   * Hint shown in the input pop-up when the target is the default: a reply prefix with the
   * author's nickname in mode 2, otherwise the generic reply string.
   */
  private String defaultReplyTo;
  private Comment defaultReplyToComment;
  // 0: comments on a thing, 1: comments on an article, 2: replies to a comment
  private int mode = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Allocated before super.onCreate so the backing list exists before any setup the base class
    // runs during creation; the adapter reads it in getCount and getItem.
    listViewObjects = new ArrayList<>();
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getMyContentViewResourceId() {
    return R.layout.activity_comment_list;
  }

  @Override
  public void initializeView(Bundle savedInstance) {
    DataManager manager = (DataManager) getApplicationContext();
    // Any exception while reading the mode, for example missing comment data, falls back to mode
    // 0.
    try {
      mode = manager.getAppData().getCommentData().getMode();
    } catch (Exception e) {
      mode = 0;
    }
    listView = (ListView) findViewById(R.id.listView_comment_list);
    View emptyView = (findViewById(R.id.rela_no_comments));
    TextView emptyText = (TextView) findViewById(R.id.textView_no_comments);
    // Mode 2 keeps the empty-view text from the layout.
    if (mode == 1) {
      emptyText.setText(R.string.text_no_article_comment_prompt);
    } else if (mode == 0) {
      emptyText.setText(R.string.text_no_thing_comment_prompt);
    }
    listView.setEmptyView(emptyView);
    mRelaComment = (LinearLayout) findViewById(R.id.rela_reply_bottom);
    bottomDialog = (findViewById(R.id.bottom_dialog));
    popUpMenu = new BottomPopUpMenu(this, bottomDialog);

    defaultReplyToComment = manager.getAppData().getCommentData().getComment();
    replyToComment = defaultReplyToComment;
    // The hint names the author only in mode 2 and only when the comment has a user. For example,
    // a comment by nickname Ann gives the prefix followed by "Ann: ".
    if (mode == 2 && defaultReplyToComment != null && defaultReplyToComment.getUser() != null) {
      defaultReplyTo = "回复 " + defaultReplyToComment.getUser().getNickName() + ": ";
    } else {
      defaultReplyTo = getString(R.string.text_input_reply);
    }
    inputPopUpMenu = new InputPopUpMenu(this, findViewById(R.id.relativeLayout_reply_bar));

    setListView();
    setListeners();

    // Creates the presenter if it is absent. It has to exist before the item-click and menu
    // callbacks fire, because they call it without a null check.
    resumePresenter();
  }

  @Override
  protected PresenterBase getPresenter() {
    return presenter;
  }

  @Override
  protected void resumePresenter() {
    if (presenter == null) {
      presenter = new CommentListPresenterImpl(this, (DataManager) getApplicationContext());
    }
  }

  @Override
  public void clearAllComments() {
    listViewObjects.clear();
    listAdapter.notifyDataSetChanged();
  }

  @Override
  public void showCommentActions(final Comment comment, boolean isMyComment) {
    // The labels are copied into a mutable list so index 0 can be replaced without touching the
    // shared arrays.
    final ArrayList<Integer> menuResIds = new ArrayList<>();
    if (isMyComment) {
      menuResIds.addAll(Arrays.asList(STRING_ARRAY_SELF_UPVOTE));
    } else {
      menuResIds.addAll(Arrays.asList(STRING_ARRAY_OTHER_UPVOTE));
    }
    // Index 0 toggles between upvote and cancel upvote, and voteComment is called for either
    // label.
    if (comment.isUpVoted()) {
      menuResIds.set(0, R.string.text_comment_action_cancel_upvote);
    } else {
      menuResIds.set(0, R.string.text_comment_action_upvote);
    }
    popUpMenu.popUpMenuRes(menuResIds, new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are the same in both menus, so they are matched by index. The rest are
        // matched by resource id, because index 2 is delete for the user's own comments and report
        // for others.
        if (position == 0) {
          presenter.voteComment(comment);
        } else if (position == 1) {
          popupReply(comment);
        } else if (menuResIds.get(position).equals(R.string.text_comment_action_report)) {
          presenter.reportComment(comment);
        } else if (menuResIds.get(position).equals(R.string.text_comment_action_delete)) {
          presenter.deleteComment(comment);
        } else if (menuResIds.get(position).equals(R.string.text_comment_action_cancel)) {
          // Cancel only resets the reply target; it does not open or close the input.
          replyToComment = defaultReplyToComment;
        }
      }
    });
  }

  private void popupReply(final Comment comment) {
    // Logged-out users are sent to login, and the reply target is left unchanged.
    if (!((SylaTiaApplication) getApplication()).getAppData().isLoggedIn()) {
      navigateToLogin();
    } else {
      replyToComment = comment;
      String replyName = comment.getUser() != null ? comment.getUser().getNickName() : getString(R.string.anonymous);
      inputPopUpMenu.popUpMenu("回复 " + replyName + ": ", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          reply();
        }
      });
    }
  }

  private void reply() {
    // This is an identity check. After a reset the field holds the same default object, so the
    // text goes to the screen's object. A comment picked from the menu or from a row goes to
    // replyToComment instead.
    if (replyToComment == defaultReplyToComment) {
      presenter.replyToObject(inputPopUpMenu.getInputText());
    } else {
      presenter.replyToComment(replyToComment, inputPopUpMenu.getInputText());
    }
    // Restores the default hint and clears the text and the target, so the next time the input
    // opens it starts from the default.
    inputPopUpMenu.setHint(defaultReplyTo);
    inputPopUpMenu.setText("");
    inputPopUpMenu.hideMenu();
    replyToComment = defaultReplyToComment;
  }

  @Override
  public void addCommentList(List<Comment> commentList) {
    listViewObjects.addAll(commentList);
    refreshView();
  }

  @Override
  public void refreshComment(Comment comment) {
    // A comment with a matching id is replaced in place and keeps its position. A comment with no
    // match, such as a newly posted one, is inserted at the top.
    int size = listViewObjects.size();
    for (int i = 0; i < size; i++) {
      if (listViewObjects.get(i).getId() == comment.getId()) {
        listViewObjects.remove(i);
        listViewObjects.add(i, comment);
        refreshView();
        return;
      }
    }
    listViewObjects.add(0, comment);
    refreshView();
  }

  @Override
  public void deleteComment(Comment comment) {
    // Removes the first element that is equal to the given comment under Comment.equals; if none
    // matches, the list is unchanged.
    listViewObjects.remove(comment);
    refreshView();
  }

  private void refreshView() {
    listAdapter.notifyDataSetChanged();
  }

  @Override
  public void setTitle(String title) {
    super.setTitle(title);
  }

  @Override
  public void navigateToCommentDetails() {
    Intent intent = new Intent(this, CommentListActivity.class);
    startActivityForResult(intent, 0);
  }

  @Override
  public void navigateToLogin() {
    startActivity(LoginActivity.getIntent(this));
  }

  @Override
  public void setIsLoggedIn(boolean isLoggedIn) {
    this.isLoggedIn = isLoggedIn;
  }

  @Override
  public void hideReplyBar() {
    findViewById(R.id.relativeLayout_reply_bar).setVisibility(View.INVISIBLE);
  }

  @Override
  public void showReplyBar() {
    findViewById(R.id.relativeLayout_reply_bar).setVisibility(View.VISIBLE);
  }

  private void setListView() {
    // Every row is rendered by CommentViewRender, reusing convertView. The row's click listener
    // opens the reply input for that comment.
    listAdapter = new BaseAdapter() {
      @Override
      public int getViewTypeCount() {
        return 2;
      }

      @Override
      public int getItemViewType(int position) {
        return 1;
      }

      @Override
      public int getCount() {

        return listViewObjects.size();
      }

      @Override
      public Object getItem(int position) {
        return listViewObjects.get(position);
      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        final Comment comment = (Comment) getItem(position);
        View view = CommentViewRender.getView(CommentListActivity.this, comment, convertView, parent,
            new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            popupReply(comment);
          }
        });
        // Tapping the avatar opens the author's homepage by user name.
        view.findViewById(R.id.imageView_author_avatar).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(PersonalHomepageActivity.getIntent(CommentListActivity.this, comment.getUser()
                .getUserName()));
          }
        });
        return view;
      }
    };
    listView.setAdapter(listAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.clickOnComment((Comment) listAdapter.getItem(position));
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the index just past the last visible row. For example, rows 10 to 19 visible
        // give 10 + 10 = 20, which triggers a load when the adapter holds 20 items. An empty list
        // gives 0 + 0 = 0, so a load also fires then. The check runs on every scroll callback
        // while the bottom is in view.
        int lastItemIndex = firstVisibleItem + visibleItemCount;
        if (lastItemIndex == listAdapter.getCount() && presenter != null) {
          presenter.loadMoreComments();
        }
      }
    });
  }

  private void setListeners() {
    // The bottom bar opens the input with the default hint and resets the target to the default.
    // Sending still goes through reply().
    mRelaComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!((SylaTiaApplication) getApplication()).getAppData().isLoggedIn()) {
          navigateToLogin();
        } else {
          replyToComment = defaultReplyToComment;
          inputPopUpMenu.popUpMenu(defaultReplyTo, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              reply();
            }
          });
        }
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    // Back closes the action menu first, then the input pop-up, and leaves the screen only when
    // neither is visible.
    if (popUpMenu.isVisible()) {
      popUpMenu.hideMenu();
    } else if (inputPopUpMenu != null && inputPopUpMenu.isVisible()) {
      inputPopUpMenu.hideMenu();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
