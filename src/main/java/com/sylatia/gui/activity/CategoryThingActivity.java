/*
 * Shows one category as a scrolling list: the first row is a header rendered from the category,
 * and the other rows are things loaded page by page through CategoryThingPresenter. initializeView
 * builds the header, the backing list and the adapter, then creates the presenter and asks it to
 * refresh. The presenter drives the screen back through the CategoryThingView callbacks: it fills
 * the header and title, clears or appends things, and says whether more remain. Reaching the end
 * of the list while more remain asks for the next page, and tapping a thing row hands that thing
 * to the presenter.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.render.CategoryRender;
import com.sylatia.gui.render.CategoryThingViewRender;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.CategoryThingPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.CategoryThingPresenterImpl;
import com.sylatia.util.L;
import com.sylatia.viewModels.CategoryThingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryThingActivity extends ActivityBase implements CategoryThingView {
    ListView listView;
    /**
     * Backing data for the adapter; list row N shows entry N-1, because row 0 is the header.
     */
    List<Thing> thingList;
    BaseAdapter listAdapter;
    View headerView;

    CategoryThingPresenter presenter;

    /**
     * Set by the presenter; while false, reaching the end of the list requests nothing.
     */
    boolean hasMoreThings = false;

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
        return R.layout.activity_category_thing;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // Inflated once and returned as row 0 on every getView call, so it must exist before the
        // adapter is attached; setCategory later renders into it.
        headerView = getLayoutInflater().inflate(R.layout.subview_category_thing_header, null);

        thingList = new ArrayList<Thing>();
        listView = (ListView) findViewById(R.id.listView_category_thing);
        setListView();

        // The presenter must exist before refresh, and resumePresenter only creates it when it is
        // still null.
        resumePresenter();
        presenter.refresh();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null)
            presenter = new CategoryThingPresenterImpl(this, (DataManager) getApplicationContext());
    }

    @Override
    public void addThingList(List<Thing> thingsList) {
        thingList.addAll(thingsList);
        listAdapter.notifyDataSetChanged();
        L.d("DataLoaded", "Thinglist");

    }

    @Override
    public void clearThingList() {
        thingList.clear();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMoreThings(boolean hasMoreThings) {
        this.hasMoreThings = hasMoreThings;
    }

    @Override
    public void setCategory(CategoryBase category) {
        CategoryRender.renderCategoryHeader(this, category, headerView);
        setTitle(category.getName());
    }

    @Override
    public void navigateToThing() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToCategoryWiki() {
        Intent intent = new Intent(this, WikiPageActivity.class);
        startActivity(intent);
    }

    private void setListView() {
        listAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // One extra row for the header, so an empty thingList still gives a count of 1.
                return thingList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? null : thingList.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // Two view types stop the list from passing the header view as convertView to a
                // thing row, or the reverse.
                return position == 0 ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? headerView : CategoryThingViewRender.getView(CategoryThingActivity.this,(Thing) getItem(position), convertView, parent);
            }
        };

        listView.setAdapter(listAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index one past the last visible row. With 20 things the count is 21, so
                // firstVisibleItem 15 plus 6 visible rows equals 21 and triggers a load. This
                // fires on each scroll callback while the end stays in view, so only hasMoreThings
                // stops further requests.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if (lastVisibleItem == listAdapter.getCount() && hasMoreThings) {
                    presenter.loadThingData();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 yields null from getItem, so taps on the header are ignored.
                if (listAdapter.getItem(position) != null) {
                    presenter.clickOnThing((Thing) listAdapter.getItem(position));
                }
            }
        });

    }

}
