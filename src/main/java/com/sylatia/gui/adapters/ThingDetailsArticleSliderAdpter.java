/*
 * Builds the pages of an InfinitePagerAdapter that slides through articles on a thing's page. Each
 * getView inflates the article list row, hides its bottom bar, fills in the title, like count and
 * hit count, and loads the featured image cropped to the window width. Each call also resets the
 * pager's height to 122dp, so the pager's size comes from this adapter rather than its layout.
 */
package com.sylatia.gui.adapters;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.widget.InfinitePagerAdapter;
import com.sylatia.model.business.Article;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.squareup.picasso.Picasso;

public class ThingDetailsArticleSliderAdpter extends InfinitePagerAdapter<Article> {

    private ActivityBase activity;
    ViewPager pager;

    public ThingDetailsArticleSliderAdpter(ActivityBase activity, ViewPager pager) {
        super(pager);
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    protected View getView(int position, Article item) {
        View view = null;
        view = LayoutInflater.from(activity).inflate(R.layout.list_item_article_list_author, null);
        TextView mainTitle=(TextView)view.findViewById(R.id.textView_article_main_title);
        ImageView articleHeadImage=(ImageView)view.findViewById(R.id.imageView_article_top_image);
        TextView numLikes=(TextView)view.findViewById(R.id.textView_article_num_liked);
        TextView numReviews=(TextView)view.findViewById(R.id.textView_num_reviews);
        view.findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);

        L.d("Article",GsonUtil.getGsonObject().toJson(item));
        mainTitle.setText(item.getTitle());
        numLikes.setText(""+item.getLikeCount());
        // The view named for reviews is filled with the article's hit count.
        numReviews.setText(""+item.getHitCount());

        int imageWidth1=activity.getWindowWidth();
        // The division is done before the multiplication, so 1080 becomes 1080 / 6 * 5 = 900, and
        // widths not divisible by 6 are rounded down first.
        int imageHeight1=imageWidth1/6*5;
        Picasso.with(activity).load(item.getFeaturedImageUrl())
            .resize(imageWidth1,imageHeight1)
            .centerCrop()
            .placeholder(R.drawable.loading_placeholder)
            .into(articleHeadImage);
        android.view.ViewGroup.LayoutParams params=pager.getLayoutParams();
        // Applied on every page creation, with the same value each time, so repeating it does not
        // change the pager.
        params.height= (int) activity.dp2px(122);
        pager.setLayoutParams(params);
        return view;
    }

}
