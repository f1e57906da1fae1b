/*
 * Builds the category tab from two grids, featured categories and hot tags, each limited to nine
 * cells with the last cell acting as a "see more" link. onCreateView sets up the views,
 * pull-to-refresh and click listeners, then asks the presenter to loadAll. The presenter fills the
 * grids through showGreatCategory and showHotTag and ends a pull-to-refresh through
 * refreshComplete. Taps on ordinary cells go to the presenter by position. navigateCategoryClick
 * and navigateTagClick resolve a position against the stored lists and open the tag details
 * screen; "more" cells open the full category or directory screens directly.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.CategoryOfAllActivity;
import com.sylatia.gui.activity.ListDirectoryActivity;
import com.sylatia.gui.activity.SearchActivity;
import com.sylatia.gui.activity.TagDetailsActivity;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.gui.widget.SuperSwipeRefreshLayout;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.CategoryList;
import com.sylatia.model.business.Tag;
import com.sylatia.model.business.TagList;
import com.sylatia.presenter.CategoryPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.CategoryPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.CommonUtils;
import com.sylatia.viewModels.CategoryView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class CategoryFragment extends FragmentBase implements CategoryView {

    private RelaGridView rgv_great_category;
    private RelaGridView rgv_hot_tag;

    /**
     * This cap includes the "more" cell, so at most eight real items can appear as normal cells.
     */
    private static final int DATA_SHOW_MAX_NUM = 9; //分类、标签显示的数量

    /**
     * Created in resumePresenter from FragmentBase.onAttach, which runs before onCreateView, so
     * the loadAll call in onCreateView has a presenter.
     */
    private CategoryPresenter categoryPresenter;//api调用

    /**
     * These stay null until the presenter delivers data. The click handlers read them, but the
     * grids have no adapter and no cells before that.
     */
    private List<CategoryBase> listCategory;
    private List<Tag> listTag;

    private SuperSwipeRefreshLayout refreshLayout;
    private RefreshHeaderView refreshHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(view);
        initRefreshLayout(view);
        setListener();
        categoryPresenter.loadAll();

        // On API 21 and above the content is shifted down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_fragment_category);
            ll.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        }

        rgv_great_category.setFocusable(false);
        rgv_hot_tag.setFocusable(false);
        return view;
    }

    private void initViews(View view) {

        //分类
        rgv_great_category = (RelaGridView) view.findViewById(R.id.rgv_great_category);

        //标签
        rgv_hot_tag = (RelaGridView) view.findViewById(R.id.rgv_hot_tag);

        //虚线
        View view_temp1 = view.findViewById(R.id.view_temp1);
        // The separator views are drawn with a software layer; dashed strokes are not rendered
        // under hardware acceleration.
        view_temp1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        View view_temp2 = view.findViewById(R.id.view_temp2);
        view_temp2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //搜索
        view.findViewById(R.id.autoCompleteTextView_search_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FabricEvent.logSearchIndexView();
                navigateToSearchPage();
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {

        //分类GridView的点击
        rgv_great_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: 5 categories plus the appended placeholder give 6 cells, so position 5
                // is "more". With 20 categories the count is capped at 9, so position 8 is "more"
                // and categories from index 8 onward are not shown.
                if (position == getCategoryPositionOfMore()) {
                    FabricEvent.logAllCategoriesView();
                    //更多
                    Intent intent = new Intent(getActivity(), CategoryOfAllActivity.class);
                    startActivity(intent);
                } else {
                    // The presenter receives only the position; navigateCategoryClick later turns
                    // a position back into a category by indexing listCategory.
                    categoryPresenter.clickOnGreatCategory(position);
                }
            }
        });

        //标签GridView的点击
        rgv_hot_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == getTagPositionOfMore()) {
                    FabricEvent.logHotTagsView();
                    //更多
                    Intent intent = new Intent(getActivity(), ListDirectoryActivity.class);
                    startActivity(intent);
                } else {
                    categoryPresenter.clickOnHotTag(position);
                }
            }
        });

    }


    private void initRefreshLayout(View view) {
        refreshHeaderView = new RefreshHeaderView(getActivity());
        refreshLayout = (SuperSwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        refreshLayout.setHeaderView(refreshHeaderView);

        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both grids and starts the header spinner; refreshComplete later
                // ends the refreshing state.
                categoryPresenter.loadAll();
                refreshHeaderView.startSpinning();

            }

            @Override
            public void onPullDistance(int distance) {
                if(!refreshLayout.isRefreshing()){
                    // The header's progress follows the pull at twice the distance, for example 40
                    // becomes 80, and it is frozen once a refresh is running.
                    refreshHeaderView.setProgress(distance * 2);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

                if(enable){
                    refreshHeaderView.startSpinning();
                }

            }
        });
    }


    /**
     * 分类结点的数量不能超过最大值,且返回超过后起到更多项功能的位置
     */
    private int getCategoryPositionOfMore() {
        int size = listCategory.size();
        if (size == 0) {
            return 0;
        } else {
            // The "more" position is always the last visible cell, one less than the capped count.
            return getMaxShowNum(size) - 1;
        }
    }

    /**
     * 标签结点的数量不能超过最大值,且返回超过后起到更多项功能的位置
     */
    private int getTagPositionOfMore() {
        int size = listTag.size();
        if (size == 0) {
            return 0;
        } else {
            return getMaxShowNum(size) - 1;
        }
    }

    /**
     * Returns the smaller of the size and nine: 4 stays 4, and 15 becomes 9.
     */
    private int getMaxShowNum(int size) {
        return size > DATA_SHOW_MAX_NUM ? DATA_SHOW_MAX_NUM : size;
    }

    @Override
    protected PresenterBase getPresenter() {
        return categoryPresenter;
    }

    @Override
    protected void resumePresenter() {
        if (categoryPresenter == null) {
            categoryPresenter = new CategoryPresenterImpl(this, getDataManager());
        }
    }

    private void navigateToSearchPage() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void showGreatCategory(CategoryList categoryList) {
        if (categoryList != null) {
            // An empty CategoryBase is appended to the list returned by the CategoryList. It
            // becomes the "more" cell when there are fewer than nine items; with more than eight
            // real items, the real category at position 8 is drawn as "more" instead, and the
            // placeholder is never shown.
            listCategory = categoryList.getCategories();
            listCategory.add(new CategoryBase());
            rgv_great_category.setAdapter(new CommonAdapter<CategoryBase>(getActivity(), R.layout.layout_item_rgv_great_category, listCategory) {
                @Override
                public int getCount() {
                    return getMaxShowNum(listCategory.size());
                }

                @Override
                protected void convert(ViewHolder viewHolder, CategoryBase item, int position) {
                    // The last visible cell, whatever item it holds, gets the "see more" label and
                    // background, and its name and icon are hidden.
                    if (position + 1 == getCount()) {
                        //最后一项
                        viewHolder.setVisible(R.id.tv_item_rgv_great_category_check_more, true);
                        viewHolder.setVisible(R.id.tv_item_rgv_great_category, false);
                        viewHolder.setVisible(R.id.iv_item_rgv_great_category, false);
                        viewHolder.setImageResource(R.id.iv_item_rgv_great_category_bg, R.drawable.text_check_more_bg);
                    } else {
                        viewHolder.setText(R.id.tv_item_rgv_great_category, item.getName());
                        ImageView iv_item_rgv_great_category = (ImageView) viewHolder.getView(R.id.iv_item_rgv_great_category);

                        Picasso.with(getActivity())
                                .load(item.getFeaturedImageUrl())
                                .fit()
                                .into(iv_item_rgv_great_category);

                        // Text colour and background cycle through four styles by position; for
                        // example, position 5 gives mod 1 and uses the second style.
                        int mod = position % 4;
                        if (mod == 0) {
                            viewHolder.setTextColor(R.id.tv_item_rgv_great_category, getResources().getColor(R.color.great_category_text_1));
                            viewHolder.setImageResource(R.id.iv_item_rgv_great_category_bg, R.drawable.sel_great_category_bg_1);
                        } else if (mod == 1) {
                            viewHolder.setTextColor(R.id.tv_item_rgv_great_category, getResources().getColor(R.color.great_category_text_2));
                            viewHolder.setImageResource(R.id.iv_item_rgv_great_category_bg, R.drawable.sel_great_category_bg_2);
                        } else if (mod == 2) {
                            viewHolder.setTextColor(R.id.tv_item_rgv_great_category, getResources().getColor(R.color.great_category_text_3));
                            viewHolder.setImageResource(R.id.iv_item_rgv_great_category_bg, R.drawable.sel_great_category_bg_3);
                        } else if (mod == 3) {
                            viewHolder.setTextColor(R.id.tv_item_rgv_great_category, getResources().getColor(R.color.great_category_text_4));
                            viewHolder.setImageResource(R.id.iv_item_rgv_great_category_bg, R.drawable.sel_great_category_bg_4);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showHotTag(TagList tagList) {
        if (tagList != null) {
            // The appended empty Tag works as the "more" cell, in the same way as the category
            // placeholder.
            listTag = tagList.getTags();
            Tag tag = new Tag();
            listTag.add(tag);
            rgv_hot_tag.setAdapter(new CommonAdapter<Tag>(getActivity(), R.layout.layout_item_rgv_hot_tag, listTag) {
                @Override
                public int getCount() {
                    return getMaxShowNum(listTag.size());
                }

                @Override
                protected void convert(ViewHolder viewHolder, Tag item, int position) {
                    if (position + 1 == getCount()) {
                        TextView tv_item_rgv_hot_tag = (TextView) viewHolder.getView(R.id.tv_item_rgv_hot_tag);
                        // The "more" cell's shadow is cleared and its background made transparent
                        // so that it looks different from the tag cells.
                        tv_item_rgv_hot_tag.setShadowLayer(0f, 0f, 0f, 0);
                        tv_item_rgv_hot_tag.setText(getResources().getString(R.string.check_more));
                        tv_item_rgv_hot_tag.setTextColor(getResources().getColor(R.color.text_check_more));
                        tv_item_rgv_hot_tag.setBackgroundColor(getResources().getColor(R.color.theme_color_whole_transparent));
                        viewHolder.setImageResource(R.id.iv_item_rgv_hot_tag_bg, R.drawable.text_check_more_bg);
                    } else {
                        viewHolder.setText(R.id.tv_item_rgv_hot_tag, item.getName());
                        ImageView iv_item_rgv_hot_tag_bg = (ImageView) viewHolder.getView(R.id.iv_item_rgv_hot_tag_bg);
                        // The cover image may be missing. When it is missing, or its thumbnail URL
                        // is empty, no image is loaded into the background.
                        if (item.getCoverImage() != null) {
                            String url = item.getCoverImage().getThumbnail().getImageUrl();
                            if (!TextUtils.isEmpty(url))
                                Picasso.with(getActivity())
                                        .load(url)
                                        .into(iv_item_rgv_hot_tag_bg);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void navigateCategoryClick(int position) {
        // A category opens the tag details screen by its tag id, the same destination a hot tag
        // opens by its own id.
        String tagId = String.valueOf(listCategory.get(position).getTagId());
        String name = listCategory.get(position).getName();
        toTagDetails(tagId, name);
    }

    @Override
    public void navigateTagClick(int position) {
        String tagId = String.valueOf(listTag.get(position).getId());
        String name = listTag.get(position).getName();
        toTagDetails(tagId, name);
    }

    private void toTagDetails(String tagId, String title) {

        // The event's id and name are each prefixed with the Tag target type string, and
        // PromotedTags is recorded as the source.
        FabricEvent.logTagView(FabricEvent.TargetType.Tag.toString()+tagId,FabricEvent.TargetType.Tag.toString()+title, FabricEvent.Source.PromotedTags.name());
        startActivity(TagDetailsActivity.getTagDetailsIntent(getActivity(), tagId, title));
    }

    @Override
    public void refreshComplete() {
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

}
