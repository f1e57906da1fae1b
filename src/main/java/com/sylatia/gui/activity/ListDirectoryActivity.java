/*
 * Builds a directory page of tag sections. initializeView turns the title bar's right text into an
 * "all tags" button, creates the presenter and asks it to load tags, and the presenter answers
 * through showTags. showTags inflates one section per ListDirectory and appends it to the root
 * LinearLayout. Each section shows either a featured image or a text title above a grid of tag
 * items. Tapping an item logs an event and opens that tag's detail screen.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.model.business.ListDirectory;
import com.sylatia.model.business.ListDirectoryArray;
import com.sylatia.presenter.ListDirectoryPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ListDirectoryPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.ListDirectoryView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ListDirectoryActivity extends ActivityBase implements ListDirectoryView {

    /**
     * Container that receives one inflated view per section.
     */
    private LinearLayout ll_list_directory_root;
    private ListDirectoryPresenter presenter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_list_directory;
    }

    @Override
    public void initializeView(Bundle savedInstance) {

        // Repurposes the right title text as a visible, enabled white button that opens the full
        // tag list.
        TextView textView_title_right = (TextView) findViewById(R.id.textView_title_right);
        textView_title_right.setVisibility(View.VISIBLE);
        textView_title_right.setTextColor(getResources().getColor(R.color.white));
        textView_title_right.setEnabled(true);
        textView_title_right.setText(R.string.title_activity_tag_of_all);
        textView_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view event is logged before the navigation starts.
                FabricEvent.logAllTagsView();
                Intent intent = new Intent(ListDirectoryActivity.this, TagOfAllActivity.class);
                startActivity(intent);
            }
        });

        ll_list_directory_root = (LinearLayout) findViewById(R.id.ll_list_directory_root);

        resumePresenter();

        // Depends on resumePresenter having run first. The result arrives later through showTags.
        presenter.loadTags();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new ListDirectoryPresenterImpl(this, (DataManager) this.getApplicationContext());
        }
    }

    @Override
    public void showTags(ListDirectoryArray listDirectories) {

        List<ListDirectory> directories = listDirectories.getSections();

        // Sections are appended without clearing, so each call adds its sections after any that
        // are already shown.
        for (ListDirectory directory : directories) {
            ll_list_directory_root.addView(getSection(directory));
        }
    }

    private View getSection(ListDirectory directory) {

        // Inflated without a parent. The view is attached only by addView in showTags.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_section, null);

        // header title
        TextView textView = (TextView) view.findViewById(R.id.tv_section_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_section_title);
        String imageUrl = directory.getFeaturedImageUrl();
        // A non-empty featured image URL wins. Otherwise the title text is shown and the image
        // view is removed.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(this).load(imageUrl).fit().into(imageView);
        } else {
            textView.setText(directory.getTitle());
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        // gridView
        RelaGridView girdView = (RelaGridView) view.findViewById(R.id.rgv_section_items);

        // Declared final so the click listener can index into the same list the adapter was built
        // from.
        final List<ListDirectory.Item> items = directory.getItems();
        // A null or empty item list hides the grid, leaving only the header.
        if (items != null && items.size() > 0) {

            girdView.setAdapter(new CommonAdapter<ListDirectory.Item>(this, R.layout.layout_item_section_items, items) {
                @Override
                protected void convert(ViewHolder viewHolder, ListDirectory.Item item, int position) {
                    viewHolder.setText(R.id.tv_item_section_items, item.getTitle());
                }
            });
            girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps directly into items because the adapter shows them in list
                    // order.
                    String tagId = items.get(position).getTag_id();
                    String title = items.get(position).getTitle();
                    // Event ids are formed by prefixing the Tag target type's text to the tag id
                    // and to the title, with HotTags as the source.
                    FabricEvent.logTagView(FabricEvent.TargetType.Tag.toString() + tagId, FabricEvent.TargetType.Tag.toString() + title,
                            FabricEvent.Source.HotTags.name());
                    // Opens the detail screen for the tapped tag, passing its id and title.
                    startActivity(TagDetailsActivity.getTagDetailsIntent(ListDirectoryActivity.this, String.valueOf(tagId), title));
                }
            });

        } else {
            girdView.setVisibility(View.GONE);
        }

        return view;
    }
}
