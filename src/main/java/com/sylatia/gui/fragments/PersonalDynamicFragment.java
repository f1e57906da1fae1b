/*
 * Lists the Dynamic items of the user named by the "user_name" argument, with an empty-state image
 * and text set in initView. Loading goes through the presenter's loadDynamics. The presenter
 * answers with clearList or addList, which update both dynamicList and the adapter's delegates and
 * then toggle the empty view. The navigation callbacks open review, article or thing detail
 * screens. Big-image requests go to the host activity only when it is a PersonalHomepageActivity.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.gui.activity.ReviewDetailsActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.adapters.DynamicAdapter;
import com.sylatia.model.business.Dynamic;
import com.sylatia.model.business.ImageBean;
import com.sylatia.presenter.DynamicPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.DynamicPresenterImpl;
import com.sylatia.viewModels.DynamicView;

import java.util.ArrayList;
import java.util.List;

public class PersonalDynamicFragment extends RecyclerViewFragmentBase implements DynamicView {
    private String userName;
    private List<Dynamic> dynamicList = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;
    private DynamicPresenter presenter;

    @Override
    public CharSequence getTitle() {
        return "动态";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        userName = getArguments().getString("user_name");
        // Empty-state image and text set here are shown by emptyViewVisibleOrNot whenever the list
        // is empty.
        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_dynamic_empty_status));
        emptyViewText.setText(R.string.text_no_dynamic_prompt);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dynamicAdapter = new DynamicAdapter(getActivity(), dynamicList, presenter);
        recyclerView.setAdapter(dynamicAdapter);

        // The presenter must exist before loadMore, because loadMore calls it right away.
        resumePresenter();
        loadMore();
    }

    @Override
    protected void loadMore() {
        presenter.loadDynamics(userName);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void clearList() {
        dynamicList.clear();
        // The adapter keeps delegates built by analyzeDatas apart from the list, so they are reset
        // too, or rows for removed items would remain.
        dynamicAdapter.removeAllDelegate();
        dynamicAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(dynamicList);
    }

    @Override
    public void addList(List<Dynamic> dynamics) {
        dynamicList.addAll(dynamics);
        // Only the new batch is analyzed, matching the append to dynamicList just above.
        dynamicAdapter.analyzeDatas(dynamics);
        dynamicAdapter.notifyDataSetChanged();
        // Checked after every change, so the empty view hides once a batch with items arrives and
        // shows again after clearList.
        emptyViewVisibleOrNot(dynamicList);
    }

    @Override
    public void toReviewDetails() {
        Intent intentReviewDetails=new Intent(getActivity(), ReviewDetailsActivity.class);
        startActivity(intentReviewDetails);
    }

    @Override
    public void toArticleDetails() {
        Intent intentArticleDetails=new Intent(getActivity(), ArticleDetailsActivity.class);
        startActivity(intentArticleDetails);
    }

    @Override
    public void toThingDetails() {
        Intent intentThingDetails=new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(intentThingDetails);
    }

    @Override
    public void showReviewBigImg(List<ImageBean> imageList, int clickPosition) {
        // Any other host activity means the request is ignored and no image is shown.
        if (getActivity() instanceof PersonalHomepageActivity) {
            ((PersonalHomepageActivity)getActivity()).showReviewBigImg(imageList,clickPosition);
        }
    }

}
