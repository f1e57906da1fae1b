/*
 * Shows image thumbnails in a grid sized for four columns, with each cell's height set to the
 * computed column width. The constructor measures the screen once, and convert applies that size
 * to every recycled cell. A tap hands the whole list and the tapped position to the review
 * presenter.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.model.business.ImageBean;
import com.sylatia.presenter.intf.OnReviewImage;
import com.sylatia.util.CommonUtils;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class GridImageViewAdapter extends CommonAdapter<ImageBean> {
    private Context context;
    //占位间隙
    private int totalGap = 39;
    //屏幕宽度
    private int windowWidth;
    //图片的宽度
    private int imageWidth;
    private List<ImageBean> datas;
    private OnReviewImage presenter;

    public GridImageViewAdapter(Context context, List<ImageBean> datas, OnReviewImage reviewImagePresenter) {
        super(context, R.layout.layout_item_image_view, datas);
        this.context = context;
        this.datas = datas;
        this.presenter = reviewImagePresenter;
        windowWidth = CommonUtils.getWindowWidth(context);
        // The gap is converted from dp to px and replaces the dp value. At density 3, the 39 dp
        // gap becomes 117 px.
        totalGap = (int) CommonUtils.dp2px(context, totalGap);
        // On a 1080 px screen at density 3, this gives (1080 - 117) / 4 = 240 px per image (the
        // 240.75 result is truncated).
        imageWidth = (windowWidth - totalGap) / 4;
    }

    //根据数据完成item视图的布局
    @Override
    protected void convert(ViewHolder viewHolder, ImageBean item, final int position) {
        ImageView imageView = viewHolder.getView(R.id.img_item);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Only the height is forced, so each cell's height matches one column's computed width.
        lp.height = imageWidth;
        imageView.setLayoutParams(lp);
        Picasso.with(context).load(item.getThumbnail().getImageUrl())
                .fit().placeholder(R.drawable.loading_placeholder).into(imageView);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list rather than one item, so the presenter can page through
                // every image starting at the tapped one.
                presenter.clickOnReviewImage(datas, position);
            }
        });
    }
}
