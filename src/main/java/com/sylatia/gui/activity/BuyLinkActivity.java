/*
 * Shows the buy links for one Thing passed in the intent and opens the one the user picks.
 * initializeView builds the list first. Only when a "thing" extra is present does it create the
 * presenter and ask for that thing's links, and showBuyLinks then fills the list. A tap goes to
 * the presenter, which can answer through clickOnBuyLink with a URL to open either in the Kepler
 * JD web view or in WebViewActivity.
 */
package com.sylatia.gui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.BuyLink;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.BuyLinkPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.BuyLinkPresenterImpl;
import com.sylatia.viewModels.BuyLinkView;
import com.kepler.jd.login.KeplerApiManager;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BuyLinkActivity extends ActivityBase implements BuyLinkView {
    private RecyclerView rvBuyLinkView;
    private CommonAdapter rvAdapter;
    private BuyLinkPresenter presenter;
    private List<BuyLink> buyLinks = new ArrayList<>();

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_buy_link;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        initBuyLinksView();

        // Without the "thing" extra, neither the presenter nor a request is made, and the list
        // stays empty.
        Thing thing = (Thing) getIntent().getSerializableExtra("thing");
        if (thing != null) {
            resumePresenter();
            presenter.getBuyLinks(thing.getId());
        }
    }

    private void initBuyLinksView() {
        rvBuyLinkView = (RecyclerView) findViewById(R.id.rv_buylinks);
        rvBuyLinkView.setLayoutManager(new LinearLayoutManager(this));
        // Each row after the first gets a gap of 10 dp above it, converted to pixels by dp2px.
        rvBuyLinkView.addItemDecoration(new SpaceItemDecoration((int) dp2px(10.0F)));
        rvAdapter = new CommonAdapter<BuyLink>(this, R.layout.list_item_buylink, buyLinks) {
            @Override
            protected void convert(ViewHolder holder, BuyLink buyLink, int position) {
                ImageView imgLogo = (ImageView) holder.getView(R.id.img_logo);
                Picasso.with(getApplicationContext())
                        .load(buyLink.getPlatform().getLogoImageUrl())
                        .fit()
                        .placeholder(R.drawable.icon_buylink_def_logo)
                        .into(imgLogo);
                holder.setText(R.id.textView_platform, buyLink.getPlatform().getName());
                holder.setText(R.id.textView_price, buyLink.getPrice());

                if (buyLink.isHasDescription()) {
                    holder.setVisible(R.id.ll_desc, true);
                    holder.getView(R.id.view_dash_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    holder.setText(R.id.tv_desc, buyLink.getDescription());
                } else {
                    // Rows are recycled, so the block has to be hidden explicitly; otherwise a row
                    // without a description would keep the one from the previous link.
                    holder.setVisible(R.id.ll_desc, false);
                }
            }
        };
        rvBuyLinkView.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<BuyLink>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, BuyLink buyLink, int position) {
                // The presenter gets the link and its position; clickOnBuyLink is the view method
                // it can call back to open a URL.
                presenter.clickOnItem(buyLink, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, BuyLink buyLink, int position) {
                return false;
            }
        });
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new BuyLinkPresenterImpl(this, ((DataManager) getApplicationContext()));
        }
    }

    @Override
    public void showBuyLinks(List<BuyLink> buyLinkList) {
        // Each call replaces the whole list rather than appending to it.
        buyLinks.clear();
        buyLinks.addAll(buyLinkList);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickOnBuyLink(String url) {
        String jd = "jd.com";
        // A match anywhere in the URL string counts, so any URL containing "jd.com" takes the
        // Kepler branch.
        if (url.contains(jd)) {
            // JD links open in the Kepler SDK web view; the url is escaped as a JSON string
            KeplerApiManager.getWebViewService().openWebViewPage("{\"type\": \"4\",\"url\":" + JSONObject.quote(url) + "}");
        } else {
            // Every other URL opens in WebViewActivity, started for a result with request code 1.
            startActivityForResult(WebViewActivity.getIntentByURL(BuyLinkActivity.this, url, null), 1);
        }
    }

    /**
     * Adds vertical space between rows without a gap above the first row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets no top offset, so n rows get n−1 gaps; for example, three rows get
            // two gaps of space pixels.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;

        }

    }
}
