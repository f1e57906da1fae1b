/*
 * Shows a category browser with a tab list of top-level categories on one side and, for the
 * selected tab, one row per second-level category holding a tag cloud of its third-level children.
 * Data is read from the CategoryData held in the DataManager's app data. Whenever children are
 * missing, the presenter is asked to load them, and it calls back through refreshCategory,
 * notifyDataUpdated or showTab, which rebuild the rows. The presenter must already exist from
 * resumePresenter before onCreateView runs, because onCreateView asks it to load the main list.
 * Taps on tabs, rows and tags go to the presenter, which picks the navigate method to call back.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.CategoryData;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.CategoryThingActivity;
import com.sylatia.gui.activity.TagDetailsActivity;
import com.sylatia.gui.widget.DragFreshOnTouchListener;
import com.sylatia.gui.widget.InternetResView;
import com.sylatia.model.business.Category;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.presenter.MainThingCategoryPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainCategoryPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.sylatia.viewModels.CategoryListView;

import cuneyt.example.com.tagview.Tag.OnTagClickListener;
import cuneyt.example.com.tagview.Tag.Tag;
import cuneyt.example.com.tagview.Tag.TagView;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryFragment extends FragmentBase implements CategoryListView
{
    ListView tabList;
    BaseAdapter tabListAdapter;
    /**
     * Index into getAllCategoryList of the highlighted tab; it starts at the first tab and changes
     * only in showTab.
     */
    int currentSelectedTab = 0;
    /**
     * Number of rows redrawCategoryList adds; loadCategories sets it to 0 whenever the selected
     * category or its children are unavailable.
     */
    int categoryCount;
    /**
     * Snapshot of the DataManager's category data, fetched again in notifyDataUpdated so that
     * replaced data is picked up.
     */
    CategoryData categoryData;
    Category currentCategory;
    List<Category> currentCategoryList;
    MainThingCategoryPresenter presenter;

    LinearLayout categoryLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryData = getDataManager().getAppData().getCategoryData();
        View view = inflater.inflate(R.layout.fragment_main_category, null);
        tabList = (ListView) view.findViewById(R.id.listView_category_tablist);
        categoryLayout = (LinearLayout) view.findViewById(R.id.linearLayout_category_tag_list);
        setTabList();
        presenter.loadMainCategoryList();
        return view;
    }

    @Override
    public void showTab(int tabId) {
        currentSelectedTab = tabId;
        // The slug keys the children cache; if nothing is cached the presenter is asked to load,
        // and the redraw below still runs with whatever is present, so the rows may be empty until
        // a later callback.
        String slug = categoryData.getAllCategoryList().get(tabId).getSlug();
        List<Category> secondList = categoryData.getCategoryCache().get(slug);
        if (secondList == null) {
            presenter.loadCategoryChildren(categoryData.getAllCategoryList().get(tabId));
        }

        redrawCategoryList();
        // Tab rows compare their position with currentSelectedTab, so they must be rebound to move
        // the highlight.
        tabListAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCategory(Category category) {
        notifyDataUpdated();
        redrawCategoryList();
    }

    private View getTagView(View oldView, final Category category) {
        View newView = oldView;
        if(newView==null) {
            if(oldView!=null)
                L.d("OldTag",GsonUtil.getGsonObject().toJson(oldView.getTag()));
            newView = getLayoutInflater(null).inflate(R.layout.list_item_category_list, null);
            final TextView title = (TextView) newView.findViewById(R.id.textView_category_title);
            TagView tagView = (TagView) newView.findViewById(R.id.tagView_category_list);
            View tView = newView.findViewById(R.id.view_category_title);
            // Child views are kept in tags so a reused view skips the lookups
            newView.setTag(R.id.textView_category_title, title);
            newView.setTag(R.id.tagView_category_list, tagView);
            newView.setTag(R.id.view_category_title,tView);
        }
        // Child views are always read back from the tags, whether the view was just inflated or
        // passed in.
        final TextView title = (TextView)newView.getTag(R.id.textView_category_title);
        final TagView tagView = (TagView)newView.getTag(R.id.tagView_category_list);
        final View tView = (View)newView.getTag(R.id.view_category_title);

        tagView.setTagMargin(8);
        tagView.setLineMargin(getActivityBase().dp2px(6));

        // The listener is set on every call so it captures this row's category rather than one
        // from an earlier binding.
        tView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                presenter.clickOnSecondLevelCategory(category);
            }
        });
        title.setText(category.getName());

        // Children are looked for first on the category itself, then in CategoryData by slug; if
        // both are null a load is requested and the row shows no tags for now.
        List<? extends CategoryBase> children = category.getChildren();
        if(children==null) {
            children = categoryData.getChildrenCategory(category.getSlug());
            if(children==null){
                presenter.loadCategoryChildren(category);
            }
        }

        // A final copy is needed so the tag click listener can capture it.
        final List<? extends CategoryBase> fChildren = children;
        if(fChildren!=null) {
            ArrayList<Tag> tags = new ArrayList<>();
            for(int i=0; i< fChildren.size();i++)
            {
                Tag tag = new Tag(fChildren.get(i).getName());
                tag.background = getResources().getDrawable(R.drawable.category_tag_background);
                tag.tagTextColor = getResources().getColor(R.color.color_main_category_tag_text);
                tag.tagTextSize = 14;
                tag.layoutBorderSize = getActivityBase().dp2px(1);
                tag.radius = getActivityBase().dp2px(0);
                tags.add(tag);
            }
            // Old tags are cleared before the new ones are added, so a reused view does not show
            // the previous row's tags.
            tagView.removeAllTagsNoRedraw();
            tagView.addTags(tags);
        }
        else{
            tagView.removeAllTages();
        }
        // The position matches the index in fChildren because the tags were built in that list's
        // order.
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                if(fChildren!=null)
                {
                    presenter.clickOnThirdLevelCategory(fChildren.get(position));
                }
            }
        });
        return newView;
    }

    @Override
    public void notifyDataUpdated() {
        // The data object is fetched again before redrawing because the presenter may have stored
        // a new one.
        categoryData = getDataManager().getAppData().getCategoryData();
        tabListAdapter.notifyDataSetChanged();
        redrawCategoryList();
    }

    @Override
    public void navigateToSecondLevel(Category category) {
        int id = category.getTagId();
        String name = category.getName();
        // The event is logged with the tag id and the tag name, each given the Tag target type as
        // a prefix, and with AllCategories as the source.
        FabricEvent
                .logTagView(FabricEvent.TargetType.Tag.toString() + id,
                        FabricEvent.TargetType.Tag.toString() + name,
                        FabricEvent.Source.AllCategories.name());

        startActivity(TagDetailsActivity
                .getTagDetailsIntent(getActivity(),String.valueOf(id),name));
    }

    @Override
    public void navigateToThirdLevel(CategoryBase category) {
        int id = category.getTagId();
        String name = category.getName();
        // Same logging and target as the second-level case, only reached from a tag in a row's tag
        // cloud.
        FabricEvent
                .logTagView(FabricEvent.TargetType.Tag.toString() + id,
                        FabricEvent.TargetType.Tag.toString() + name,
                        FabricEvent.Source.AllCategories.name());


        startActivity(TagDetailsActivity
                .getTagDetailsIntent(getActivity(),String.valueOf(id),name));
    }

    @Override
    public void navigateToThingList() {
        Intent intent = new Intent(getActivity(), CategoryThingActivity.class);
        // Request code 0 is used for the thing-list screen.
        startActivityForResult(intent,0);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if(presenter == null)
        {
            // The application context is cast to DataManager, so the app's Application class must
            // implement it; the presenter is created only once per fragment instance.
            presenter = new MainCategoryPresenterImpl((DataManager)getActivity().getApplicationContext(),this);
        }
    }


    private void setTabList() {
        tabListAdapter = new BaseAdapter()
        {
            @Override
            public int getCount() {
                // Returns 0 whenever any link of the data chain is null, so the list can be
                // attached before the main categories have loaded.
                return (getDataManager()!=null &&
                        getDataManager().getAppData().getCategoryData()!=null &&
                        getDataManager().getAppData().getCategoryData().getAllCategoryList()!=null &&
                        getDataManager().getAppData().getCategoryData().getAllCategoryList()!=null)?
                        getDataManager().getAppData().getCategoryData().getAllCategoryList().size():0;
            }

            @Override
            public Object getItem(int position) {
                // Assumes the chain is non-null, which holds for any position below a non-zero
                // getCount.
                return getDataManager().getAppData().getCategoryData().getAllCategoryList().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View newView = convertView;
                if(newView==null) {
                    newView = getLayoutInflater(null).inflate(R.layout.subview_category_tab,null);
                    InternetResView tab = (InternetResView) newView.findViewById(R.id.rela_category_tab);
                    newView.setTag(R.id.rela_category_tab,tab);
                }
                InternetResView internetResView = (InternetResView)newView.getTag(R.id.rela_category_tab);
                // Any failure while reading the icon URLs is swallowed. A URL that cannot be read
                // is set as null, so a recycled row does not keep the URLs it showed before.
                String inactiveUrl = null;
                String activeUrl = null;
                try {
                    inactiveUrl = ((Category) getItem(position)).getIcons().getInactiveInfo().getImageUrl();
                    activeUrl = ((Category) getItem(position)).getIcons().getActiveInfo().getImageUrl();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                internetResView.setUrls(inactiveUrl, activeUrl);
                // The checked state is set in both branches so a recycled row never keeps another
                // tab's highlight.
                if(position == currentSelectedTab)
                {
                    internetResView.setChecked(true);
                }
                else
                {
                    internetResView.setChecked(false);
                }
                return newView;
            }
        };
        tabList.setAdapter(tabListAdapter);
        tabList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the tab that is already selected does nothing; otherwise the presenter
                // decides what to show, and the list scrolls so the tapped tab stays in view.
                if(currentSelectedTab != position) {
                    presenter.clickOnTab(position);
                    tabList.smoothScrollToPosition(position);
                }
            }
        });
        // Pulling the tab list down reloads the main categories
        tabList.setOnTouchListener(new DragFreshOnTouchListener(tabList,getProgressWheelOperator()){
            @Override
            public void onRefresh() {
                presenter.refreshMainCategoryList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab rows and category rows are rebuilt from current data when the fragment comes back
        // into view.
        tabList.invalidateViews();
        redrawCategoryList();
    }

    private void loadCategories()
    {
        // Both fields are reset first, so a failed lookup leaves no stale category behind.
        currentCategory = null;
        currentCategoryList = null;
        // A bad index or a null list is caught here; for example, tab 0 with an empty category
        // list throws, currentCategory stays null and no rows are drawn.
        try {
            currentCategory = categoryData.getAllCategoryList().get(currentSelectedTab);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if(currentCategory ==null)
        {
            categoryCount = 0;
        }
        else{
            // If the children are not loaded yet, a load is requested and zero rows are drawn;
            // refreshCategory redraws once they arrive.
            if(categoryData.getChildrenCategory(currentCategory.getSlug())==null) {
                presenter.loadCategoryChildren(currentCategory);
                categoryCount = 0;
                return;
            }
            currentCategoryList = categoryData.getChildrenCategory(currentCategory.getSlug());
            categoryCount = currentCategoryList.size();
        }
    }

    private void redrawCategoryList()
    {
        // Rows are always rebuilt from scratch and never reused; for example, a tab with three
        // second-level categories gives three newly inflated rows, each with its own tag cloud.
        categoryLayout.removeAllViews();
        loadCategories();
        for(int i=0;i<categoryCount;i++) {
            categoryLayout.addView(getTagView(null,currentCategoryList.get(i)));
        }
    }
}
