/*
 * Lists all topic rankings in a RecyclerView: a CommonAdapter binds each Ranking to an item
 * layout, and a HeaderAndFooterWrapper around it adds a header view and a 12 dp bottom spacer. The
 * lazily created presenter fills rankingList through setDatas and addDatas, pages more in when the
 * scroll listener reaches the end, and on item taps calls back navigateItemClick to open the
 * topic's detail screen.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.model.business.Ranking;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.TopicOfAllPresenter;
import com.sylatia.presenter.impl.TopicOfAllPresenterImpl;
import com.sylatia.viewModels.TopicOfAllView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class TopicOfAllActivity extends ActivityBase
        implements TopicOfAllView {

    private RecyclerView recyclerView;
    /**
     * The adapter holds this exact list, so setDatas and addDatas mutate it in place; assigning a
     * new list would leave the adapter showing stale data.
     */
    private List<Ranking> rankingList = new ArrayList<Ranking>();
    private HeaderAndFooterWrapper wrapper;
    private TopicOfAllPresenter presenter;
    private CommonAdapter adapter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_topic_of_all;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item views are inflated with the application context rather than the activity.
        adapter = new CommonAdapter<Ranking>(this.getApplicationContext(), R.layout.layout_item_topic_of_all, rankingList) {
            @Override
            protected void convert(ViewHolder holder, final Ranking ranking, int position) {


                //set image
                ImageView imgBg = holder.getView(R.id.img_item_topic_of_all_bg);
                // fit() waits until the image view has been laid out and then scales the image to
                // its size.
                Picasso.with(TopicOfAllActivity.this.getApplicationContext())
                        .load(ranking.getFeaturedImageUrl())
                        .fit()
                        .into(imgBg);

                //set text
                holder.setText(R.id.tv_item_topic_of_all_title, ranking.getTitle());
                holder.setText(R.id.tv_review_num, String.valueOf(ranking.getReviewCount()));
                holder.setText(R.id.tv_thing_num, String.valueOf(ranking.getThingCount()));

                //设置点击事件
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.clickItem(ranking);
                    }
                });

            }


        };
        // Changes are notified on the wrapper, which offsets adapter positions by the header
        // count.
        wrapper = new HeaderAndFooterWrapper(adapter);

        //add header to recycler view
        View header = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.layout_topic_of_all_header,null);
        wrapper.addHeaderView(header);

        //add foot to recycler view
        View footView = new View(this.getApplicationContext());
        // 1 px wide and 12 dp tall, used only as bottom spacing after the last item; e.g. 12 dp is
        // 36 px at a density of 3.
        footView.setLayoutParams(new ViewGroup.LayoutParams(1, (int) dp2px(12.0F)));
        wrapper.addFootView(footView);

        recyclerView.setAdapter(wrapper);
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {

                presenter.loadMore();
            }
        }));

        // The presenter must exist before refreshViews and before any scroll-triggered loadMore.
        resumePresenter();
        presenter.refreshViews();
    }

    @Override
    protected PresenterBase getPresenter() {
        return this.presenter;
    }

    @Override
    protected void resumePresenter() {

        if (this.presenter == null) {
            // Requires the Application object to implement DataManager.
            this.presenter = new TopicOfAllPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setDatas(List<Ranking> rankingList) {
        // Replaces the contents while keeping the same list instance, for the reason noted on the
        // field.
        this.rankingList.clear();
        this.rankingList.addAll(rankingList);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<Ranking> rankingList) {
        // Appends a page after the existing rankings.
        this.rankingList.addAll(rankingList);
        wrapper.notifyDataSetChanged();

    }

    @Override
    public void navigateItemClick(int id, String title) {
        Intent intent = new Intent(this, TopicDetailsActivity.class);
        // The detail screen receives the ranking's id and title under these extra keys.
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
