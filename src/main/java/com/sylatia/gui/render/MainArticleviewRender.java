/*
 * Binds an Article to a card row with title, subtitle, excerpt, like icon, like and hit counts,
 * and a featured image at a fixed size. A null convertView causes the article layout to be
 * inflated, its children cached as tags, and the head image and its placeholder set to
 * imageHeight. A non-null convertView has its children read back from those tags. A placeholder
 * covers the head image until Picasso reports a successful load. The instance form holds the
 * activity and the image size and forwards them.
 */
package com.sylatia.gui.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.Article;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MainArticleviewRender implements ViewRender {

	/**
	 * Each load is tagged with this prefix plus the head image's hash code, so requests can be
	 * grouped by tag in Picasso.
	 */
	public static final String PICASSO_TAG = "PICASSO_TAG";

	public static View getView(final ActivityBase context, Article article,
			View convertView, ViewGroup parent, final int imageWidth,
			final int imageHeight) {

		// A null article yields a bare View with no tags.
		if (article == null) {
			convertView = new View(context);
			return convertView;
		}
		LayoutInflater li = context.getLayoutInflater();

		View view = convertView;
		TextView mainTitle;
		TextView subTitle;
		ImageView articleHeadImage;
		TextView numberOfLikes;
		TextView numberOfReviews;
		TextView articleAbstract;
		final ImageView placeholer;
		ImageView likeView;
		// Any non-null convertView is assumed to have been built by this method, because its tags
		// are read with no check.
		if (view == null) {
			// Create a new holder view
			view = li.inflate(R.layout.list_item_article_list, null);

			mainTitle = (TextView) view
					.findViewById(R.id.textView_article_main_title);
			subTitle = (TextView) view
					.findViewById(R.id.textView_article_subtitle);
			articleHeadImage = (ImageView) view
					.findViewById(R.id.imageView_article_top_image);
			placeholer = (ImageView) view.findViewById(R.id.imageView_placeholder);
			numberOfLikes = (TextView) view
					.findViewById(R.id.textView_article_num_liked);
			numberOfReviews = (TextView) view
					.findViewById(R.id.textView_num_reviews);
			articleAbstract = (TextView) view
					.findViewById(R.id.textView_article_abstract);
			likeView = (ImageView) view.findViewById(R.id.imageView_article_like);

			view.setTag(R.id.textView_article_main_title, mainTitle);
			view.setTag(R.id.textView_article_subtitle, subTitle);
			view.setTag(R.id.imageView_article_top_image, articleHeadImage);
			view.setTag(R.id.textView_article_num_liked, numberOfLikes);
			view.setTag(R.id.textView_num_reviews, numberOfReviews);
			view.setTag(R.id.textView_article_abstract, articleAbstract);
			view.setTag(R.id.imageView_article_like, likeView);
			view.setTag(R.id.imageView_placeholder, placeholer);

			// Heights are set only at inflation, so a reused row keeps the height from when it was
			// created.
			ViewGroup.LayoutParams lp = articleHeadImage.getLayoutParams();

			lp.height = imageHeight;
			articleHeadImage.setLayoutParams(lp);

			lp = placeholer.getLayoutParams();

			lp.height = imageHeight;
			placeholer.setLayoutParams(lp);
		} else {
			mainTitle = (TextView) view
					.getTag(R.id.textView_article_main_title);
			subTitle = (TextView) view.getTag(R.id.textView_article_subtitle);
			articleHeadImage = (ImageView) view
					.getTag(R.id.imageView_article_top_image);

			numberOfLikes = (TextView) view
					.getTag(R.id.textView_article_num_liked);
			numberOfReviews = (TextView) view
					.getTag(R.id.textView_num_reviews);
			articleAbstract = (TextView) view
					.getTag(R.id.textView_article_abstract);
			likeView = (ImageView) view.getTag(R.id.imageView_article_like);
			placeholer = (ImageView) view.getTag(R.id.imageView_placeholder);
		}

		// Texts
		mainTitle.setText(article.getTitle());
		subTitle.setText(article.getSubTitle());
		// An empty or null subtitle is GONE so it takes no space, and the same rule applies to the
		// excerpt below.
		if (article.getSubTitle() == null
				|| article.getSubTitle().length() == 0) {
			subTitle.setVisibility(View.GONE);
		} else
			subTitle.setVisibility(View.VISIBLE);

		articleAbstract.setText(article.getExcerpt());
		if (article.getExcerpt() == null || article.getExcerpt().length() == 0) {
			articleAbstract.setVisibility(View.GONE);
		} else
			articleAbstract.setVisibility(View.VISIBLE);

		if (article.isLiked()) {
			likeView.setImageResource(R.drawable.home_card_img_heart_hl);
		} else {
			likeView.setImageResource(R.drawable.heart_white_sm);
		}
		// Concatenating with "" gives text, because an int passed to setText would be read as a
		// resource id.
		numberOfLikes.setText(article.getLikeCount() + "");
		numberOfReviews.setText(article.getHitCount() + "");

		// load Image
		placeholer.setVisibility(View.VISIBLE);
		// The placeholder was just made visible, so it covers a recycled row's old image until
		// this load succeeds.
		ImageView view1 = placeholer;
		Picasso.with(context)
				.load(article.getFeaturedImageUrl())
				.tag(PICASSO_TAG + articleHeadImage.hashCode())
				.resize(imageWidth, imageHeight).centerCrop()
				.into(articleHeadImage, new Callback() {

					@Override
					public void onSuccess() {
						// INVISIBLE keeps the placeholder's layout space, and on error it stays
						// visible over the head image.
						view1.setVisibility(View.INVISIBLE);

					}

					@Override
					public void onError() {

					}
				});
		return view;
	}

	ActivityBase activityBase;
	int imageWidth;
	int imageHeight;

	/**
	 * The width and height are in pixels, and they feed Picasso's resize and the layout heights.
	 */
	public MainArticleviewRender(ActivityBase activityBase, int width,
			int height) {
		this.activityBase = activityBase;
		imageWidth = width;
		imageHeight = height;
	}

	@Override
	public View getView(Object Object, View convertView, ViewGroup parent) {
		return getView(activityBase, (Article) Object, convertView, parent,
				imageWidth, imageHeight);
	}

	@Override
	public View getNewView() {
		return null;
	}

}
