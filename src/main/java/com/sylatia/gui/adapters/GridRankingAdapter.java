/*
 * Lays out ranking cards in a grid sized for three columns. Each card shows its item and review
 * counts, a background image and an optional badge. The constructor computes the column width once
 * from the screen width minus a dp gap. convert sizes each card's image from that width, loads the
 * images with Picasso and routes taps to an optional listener.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.model.business.Ranking;
import com.sylatia.presenter.inpl.OnRankingItemClickListener;
import com.sylatia.util.CommonUtils;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class GridRankingAdapter extends CommonAdapter<Ranking> {
    private Context context;
    //占位间隙
    private int totalGap = 40;
    //屏幕宽度
    private int windowWidth;
    //图片的宽度
    private int imageWidth;
    private OnRankingItemClickListener onRankingItemClickListener;

    public GridRankingAdapter(Context context, List<Ranking> datas, OnRankingItemClickListener onRankingItemClickListener) {
        super(context, R.layout.item_ranking_of_all, datas);
        this.context = context;
        this.onRankingItemClickListener = onRankingItemClickListener;
        windowWidth = CommonUtils.getWindowWidth(context);
        // The 40 dp gap is converted to px in place. At density 3 it becomes 120 px.
        totalGap = (int) CommonUtils.dp2px(context, totalGap);
        // On a 1080 px screen at density 3, this gives (1080 - 120) / 3 = 320 px per column.
        imageWidth = (windowWidth - totalGap) / 3;
    }

    //根据数据完成item视图的布局
    @Override
    protected void convert(ViewHolder viewHolder, final Ranking item, int position) {
        // The title is always cleared, so a recycled card never shows text from an earlier item.
        viewHolder.setText(R.id.tv_item_ranking_title, "");
        int thingCount = item.getThingCount();
        String tCount;
        // Counts above 999 are capped: 1000 shows "999+", while 999 shows "999".
        if (thingCount > 999) {
            tCount = "999+";
        } else {
            tCount = String.valueOf(thingCount);
        }
        viewHolder.setText(R.id.tv_thing_num, tCount);
        int reviewCount = item.getReviewCount();
        String rCount;
        if (reviewCount > 999) {
            rCount = "999+";
        } else {
            rCount = String.valueOf(reviewCount);
        }
        viewHolder.setText(R.id.tv_review_num, rCount);

        ImageView imgBg = viewHolder.getView(R.id.img_item_ranking_bg);
        ViewGroup.LayoutParams lp = imgBg.getLayoutParams();
        // Sets a 4:3 image, so a 320 px column gives a 240 px background height.
        lp.height = imageWidth * 3 / 4;
        imgBg.setLayoutParams(lp);

        // The image is resized to exactly the column width and computed height, then
        // center-cropped to fill it.
        Picasso.with(context)
                .load(item.getThumbnailImageUrl())
                .resize(imageWidth, lp.height)
                .centerCrop()
                .placeholder(R.drawable.img_ranking_empty_status)
                .into(imgBg);
        ImageView imgMark = viewHolder.getView(R.id.img_mark);
        String markImgUrl = item.getBadgeUrl();
        if (!TextUtils.isEmpty(markImgUrl)) {
            imgMark.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(markImgUrl)
                    .fit()
                    .into(imgMark);
        } else {
            // A recycled card can still hold an earlier badge, so a missing badge URL must hide
            // the view.
            imgMark.setVisibility(View.GONE);
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then taps do nothing.
                if (onRankingItemClickListener != null) {
                    onRankingItemClickListener.clickItem(item);
                }
            }
        });
    }
}
