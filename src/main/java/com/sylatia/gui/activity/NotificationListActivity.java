/*
 * Paged list of the user's notifications with load-on-scroll, per-item read marking and a
 * mark-all-read button. Setup clears the push notification that opened the screen, installs the
 * adapter over notificationList, creates the presenter and asks it for the first page. The
 * presenter answers through addNotificationList, setHasMoreNotification and loadMoreFailed. These
 * callbacks swap a loading footer and an end-of-list footer at the bottom of the list. The two
 * flags hasMoreNotifications and isLoadingNotifications decide whether scrolling to the footer
 * requests another page. Read state lives on the Notification objects. Marking one item read also
 * sends a local "action_notification" broadcast.
 */
package com.sylatia.gui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.render.NotificationListViewRender;
import com.sylatia.model.business.Notification;
import com.sylatia.presenter.NotificationListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.NotificationListPresenterImpl;
import com.sylatia.util.DialogUtil;
import com.sylatia.viewModels.NotificationListView;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends ActivityBase implements NotificationListView, View.OnClickListener {

    ListView listView;
    View emptyView;
    View footLoadingView;
    /**
     * End-of-list footer, swapped with footLoadingView so only one of them is attached.
     */
    private View footEmptyView;
    BaseAdapter listAdapter;
    List<Notification> notificationList;
    NotificationListPresenter presenter;
    TextView mReadButton;
    /**
     * Set when a scroll-triggered load starts and cleared by addNotificationList or
     * loadMoreFailed; the first load in initializeView does not set it.
     */
    private boolean isLoadingNotifications;
    /**
     * False until the presenter calls setHasMoreNotification, so scrolling loads nothing before
     * that.
     */
    private boolean hasMoreNotifications;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_notification_list;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // Removes the status-bar push that launched this screen; without the extra the id defaults
        // to 0.
        JPushInterface.clearNotificationById(this, getIntent().getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        listView = (ListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.ll_no_msg_prompt );
        // Both footers are inflated without a parent; setHasMoreNotification attaches and detaches
        // them later.
        footLoadingView = LayoutInflater.from(this).inflate(R.layout.subview_loading, null);
        footEmptyView = LayoutInflater.from(this).inflate(R.layout.list_item_empty_view_14dp, null);
        // Must exist before setListView, because the adapter reads this list for its count and
        // rows.
        notificationList = new ArrayList<Notification>();
        setListView();
        resumePresenter();
        presenter.loadMoreNotification();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new NotificationListPresenterImpl(this, (DataManager)getApplicationContext());
        }
    }

    @Override
    public void addNotificationList(List<Notification> notifications) {
        // Pages are appended in arrival order, and clearing the flag lets the next scroll to the
        // footer request another page.
        notificationList.addAll(notifications);
        listAdapter.notifyDataSetChanged();
        isLoadingNotifications = false;
    }

    @Override
    public void clearNotifications() {
        // Only the rows are dropped; hasMoreNotifications and isLoadingNotifications keep their
        // values.
        notificationList.clear();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshNotification(Notification notification) {
        // Finds the first entry with the same hash and replaces it; if none matches, the list is
        // unchanged. The incoming hash must not be null, because equals is called on it.
        for( int i=0;i<notificationList.size();i++ ){
            if( notification.getHash().equals(notificationList.get(i).getHash())){
                notificationList.set(i, notification);
                break;
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToNotificationDetail(Notification notification) {
        Intent intent = new Intent(this, NotificationDetailActivity.class);
        intent.putExtra("notification", notification);
        startActivity(intent);
    }

    @Override
    public void notificationMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToArticleDetail() {
        Intent intent = new Intent(this,ArticleDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToThingDetail() {
         Intent intent = new Intent(this,ThingDetailActivity.class);
         startActivity(intent);
    }

    @Override
    public void navigateToReviewDetail() {
        Intent intent = new Intent(this,ReviewDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void setAsRead(int position) {
        // position must be a valid index into notificationList, or get throws.
        notificationList.get(position).setIsRead(true);
        listAdapter.notifyDataSetChanged();
        // tell listeners that the unread count dropped by one
        Intent intent = new Intent("action_notification");
        intent.putExtra("unreadNum", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void setAllRead() {
        // Only notifications already loaded are marked; the button stays disabled until getView
        // draws an unread row again.
        for (int i=0; i<notificationList.size(); i++) {
            notificationList.get(i).setIsRead(true);
        }
        listAdapter.notifyDataSetChanged();
        mReadButton.setEnabled(false);
    }

    @Override
    public void setHasMoreNotification(boolean hasMoreNotification) {
        hasMoreNotifications = hasMoreNotification;
        if( listView != null ) {
            if (hasMoreNotification) {
                // Removing before adding keeps at most one copy of each footer, since
                // removeFooterView just returns false when the view is not attached.
                listView.removeFooterView(footLoadingView);
                listView.addFooterView(footLoadingView);
                listView.removeFooterView(footEmptyView);
                footEmptyView.setVisibility(View.GONE);
                footLoadingView.setVisibility(View.VISIBLE);
            } else {
                // No more pages: the loading footer is swapped for the end-of-list footer.
                listView.removeFooterView(footLoadingView);
                listView.removeFooterView(footEmptyView);
                listView.addFooterView(footEmptyView);
                footEmptyView.setVisibility(View.VISIBLE);
                footLoadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void loadMoreFailed() {
        if( listView != null ) {
            // With both footers gone, the total row count equals the list size, so the scroll
            // check below cannot pass until setHasMoreNotification adds a footer back.
            listView.removeFooterView(footLoadingView);
            listView.removeFooterView(footEmptyView);
            isLoadingNotifications = false;
        }
    }

    void setListView() {
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return notificationList.size();
            }

            @Override
            public Object getItem(int position) {
                // Positions past the data, such as the footer row, give null.
                return position >= notificationList.size() ? null : notificationList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final Notification item = (Notification)getItem(position);
                // Drawing any unread row turns the mark-all button on; nothing in this adapter
                // turns it off.
                if (!item.isRead()) {
                    mReadButton.setEnabled(true);
                }
                View view = NotificationListViewRender.getView(NotificationListActivity.this, notificationList.get(position), convertView, parent);
                view.findViewById(R.id.circularImageView_notification_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar opens the actor's homepage by username, separate from the row
                        // click that goes to the presenter.
                        startActivity(PersonalHomepageActivity.getIntent(NotificationListActivity.this, item.getActor().getUsername()));
                    }
                });
                return view;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: first visible 0, 11 rows visible and 10 notifications gives 11, which
                // meets 10 + 1, so the footer at index 10 is on screen.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;

                // the footer row has come into view: load the next page
                if (lastVisibleItem >= notificationList.size() + 1) {

                    // Both flags are needed: hasMoreNotifications stops requests after the last page,
                    // and isLoadingNotifications prevents duplicate requests while one page is
                    // loading.
                    if (hasMoreNotifications) {
                        if( !isLoadingNotifications){
                            presenter.loadMoreNotification();
                            isLoadingNotifications = true;
                        }

                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row have position equal to or past the list size and are
                // ignored; there is no header, so positions match list indexes.
                if (position >= notificationList.size()) return;
                presenter.clickOnNotification(position, notificationList.get(position));
            }
        });

        mReadButton = (TextView) findViewById(R.id.textView_title_right);
        // The title-bar button shows only an icon; setCompoundDrawables needs the drawable's
        // bounds set first, hence setBounds above.
        mReadButton.setText("");
        mReadButton.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.mark_msg_read);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mReadButton.setCompoundDrawables(drawable, null, null, null);
        // Starts disabled and is enabled only when an unread row is drawn.
        mReadButton.setEnabled(false);
        mReadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_title_right:
                DialogUtil.showTowButtonDialog(NotificationListActivity.this, "提示", "确定将全部消息标记为已读？",
                        new DialogUtil.OnPositiveClickListener() {
                            @Override
                            public void click(DialogInterface dialog, int which) {
                                // The toast appears as soon as the dialog is confirmed, without
                                // waiting for the presenter's result.
                                presenter.markAllRead();
                                showToastMessage(getString(R.string.all_marked));
                            }
                        });
                break;
        }
    }
}
