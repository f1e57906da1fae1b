/*
 * Shows the main front feed in a RecyclerView with a header row of recommended rankings, acting as
 * the view for a MainFrontListPresenter. onCreateView builds the presenter and an adapter subclass
 * whose onCall hands over the header container. onActivityCreated restores the saved fronts and
 * pagination, or loads local data and refreshes; in both cases it then requests the recommended
 * rankings. Rankings arrive through setTopic into rankingList, and addTopicItems rebuilds the
 * header whenever either the list or the container changes, so the two may arrive in either order.
 * Feed pages come in through refreshFronts, addFrontList and clearFrontList, while clicks go back
 * to the presenter.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.activity.RankingOfAllActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.gui.adapters.RecyclerViewAdapter;
import com.sylatia.gui.listeners.OnItemClickListener;
import com.sylatia.gui.listeners.OnLoadMoreListener;
import com.sylatia.model.business.Front;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.MainFrontListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainFrontListPresenterImpl;
import com.sylatia.viewModels.TabFrontListView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainTabListFragment extends FragmentTabBase implements TabFrontListView, OnLoadMoreListener{
    private RecyclerViewAdapter mAdapter;
    private MainFrontListPresenter mMainFrontListPresenter;
    private RecyclerView mRecyclerView;
    /**
     * Latest page info, null until a page arrives or saved state restores it; handed back to
     * loadMoreFronts.
     */
    private Pagination pagination;
    /**
     * Header container from the most recent onCall; null until the adapter binds the header.
     */
    private LinearLayout llTopicEnter;
    /**
     * Shared by setTopic and addTopicItems; starts empty, so the header is not built until
     * rankings arrive.
     */
    private List<Ranking> rankingList=new ArrayList<>();
    private FragmentTabBase.OnFragmentRefreshCallback callback;//刷新完成的回调
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_item_main_tab, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_tab_list);
        // The application object must be a DataManager or this cast throws.
        mMainFrontListPresenter = new MainFrontListPresenterImpl(getActivity(), this, (DataManager) (getActivity().getApplicationContext()));
        setRecyclerView();
        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //实现屏幕旋转或回收重建时Fragment重绘使用
        if (savedInstanceState != null) {
            List<Front> list = (List<Front>) savedInstanceState.getSerializable("list");
            pagination = (Pagination)savedInstanceState.getSerializable("pagination");
            if (list == null) {
                mMainFrontListPresenter.refresh();
            } else {
                mAdapter.setFronts(list);
            }
        } else {
            mMainFrontListPresenter.loadLocalData();//加载本地数据
            mMainFrontListPresenter.refresh();
        }
        // Runs after either branch, because rankingList is not saved and has to be fetched again
        // even when the feed was restored.
        mMainFrontListPresenter.loadRecRankings();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getFronts() must return a Serializable list, otherwise this cast throws
        // ClassCastException.
        outState.putSerializable("list", (Serializable) mAdapter.getFronts());
        outState.putSerializable("pagination",pagination);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    private void setRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerViewAdapter(getActivity(), mRecyclerView){
            @Override
            public void onCall(LinearLayout parent) {
                // The adapter hands over the container the ranking items are drawn into, on every
                // bind of the header; a new header gets the rankings already loaded.
                llTopicEnter=parent;
                addTopicItems();
            }

            @Override
            public void onClickAllTopicEnter() {
                // The header's "all" entry is handled by the presenter, which may answer through
                // navigateEnterOfAll.
                mMainFrontListPresenter.clickAllTopicEnter();
            }
        };
        mAdapter.setOnLoadMoreListener(this);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mMainFrontListPresenter.clickFront(mAdapter.getItem(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void addTopicItems(){
        // The build needs both the container and at least one ranking, so it happens when the
        // later of onCall and setTopic arrives; empty rankings leave the old views untouched.
        if (llTopicEnter==null||rankingList.size()==0) {
            return;
        }
        // This method runs on every header bind and every setTopic, so old items are removed first
        // to keep them from piling up.
        llTopicEnter.removeAllViews();
        for (final Ranking ranking : rankingList) {
            // With a null parent the root's XML layout_ attributes are ignored, and addView later
            // applies the container's default layout params.
            View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_item_topic_enter,null);
            ImageView imgTopic= (ImageView) view.findViewById(R.id.img_item_ranking);
            // Each thumbnail is resized to 98 by 73 dp in pixels and center-cropped, with a
            // placeholder shown until it loads.
            Picasso.with(getContext()).load(ranking.getThumbnailImageUrl())
                    .resize(dp2px(98),dp2px(73))
                    .centerCrop()
                    .placeholder(R.drawable.img_ranking_loading)
                    .into(imgTopic);
            TextView tvTopic= (TextView) view.findViewById(R.id.tv_item_ranking);
            tvTopic.setText("");
            ImageView mark=(ImageView) view.findViewById(R.id.img_mark);
            String markImgUrl=ranking.getBadgeUrl();
            // The badge view shows only for a non-empty badge URL; otherwise GONE keeps it from
            // taking space.
            if (!TextUtils.isEmpty(markImgUrl)) {
                mark.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(markImgUrl).fit().into(mark);
            } else {
                mark.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ranking is a final per-iteration variable, so each item reports its own
                    // ranking.
                    mMainFrontListPresenter.clickTopic(ranking);
                }
            });
            llTopicEnter.addView(view);
        }
        // postInvalidate asks for a redraw and may be called from any thread.
        llTopicEnter.postInvalidate();
    }

    @Override
    public int getCurrentFront() {
        return 0;
    }

    @Override
    public void setCurrentFront(int id) {

    }

    @Override
    public void navigateToFrontSelected(int targetType, String hashOrId) {
        Intent intent=new Intent();
        // Type 1 opens article details with no extras; type 4 opens collection details with
        // hashOrId as "collection_id".
        if (targetType==1) {
            intent.setClass(getActivity(), ArticleDetailsActivity.class);
        } else if (targetType==4) {
            intent.setClass(getActivity(), CollectionDetailActivity.class);
            intent.putExtra("collection_type", "fromCollectionList");
            intent.putExtra("collection_id", hashOrId);
        }
        // Uses request code 0, the same as article details in the article tab.
        startActivityForResult(intent,0);

    }

    @Override
    public void navigateToWebpage(String url) {
        startActivityForResult(WebViewActivity.getIntentByURL(getActivity(), url, null), 1);
    }

    @Override
    public void navigateToThingDetails() {
        Intent intent = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void setHasMoreFront(boolean b) {

    }

    @Override
    public void refreshFronts(Pagination pagination,List<Front> frontList) {
        this.pagination=pagination;
        mAdapter.setFronts(frontList);
    }
    @Override
    public void setTopic(RankingArray rankingArray) {
        // Replaces the old rankings instead of appending, then redraws the header right away if
        // its container is already known.
        rankingList.clear();
        rankingList.addAll(rankingArray.getRankings());
        addTopicItems();
    }

    @Override
    public void navigateEnterTopic(int id,String title) {
        Intent intent = new Intent(getActivity(),TopicDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    public void navigateEnterOfAll() {
        Intent intent = new Intent(getActivity(), RankingOfAllActivity.class);
        startActivity(intent);
    }

    @Override
    public void addFrontList(Pagination pagination,List<Front> frontList) {
        this.pagination=pagination;

        mAdapter.addFronts(frontList);
    }

    @Override
    public void clearFrontList() {
        // Clears the adapter's own list in place, then forces a redraw.
        mAdapter.getFronts().clear();
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void refresh(OnFragmentRefreshCallback callback){
        this.callback=callback;
        // Unlike the article tab, a refresh here also reloads the rankings. It relies on the
        // presenter created in onCreateView.
        mMainFrontListPresenter.refresh();
        mMainFrontListPresenter.loadRecRankings();
    }
    @Override
    protected PresenterBase getPresenter() {
        return mMainFrontListPresenter;
    }

    @Override
    protected void resumePresenter() {
        if (mMainFrontListPresenter==null) {
            mMainFrontListPresenter = new MainFrontListPresenterImpl(getActivity(), this, (DataManager) (getActivity().getApplicationContext()));
        }
    }

    @Override
    public void onLoadMore() {
        // The stored pagination is passed as is, null if no page has arrived yet.
        mMainFrontListPresenter.loadMoreFronts(pagination);
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // Fires whichever callback the last refresh(callback) stored.
        if (callback!=null) {
            callback.onFragmentRefreshCompleted();
        }
    }
}
