/*
 * Fills a cell of the related-articles grid with an article's image, cropped to a square, and its
 * title. It reuses the given row view when there is one.
 */
package com.sylatia.gui.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.Article;
import com.squareup.picasso.Picasso;

/**
 * A cell of the related-articles grid: the article's square image and its title.
 */
public class RelativeArticleRender {

    public static View getView(ActivityBase activity, Article article, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = activity.getLayoutInflater().inflate(R.layout.rela_article_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_rela_article);
        TextView titleView = (TextView) view.findViewById(R.id.textView_rela_article);
        // A null article leaves whatever the reused view showed.
        if (article != null) {
            // The dim_153 resource in pixels is used for both sides, so the image is resized to a
            // square and centre-cropped.
            int size = activity.getResources().getDimensionPixelSize(R.dimen.dim_153);
            Picasso.with(activity).load(article.getFeaturedImageUrl()).resize(size, size).centerCrop()
                    .placeholder(R.drawable.loading_placeholder).into(imageView);
            titleView.setText(article.getTitle());
        }
        return view;
    }
}
