/*
 * Shows every ranking group as a section title with a grid of its rankings, below a header image
 * and above a thin spacer footer. initializeView builds a CommonAdapter over rankingList, wraps it
 * in a HeaderAndFooterWrapper, creates the presenter and asks it to refresh. The presenter answers
 * through setDatas for the sections and setHeadImage for the header. Each grid adapter is given
 * the presenter, and navigateItemClick opens TopicDetailsActivity for a chosen item.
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
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.GridRankingAdapter;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingGroup;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.RankingOfAllPresenter;
import com.sylatia.presenter.impl.RankingOfAllPresenterImpl;
import com.sylatia.viewModels.RankingOfAllView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class RankingOfAllActivity extends ActivityBase
		implements RankingOfAllView{

	private RecyclerView recyclerView;
	/**
	 * The adapter holds this same list instance, so setDatas refills it in place rather than
	 * replacing it.
	 */
	private List<RankingGroup> rankingList = new ArrayList<>();
	private CommonAdapter<RankingGroup> adapter;
	private HeaderAndFooterWrapper wrapper;
	
	private RankingOfAllPresenter presenter;
	private ImageView headImageView;
	
	@Override
	public int getMyContentViewResourceId() {
		return R.layout.activity_ranking_of_all;
	}
	
	@Override
	public void initializeView(Bundle savedInstance) {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true); // 设置item不会影响大小
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        
        adapter = new CommonAdapter<RankingGroup>(this, R.layout.item_ranking_section, rankingList) {
            @Override
            protected void convert(ViewHolder holder, final RankingGroup rankingGroup, final int position) {
            		TextView sectionText = (TextView) holder.getView(R.id.section_text);
            		sectionText.setText(rankingGroup.getTitle());
            		
                RelaGridView gridView = (RelaGridView) holder.getView(R.id.gridview);
                List<Ranking> list = rankingGroup.getRankings();
                // A group with a null or empty ranking list gets its grid adapter cleared.
                if ( list != null && list.size() > 0 ) {
                	// Each bind builds a new grid adapter over that group's rankings.
                	gridView.setAdapter(new GridRankingAdapter(RankingOfAllActivity.this, list, presenter));
                } else {
                	gridView.setAdapter(null);
                }
            }
            
        };
        wrapper = new HeaderAndFooterWrapper(adapter);
        
        // 设置Header
        View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_topic_of_all_header, null);
        headImageView = (ImageView) header.findViewById(R.id.head_img);
        wrapper.addHeaderView(header);
        //设置Footer
        View footer = new View(getApplicationContext());
        // The footer is a 1px-wide spacer, 12dp high, that adds room below the last section.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, (int)dp2px(12));
        footer.setLayoutParams(layoutParams);
        wrapper.addFootView(footer);
        recyclerView.setAdapter(wrapper);

        // Creates the presenter before refreshViews needs it; the grid adapters built in convert
        // also receive it.
        resumePresenter();
        presenter.refreshViews();
	}
	
	@Override
	protected PresenterBase getPresenter() {
		return presenter;
	}

	@Override
	protected void resumePresenter() {
		if(this.presenter == null)
			this.presenter = new RankingOfAllPresenterImpl(this, (DataManager) getApplicationContext());
	}
    
	@Override
	public void setDatas(List<RankingGroup> rankingList) {
		this.rankingList.clear();
		this.rankingList.addAll(rankingList);
		// Notifies the wrapper rather than the inner adapter, so item positions account for the
		// header row.
		wrapper.notifyDataSetChanged();
	}

	@Override
	public void setHeadImage(String url) {
		int w = getWindowWidth();
		// The header image keeps a 720:405 ratio to the window width. For example, a width of 1080
		// gives 1080*405/720 = 607 after integer division. The placeholder and the error image are
		// the same drawable.
		int h = w * 405 / 720; 
		Picasso.with(this)
				.load(url)
				.resize(w, h)
				.centerCrop()
				.placeholder(R.drawable.img_topic_of_all_top)
				.error(R.drawable.img_topic_of_all_top)
				.into(headImageView);
				
	}

	@Override
	public void navigateItemClick(int id, String title) {
		// The target activity reads the extras under the keys "id" and "title".
		Intent intent = new Intent(this, TopicDetailsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
