/*
 * Shared base for the topic tabs: a vertical list of things with cover, brand, rating and a review
 * button, plus a footer that offers to review a thing not in the list. Subclasses only choose the
 * presenter in resumePresenter; the layout, rows and navigation all live here. The first page is
 * requested in onActivityCreated, search reloads with a query, and the scroll listener asks for
 * the next page with the last query. The presenter replies through showDatas and showMoreDatas,
 * calls notMore to reveal the footer, and calls back the navigate methods on clicks. Every request
 * carries the topic id held in TopicDetailsActivity.id.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.ReviewDetailsActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.gui.activity.WriteReviewsActivity;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.TopicBasePresenter;
import com.sylatia.viewModels.TopicBaseView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class TopicBaseFragment extends FragmentBase implements TopicBaseView {

    protected RecyclerView recyclerView;
    protected CommonAdapter<Thing> rvAdapter;
    /**
     * Last query passed to search; it starts empty, so paging before any search matches the
     * unfiltered first load.
     */
    private String searchStr = "";
    protected List<Thing> thingList = new ArrayList<>();
    protected TopicBasePresenter presenter;
    protected View footerView;
    /**
     * Wraps rvAdapter to append the footer; this wrapper is the adapter set on the RecyclerView,
     * so data changes are announced on it.
     */
    protected HeaderAndFooterWrapper hafWrapper;
    protected TextView btnReviewOther;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_topic_base, null);
        setCustomSwipeRefreshLayout(view);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Requests the first, unfiltered page; by this point the presenter must already have been
        // set by the subclass's resumePresenter, since it is called here without a check.
        super.onActivityCreated(savedInstanceState);
        presenter.load(TopicDetailsActivity.id,"");
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new CommonAdapter<Thing>(getActivity(), R.layout.layout_item_topic_thing, thingList) {
            @Override
            protected void convert(ViewHolder holder, final Thing thing, int position) {
                ImageView imgCover = holder.getView(R.id.img_item_topic_thing_cover);
                Picasso.with(getActivity()).load(thing.getFeaturedImageUrl()).fit().into(imgCover);
                // 填充点评布局
                LinearLayout llReview = holder.getView(R.id.ll_review);
                ImageView imgReview = holder.getView(R.id.img_review);
                TextView tvReview = holder.getView(R.id.tv_review_btn);
                if (!thing.isReviewed()) {
                    llReview.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_purple_bg));
                    imgReview.setImageResource(R.drawable.img_icon_write_review);
                    tvReview.setText(R.string.review);
                    tvReview.setTextColor(getResources().getColor(R.color.color_purple));
                    llReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.clickItemReviewBtn(thing);
                        }
                    });
                } else {
                    llReview.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_bg));
                    imgReview.setImageResource(R.drawable.img_icon_reviewed);
                    tvReview.setText(R.string.reviewed);
                    tvReview.setTextColor(getResources().getColor(R.color.text_gray_topic_item_small));
                    llReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.clickItemReviewedBtn(thing);
                        }
                    });
                }
                holder.setText(R.id.tv_item_topic_thing_name, thing.getBrand().getName());
                holder.setText(R.id.tv_item_topic_thing_title, thing.getName());
                holder.setRating(R.id.rating_score, thing.getRatingScore());

                // 评分，点评数设置
                if (thing.getRatingScore() == 0) {
                    holder.setText(R.id.tv_score_num, "暂无评分");
                } else {
                    holder.setText(R.id.tv_score_num, thing.getRatingScore() + "分 (" + thing.getReviewCount() + "人点评)");
                }

                // 条目点击事件
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.clickItem(thing);
                    }
                });
            }
        };

        // Every page after the first reuses searchStr, so paging continues the current search.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                presenter.loadMore(TopicDetailsActivity.id, searchStr);
            }
        }));
        // Inflated with no parent and attached only through the wrapper below.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_thing_footer, null);
        btnReviewOther = (TextView) footerView.findViewById(R.id.tv_btn_review_other_thing);
        btnReviewOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickReviewOther();
            }
        });
        hafWrapper = new HeaderAndFooterWrapper(rvAdapter);
        hafWrapper.addFootView(footerView);
        recyclerView.setAdapter(hafWrapper);
    }

    @Override
    public void navigateReviewOther() {
        Intent in = new Intent(getActivity(), WriteReviewsActivity.class);
        // Opens the review editor for a new thing in this topic, with the owned and reviewed flags
        // both off.
        in.putExtra("newThing", true);
        in.putExtra("rankingId", TopicDetailsActivity.id);
        in.putExtra("had_status", false);
        in.putExtra("reviewed_status", false);
        startActivity(in);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    public void showDatas(List<Thing> datas) {
        thingList.clear();
        thingList.addAll(datas);
        hafWrapper.notifyDataSetChanged();
    }

    @Override
    public void showMoreDatas(List<Thing> datas) {
        thingList.addAll(datas);
        hafWrapper.notifyDataSetChanged();
    }

    /**
     * Stores the query before loading, so later loadMore calls keep using it.
     */
    public void search(String searchStr) {
        this.searchStr = searchStr;
        presenter.load(TopicDetailsActivity.id, searchStr);
    }

    @Override
    public void notMore() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateItemClick() {
        Intent in = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(in);
    }

    @Override
    public void navigateItemReviewBtnClick(boolean isHad) {
        Intent in = new Intent(getActivity(), WriteReviewsActivity.class);
        in.putExtra("reviewed_status", false);
        in.putExtra("had_status", isHad);
        startActivity(in);
    }

    @Override
    public void navigateItemReviewedBtnClick() {
        Intent in = new Intent(getActivity(), ReviewDetailsActivity.class);
        startActivity(in);
    }

    @Override
    public void navigateLoginPage() {
        // Started from the activity with its LOGIN_REQUEST, so the result goes to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(LoginActivity.getIntent(getActivity()), TopicDetailsActivity.LOGIN_REQUEST);
    }

}
