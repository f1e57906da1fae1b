/*
 * Abstract base for screens that show a full-screen image overlay. The overlay holds a ViewPager,
 * a "current/total" counter, a download button and a close button. showReviewBigImg copies the
 * given images, makes the overlay visible, installs a fresh pager adapter and jumps to the
 * requested page. Back presses close the overlay before they leave the activity. Subclass layouts
 * must contain the overlay view ids looked up in initViewPager.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.adapters.ImageShowPagerAdapter;
import com.sylatia.model.business.ImageBean;
import com.sylatia.tools.ImageDownloadTarget;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.ReviewImageShowView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageShowActivityBase extends ActivityBase implements ReviewImageShowView {

    protected static final int LOGIN_REQUEST = 1003;

    protected RelativeLayout overlayRLayout;
    protected ViewPager overlayViewPager;
    protected TextView overlayTextNum;
    protected ImageView overlayDownloadBtn;
    protected ImageView overlayOffBtn;

    /**
     * Local copy of the images being shown. It is read by the counter, the download button and the
     * pager adapter.
     */
    protected List<ImageBean> imageBeanList = new ArrayList<>();

    protected ImageShowPagerAdapter viewPagerAdapter;

    @Override
    public void initializeView(Bundle savedInstance) {

        // Only wires the overlay. This override does not call super.initializeView.
        initViewPager();
    }

    private void initViewPager() {

        overlayRLayout = (RelativeLayout) findViewById(R.id.rl_thing_details_overlay);
        overlayViewPager = (ViewPager) findViewById(R.id.viewpager_thing_details_review_image);
        overlayTextNum = (TextView) findViewById(R.id.tv_thing_details_overlay_num);
        overlayDownloadBtn = (ImageView) findViewById(R.id.img_thing_details_overlay_download_btn);
        overlayOffBtn = (ImageView) findViewById(R.id.img_thing_details_overlay_off_btn);

        overlayViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page index 2 of 5 images shows "3/5".
                overlayTextNum.setText((position + 1) + "/" + imageBeanList.size());
            }
        });

        // A single Target is created once and reused for every download click. Keeping it
        // referenced by the listener keeps it alive while Picasso loads into it.
        final Target target = new ImageDownloadTarget(this);

        overlayDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TShow.shortTime(getApplicationContext(), "开始下载...");
                // Downloads the original-size image of whichever page is currently showing.
                String url = imageBeanList.get(overlayViewPager.getCurrentItem())
                        .getOriginal().getImageUrl();
                Picasso.with(getApplicationContext()).load(url).into(target);
            }
        });

        overlayOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goneOverlay();
            }
        });
    }

    private void goneOverlay() {
        // Hides the overlay and drops the adapter field. The next showReviewBigImg call builds a
        // new adapter anyway.
        viewPagerAdapter = null;
        overlayRLayout.setVisibility(View.GONE);
    }

    @Override
    public void showReviewBigImg(List<ImageBean> imageBeanList, int position) {
        // A null list leaves the copy empty.
        this.imageBeanList.clear();
        if (imageBeanList != null) {
            this.imageBeanList.addAll(imageBeanList);
        }

        overlayRLayout.setVisibility(View.VISIBLE);

        // Set directly because onPageSelected does not fire for the page that is already current,
        // such as position 0 on a new adapter.
        overlayTextNum.setText((position + 1) + "/" + this.imageBeanList.size());

        // A new adapter is built on every call over the copied list, so later changes to the
        // caller's list do not affect the pager.
        overlayViewPager.setAdapter(viewPagerAdapter = new ImageShowPagerAdapter(getApplicationContext(), this.imageBeanList));
        overlayViewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {

        // 看大图，退出操作
        if (overlayRLayout.getVisibility() == View.VISIBLE) {
            // While the overlay is open, back only closes it and keeps the activity.
            goneOverlay();
        } else {
            super.onBackPressed();
        }
    }
}
