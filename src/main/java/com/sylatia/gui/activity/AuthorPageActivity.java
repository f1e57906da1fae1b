/*
 * Shows an author's page as a single list: row 0 is an inflated author header (background, avatar,
 * name, tag line) and the rows after it are that author's articles. The presenter is created
 * lazily and drives the screen through the AuthorPageView callbacks, filling the header fields and
 * adding, clearing or paging articles into the shared articleList. Scrolling to the end asks the
 * presenter for more while hasMoreArticles is set, and tapping an article row hands it to the
 * presenter, which may call navigateToArticlePage.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.render.ArticleViewRender;
import com.sylatia.model.business.Article;
import com.sylatia.presenter.AuthorPagePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.AuthorPagePresenterImpl;
import com.sylatia.util.L;
import com.sylatia.viewModels.AuthorPageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AuthorPageActivity extends ActivityBase implements AuthorPageView {

    /**
     * Backing store for the adapter; adapter position p maps to index p - 1 because position 0 is
     * the header.
     */
    List<Article> articleList;
    AuthorPagePresenter presenter;

    ListView listView;
    BaseAdapter listAdapter;
    /**
     * Set by the presenter; gates the load-more request in the scroll listener.
     */
    boolean hasMoreArticles;

    View            headView;
    ImageView       headImageBackground;
    CircleImageView avatar;
    TextView        authorName;
    TextView        authorTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is created before delegating to super.onCreate, so it is non-null by the time
        // the adapter's getCount reads it.
        articleList = new ArrayList<>();
        hasMoreArticles = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start/end and resume/pause calls are paired with onPause so the analytics page
        // session matches the activity's foreground time.
        MobclickAgent.onPageStart("作者关联文章列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("作者关联文章列表");
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_author_page;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // Inflated without a parent because it is served by the adapter as row 0 rather than
        // attached here.
        headView = getLayoutInflater().inflate(R.layout.subview_author_header, null);
        listView = (ListView) findViewById(R.id.listView);
        headImageBackground = (ImageView) headView.findViewById(R.id.imageView_author_background);
        avatar = (CircleImageView) headView.findViewById(R.id.imageView_author_avatar);
        authorName = (TextView) headView.findViewById(R.id.textView_author_name);
        authorTag = (TextView) headView.findViewById(R.id.textView_author_tag);

        setListView();

        // Header height keeps a 375:255 ratio to the window width, multiplied before dividing: a
        // 375 px window gives 255 px, a 1080 px window gives 1080*255/375 = 734.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowWidth() * 255/ 375);
        headView.setLayoutParams(params);

        // The presenter must exist before refreshPage is called, and the adapter must already be
        // set since the presenter's callbacks notify it.
        resumePresenter();
        presenter.refreshPage();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            // Casts the application context, so the app's Application class must implement
            // DataManager or this throws ClassCastException.
            presenter = new AuthorPagePresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setAvatar(String imageUrl) {
        // Decodes the avatar at 300x300 and crops to fill, showing the placeholder until it loads.
        Picasso.with(this)
                .load(imageUrl)
                .resize(300, 300)
                .centerCrop()
                .placeholder(R.drawable.avatar_placeholder)
                .into(avatar);
    }

    @Override
    public void setPageTitle(String title) {
        setTitle(title + "的文章");
    }

    @Override
    public void setName(String name) {
        authorName.setText(name);
    }

    @Override
    public void setTagLine(String tag) {
        authorTag.setText(tag);
    }

    @Override
    public void setAuthorBackground(String imageUrl) {
        // Only the log call is guarded; the image load below runs with whatever URL was given.
        if(imageUrl != null){
            L.d("ImageBackgroundUrl", imageUrl);
        }


        // Requests the image at the same width and 255/375 height as the header row so centerCrop
        // fills it exactly.
        Picasso.with(this)
                .load(imageUrl)
                .resize(getWindowWidth(), getWindowWidth() * 255/ 375)
                .centerCrop()
                .placeholder(R.drawable.user_background)
                .into(headImageBackground);

    }

    @Override
    public void navigateToArticlePage() {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        // Started with request code 0 and no extras.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setHasMoreArticles(boolean hasMoreArticles) {
        this.hasMoreArticles = hasMoreArticles;
    }

    @Override
    public void addArticleList(List<Article> articleList) {
        this.articleList.addAll(articleList);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearArticleList() {
        articleList.clear();
        listAdapter.notifyDataSetChanged();
    }

    private void setListView() {
        // Position 0 is the author header; articles follow it.
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra row for the header, so an empty article list still shows the header.
                return articleList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? null : articleList.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                // Ids are not used; every row reports 0.
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View headView = null;
                if (position == 0) {
                    // The same header instance is returned every time and convertView is ignored
                    // for this row.
                    headView = AuthorPageActivity.this.headView;
                }
                else {
                    int imageWidth = getWindowWidth();
                    // Article images are 5/6 of the width, dividing first: a 1080 px width gives
                    // 180*5 = 900 px.
                    int imageHeight = (imageWidth / 6) * 5;
                    headView = ArticleViewRender.getView(AuthorPageActivity.this, articleList.get(position - 1), convertView, parent, imageWidth, imageHeight);
                }
                return headView;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling row 0 keeps the header from showing press feedback or firing clicks.
                return position != 0;
            }
        };

        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is one past the last visible index, so it equals the row count when the
                // final row is on screen: with 10 articles (11 rows), first 7 and 4 visible gives
                // 11 and triggers a load.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // Fires on every scroll callback while the last row is visible and more articles
                // exist.
                if (lastVisibleItem == listAdapter.getCount() && hasMoreArticles) {
                    presenter.loadMoreArticles();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for the header row, so only article rows reach the
                // presenter.
                if (listAdapter.getItem(position) != null) {
                    presenter.clickOnArticle((Article) listAdapter.getItem(position));
                }
            }
        });
    }

}
