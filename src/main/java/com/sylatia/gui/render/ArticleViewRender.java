/*
 * Fills a list row with an Article's title, like count, hit count, like state and featured image,
 * either as a ViewRender or through its static methods. Instance calls pass the layout and image
 * size given at construction to the static getView, and the two-size overload uses a fixed author
 * layout. getNewView builds each row once and stores its child views in keyed tags, and a row is
 * reused only when its id matches the requested layout.
 */
package com.sylatia.gui.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.business.Article;
import com.squareup.picasso.Picasso;

public class ArticleViewRender implements ViewRender {

    Context context;
    int imageWidth;
    int imageHeight;
    int layoutResId;
    public ArticleViewRender(Context context, int imageWidth, int imageHeight, int layoutResId) {

        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.layoutResId = layoutResId;
    }
    @Override
    public View getView(Object object, View view, ViewGroup viewGroup) {
        return getView(context, (Article) object, view, viewGroup, layoutResId, imageWidth, imageHeight);
    }

    /**
     * Uses the list_item_article_list_author layout; callers that need another layout use the
     * overload below.
     */
    public static View getView(Context context,Article article, View view, ViewGroup viewGroup, int imageWidth, int imageHeight) {
        return getView(context, article, view, viewGroup, R.layout.list_item_article_list_author, imageWidth, imageHeight);
    }

    public static View getView(Context context,Article article, View view, ViewGroup viewGroup, int layoutResId, int imageWidth, int imageHeight) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A null article gets a fresh subview_no_items view instead of a row, and the passed view
        // is not reused.
        if (article == null) {
            return  layoutInflater.inflate(R.layout.subview_no_items, null);
        } else {

            // getNewView sets each row's id to its layout id, so a recycled view built from a
            // different layout, or any view not made here, is replaced instead of being read for
            // tags it lacks.
            if (view == null || view.getId() != layoutResId) {
                view = getNewView(context, layoutResId);
            }

            TextView mainTitle = ((TextView)view.getTag(R.id.textView_article_main_title));
            ImageView articleHeadImage = ((ImageView) view.getTag(R.id.imageView_article_top_image));
            TextView numLikes = (TextView) view.getTag(R.id.textView_article_num_liked);
            TextView numReviews = (TextView) view.getTag(R.id.textView_num_reviews);
            ImageView likeView = (ImageView) view.getTag(R.id.imageView_article_like);

            mainTitle.setText(article.getTitle());
            // The counts are joined to an empty string so setText gets text and not an int, which
            // it would take as a string resource id.
            numLikes.setText("" + article.getLikeCount());
            numReviews.setText("" + article.getHitCount());
            if (article.isLiked()) {
                likeView.setImageResource(R.drawable.home_card_img_heart_hl);
            } else {
                likeView.setImageResource(R.drawable.home_card_img_heart_nor);
            }

            // Picasso loads the featured image scaled to the renderer's size and center-cropped,
            // and shows loading_placeholder until the image arrives.
            Picasso.with(context)
                    .load(article.getFeaturedImageUrl())
                    .resize(imageWidth, imageHeight)
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .into(articleHeadImage);
            return view;
        }
    }

    /**
     * The tags are keyed by the child views' own ids, so getView can fetch them from a recycled
     * row without another findViewById.
     */
    private static View getNewView(Context context, int layoutResId) {
        View newView = View.inflate(context, layoutResId, null);
        newView.setId(layoutResId);

        TextView mainTitle = ((TextView)newView.findViewById(R.id.textView_article_main_title));
        ImageView articleHeadImage = ((ImageView) newView.findViewById(R.id.imageView_article_top_image));
        TextView numLikes = (TextView) newView.findViewById(R.id.textView_article_num_liked);
        TextView numReviews = (TextView) newView.findViewById(R.id.textView_num_reviews);
        ImageView likeView = (ImageView) newView.findViewById(R.id.imageView_article_like);

        newView.setTag(R.id.textView_article_main_title, mainTitle);
        newView.setTag(R.id.imageView_article_top_image, articleHeadImage);
        newView.setTag(R.id.textView_article_num_liked, numLikes);
        newView.setTag(R.id.textView_num_reviews, numReviews);
        newView.setTag(R.id.imageView_article_like, likeView);
        return newView;
    }

    @Override
    public View getNewView() {
        return getNewView(context, layoutResId);
    }

}
