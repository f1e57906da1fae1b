/*
 * Static helpers fill the middle block of a feed row: text, plus a rating and image grid for
 * reviews and an image grid for posts. renderComment and renderReview take the text from the
 * Dynamic itself, while renderPost takes it from the dynamic's object. renderReview also reads the
 * rating from the object. The grid gets a new GridImageViewAdapter on every bind, with the
 * presenter passed in.
 */
package com.sylatia.gui.adapters.util;

import android.content.Context;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.adapters.GridImageViewAdapter;
import com.sylatia.model.business.Dynamic;
import com.sylatia.model.business.ImageBean;
import com.sylatia.presenter.intf.OnReviewImage;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :用于渲染正文内容
 */
public class DynamicItemContentRender {

    public static void renderComment(Context context, ViewHolder holder, Dynamic dynamic) {
        TextView content = holder.getView(R.id.item_dynamic_content_text);
        content.setText(dynamic.getContent());
    }

    public static void renderReview(Context context, ViewHolder holder, Dynamic dynamic, OnReviewImage presenter) {
        TextView content = holder.getView(R.id.item_dynamic_content_text);
        RatingBar ratingValue = holder.getView(R.id.item_dynamic_content_rating);
        GridView gridView = holder.getView(R.id.item_dynamic_content_rgv);

        content.setText(dynamic.getContent());
        // The rating comes from the review object, while the text shown above comes from the
        // dynamic itself.
        ratingValue.setRating(dynamic.getObject().getRatingValue());

        // Copying into a new list turns a null image list into an empty one, so the adapter always
        // gets a non-null list. For example, a review with no images shows an empty grid.
        List<ImageBean> list = new ArrayList<>();
        if (dynamic.getObject().getImages() != null) {
            list.addAll(dynamic.getObject().getImages());
        }
        gridView.setAdapter(new GridImageViewAdapter(context, list, presenter));
    }

    public static void renderPost(Context context, ViewHolder holder, Dynamic dynamic, OnReviewImage presenter) {
        TextView content = holder.getView(R.id.item_dynamic_content_text);
        GridView gridView = holder.getView(R.id.item_dynamic_content_rgv);
        // Unlike renderReview, the text is the post object's content, not the dynamic's own
        // content.
        content.setText(dynamic.getObject().getContent());
        List<ImageBean> list = new ArrayList<>();
        if (dynamic.getObject().getImages() != null) {
            list.addAll(dynamic.getObject().getImages());
        }
        gridView.setAdapter(new GridImageViewAdapter(context, list, presenter));

    }
}
