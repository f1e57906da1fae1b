/*
 * Binds a Thing to a list row and fills in its featured image, like icon, brand name, title, price
 * and like count. getNewView inflates the layout, stamps the root with the layout resource id and
 * caches each child view as a tag under its own id. getView reuses convertView only when its id
 * equals the requested layout id, and otherwise it builds a fresh row. The instance form keeps an
 * activity and a layout id and forwards both to the static methods.
 */
package com.sylatia.gui.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.Thing;
import com.squareup.picasso.Picasso;

public class CategoryThingViewRender implements ViewRender {

	public static View getView(ActivityBase context, Thing thing,
			View convertView, ViewGroup parent) {
		// Uses the category list item layout as the default row layout.
		return getView(context, thing, convertView, parent,
				R.layout.list_item_thing_list_category);
	}

	public static View getView(ActivityBase context, Thing thing,
			View convertView, ViewGroup parent, int rid) {
		// A null thing gets a freshly inflated "no items" view, whose id is not set to rid, so the
		// id check below never reuses it as a thing row.
		if (thing == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.subview_no_items, null);
			return convertView;
		}

		View thingView;
		ImageView thingImage;
		TextView brandNameText;
		TextView thingNameText;
		TextView thingPriceText;
		TextView countText;
		ImageView likeImage;
		// For example, a row built with rid R.layout.list_item_thing_list_category carries that
		// value as its id and is reused when the same rid is passed again. A row built from
		// another layout fails the check and is replaced.
		if (convertView != null
				&& convertView.getId() == rid) {
			thingView = convertView;
		} else
			thingView = getNewView(context, rid);

		// thingImage, brandNameText, thingNameText, thingPriceText, countText,
		// likeImage
		thingImage = (ImageView) thingView
				.getTag(R.id.imageView_thing_image);
		brandNameText = (TextView) thingView
				.getTag(R.id.textView_thing_brand);
		thingNameText = (TextView) thingView
				.getTag(R.id.textView_thing_title);
		thingPriceText = (TextView) thingView
				.getTag(R.id.textView_thing_price);
		countText = (TextView) thingView
				.getTag(R.id.textView_thing_like_count);
		likeImage = (ImageView) thingView
				.getTag(R.id.imageView_thing_like);

		// The image is a center-cropped square half the window width on a side. Picasso binds the
		// request to this view, so a recycled row shows the new thing's image and not an older
		// one.
		Picasso.with(context)
				.load(thing.getFeaturedImageUrl())
				.resize(context.getWindowWidth() / 2, context.getWindowWidth() / 2)
				.centerCrop().placeholder(R.drawable.loading_placeholder)
				.into(thingImage);
		if (thing.isLiked()) {
			likeImage.setImageResource(R.drawable.home_card_img_heart_hl);
		} else {
			likeImage.setImageResource(R.drawable.home_card_img_heart_nor);
		}
		brandNameText.setText(thing.getBrand().getName());
		thingNameText.setText(thing.getName());
		thingPriceText.setText(thing.getPrice());
		// Concatenating with "" turns the int into text, because setText(int) would treat the
		// number as a string resource id.
		countText.setText("" + thing.getLikeCount());

		return thingView;
	}

	private static View getNewView(Context context, int rid) {
		View thingView;
		ImageView thingImage;
		TextView brandNameText;
		TextView thingNameText;
		TextView thingPriceText;
		TextView countText;
		ImageView likeImage;
		// Setting the root id to rid is the marker that getView checks, and the tags below let
		// getView skip findViewById on reuse.
		thingView = View.inflate(context, rid, null);
		thingView.setId(rid);
		thingImage = (ImageView) thingView
				.findViewById(R.id.imageView_thing_image);
		brandNameText = (TextView) thingView
				.findViewById(R.id.textView_thing_brand);
		thingNameText = (TextView) thingView
				.findViewById(R.id.textView_thing_title);
		thingPriceText = (TextView) thingView
				.findViewById(R.id.textView_thing_price);
		countText = (TextView) thingView
				.findViewById(R.id.textView_thing_like_count);
		likeImage = (ImageView) thingView
				.findViewById(R.id.imageView_thing_like);

		thingView.setTag(R.id.imageView_thing_image, thingImage);
		thingView.setTag(R.id.textView_thing_brand, brandNameText);
		thingView.setTag(R.id.textView_thing_title, thingNameText);
		thingView.setTag(R.id.textView_thing_price, thingPriceText);
		thingView.setTag(R.id.textView_thing_like_count, countText);
		thingView.setTag(R.id.imageView_thing_like, likeImage);

		return thingView;
	}

	ActivityBase activityBase;
	int resId;

	public CategoryThingViewRender(ActivityBase activityBase, int rid) {
		this.activityBase = activityBase;
		resId = rid;
	}

	@Override
	public View getView(Object Object, View convertView, ViewGroup parent) {
		return getView(activityBase, (Thing) Object, convertView, parent,
				resId);
	}

	@Override
	public View getNewView() {
		// Builds an empty row for the stored layout without binding any data.
		return getNewView(activityBase, resId);
	}

}
