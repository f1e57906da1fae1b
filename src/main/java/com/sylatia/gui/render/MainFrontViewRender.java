/*
 * Binds a Front to a card row that shows a title, an optional subtitle, the like state, like and
 * hit counts, and a featured image over a placeholder. The instance getView passes the stored
 * activity and image size to the static method. A new row is inflated only when no view is passed:
 * its child views are stored in keyed tags and its image heights are set to the requested height,
 * and any view that is passed in must already carry those tags. The placeholder stays visible
 * until Picasso reports a successful load.
 */
package com.sylatia.gui.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.Front;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MainFrontViewRender implements ViewRender {

    /**
     * Prefix for the Picasso request tag that getView builds for each image view.
     */
    public static final String PICASSO_TAG = "PICASSO_TAG";
    ActivityBase activityBase;
    int imageWidth;
    int imageHeight;

    public MainFrontViewRender(ActivityBase activityBase, int imageWidth, int imageHeight) {
        this.activityBase = activityBase;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }


    @Override
    public View getView(Object object, View view, ViewGroup viewGroup) {
        return getView(activityBase, (Front) object, view, viewGroup, imageWidth, imageHeight);
    }


    public static View getView(ActivityBase activity, Front front, View view, ViewGroup viewGroup, int imageWidth, int imageHeight) {

        if (front == null) {
            // A null front gets an empty View, and the passed view is not used.
            return new View(activity);
        } else {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            TextView mainTitle;
            TextView subTitle;
            ImageView frontHeadImage;
            ImageView frontHeadImagePlaceHolder;
            TextView numLikes;
            TextView numReviews;
            ImageView likeView;

            if (view == null) {
                view = layoutInflater.inflate(R.layout.main_list_item, null);
                mainTitle = ((TextView)view.findViewById(R.id.textView_front_main_title));
                subTitle = ((TextView)view.findViewById(R.id.textView_front_subtitle));
                frontHeadImage = ((ImageView) view.findViewById(R.id.imageView_front_top_image));
                frontHeadImagePlaceHolder = (ImageView) view.findViewById(R.id.imageView_placeholder);
                numLikes = (TextView) view.findViewById(R.id.textView_front_num_liked);
                numReviews = (TextView) view.findViewById(R.id.textView_num_reviews);
                likeView = (ImageView) view.findViewById(R.id.imageView_front_like);

                view.setTag(R.id.textView_front_main_title, mainTitle);
                view.setTag(R.id.textView_front_subtitle, subTitle);
                view.setTag(R.id.imageView_front_top_image, frontHeadImage);
                view.setTag(R.id.textView_front_num_liked, numLikes);
                view.setTag(R.id.textView_num_reviews, numReviews);
                view.setTag(R.id.imageView_front_like, likeView);
                view.setTag(R.id.imageView_placeholder, frontHeadImagePlaceHolder);

                // Only the height is set, and only once for each new row; a reused row keeps the
                // height it was given when inflated, so a later call with a different imageHeight
                // does not resize it.
                ViewGroup.LayoutParams lp = frontHeadImage.getLayoutParams();
                lp.height= imageHeight;
                frontHeadImage.setLayoutParams(lp);

                lp = frontHeadImagePlaceHolder.getLayoutParams();
                lp.height= imageHeight;
                frontHeadImagePlaceHolder.setLayoutParams(lp);
            } else {
                mainTitle = ((TextView)view.getTag(R.id.textView_front_main_title));
                subTitle = ((TextView)view.getTag(R.id.textView_front_subtitle));
                frontHeadImage = ((ImageView) view.getTag(R.id.imageView_front_top_image));
                numLikes = (TextView) view.getTag(R.id.textView_front_num_liked);
                numReviews = (TextView) view.getTag(R.id.textView_num_reviews);
                likeView = (ImageView) view.getTag(R.id.imageView_front_like);
                frontHeadImagePlaceHolder = (ImageView) view.getTag(R.id.imageView_placeholder);
            }

            mainTitle.setText(front.getTitle());
            subTitle.setText(front.getSubTitle());
            // A null or empty subtitle collapses the line with GONE so it takes no space; the else
            // branch shows it again, because rows are reused between fronts.
            if (front.getSubTitle() == null || front.getSubTitle().length() == 0) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
            }

            if (front.isLiked()) {
                likeView.setImageResource(R.drawable.home_card_img_heart_hl);
            } else {
                // Unliked cards use heart_white_sm here, while the article renderer uses
                // home_card_img_heart_nor.
                likeView.setImageResource(R.drawable.heart_white_sm);
            }
            numLikes.setText("" + front.getLikeCount());
            numReviews.setText("" + front.getHitCount());

            // The placeholder is shown again before each load, because a reused row may have
            // hidden it when an earlier image arrived.
            frontHeadImagePlaceHolder.setVisibility(View.VISIBLE);
            final ImageView placeholder = frontHeadImagePlaceHolder;
            Picasso.with(activity)
                    .load(front.getFeaturedImageUrl())
                    .tag(PICASSO_TAG + frontHeadImage.hashCode())
                    .resize(imageWidth, imageHeight)
                    .centerCrop()
                    .into(frontHeadImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            placeholder.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
        return view;
    }

    @Override
    public View getNewView() {
        return null;
    }
}
