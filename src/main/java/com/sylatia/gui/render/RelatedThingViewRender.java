/*
 * Binds a Thing into a related-things cell with its cover, brand, name, price, like count, like
 * icon and a recommendation badge. The cover height comes from a static width that the constructor
 * computes from the window width, so the static getView methods depend on an instance having been
 * built first. Cells are reused when convertView carries the cover tag, and otherwise getNewView
 * inflates the layout and caches its children as tags. The instance form passes its activity and
 * the default layout.
 */
package com.sylatia.gui.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.Thing;
import com.squareup.picasso.Picasso;

public class RelatedThingViewRender implements ViewRender {

	/**
	 * The width is static, so every instance shares it and each new constructor call overwrites
	 * it. It stays 0 until one runs.
	 */
	private static int thingsCoverImgWidth;

	int resId = R.layout.layout_item_tag_details_things;
	ActivityBase activityBase;

	public RelatedThingViewRender(ActivityBase activity) {

		this.activityBase = activity;
		int rootWidth = activityBase.getWindowWidth();

		// The window width loses three gaps of dp2px(10) and is then halved. For example, if the
		// window is 1080 and dp2px(10) returns 30, the result is (1080 - 90) / 2 = 495.
		thingsCoverImgWidth = (int) ((rootWidth - activityBase.dp2px(10) * 3) / 2.0f);
	}

	public static View getView(ActivityBase context, Thing thing,
			View convertView, ViewGroup parent) {
		// Uses layout_item_tag_details_things as the default layout.
		return getView(context, thing, convertView, parent,
				R.layout.layout_item_tag_details_things);
	}

	public static View getView(ActivityBase context, Thing thing,
			View convertView, ViewGroup parent, int rid) {

		// A null thing gets a "no items" view with no holder tags, so it is never taken for a
		// reusable cell.
		if (thing == null) {
			convertView = View.inflate(context, R.layout.subview_no_items, null);
			return convertView;
		}

		View view;
		ImageView thingImage;
		TextView brandNameText;
		TextView thingNameText;
		TextView thingPriceText;
		TextView likeCount;
		ImageView imgLike,imageChoice;
		// Reuse is judged by the cover tag alone, and rid is not compared with the view's id.
		if (convertView != null
				&& convertView.getTag(R.id.img_item_tag_details_things_cover) != null) {
			view = convertView;
		} else
			view = getNewView(context,rid);

		thingImage = (ImageView) view
				.getTag(R.id.img_item_tag_details_things_cover);
		brandNameText = (TextView) view
				.getTag(R.id.tv_item_tag_details_things_title);
		thingNameText = (TextView) view
				.getTag(R.id.tv_item_tag_details_things_content);
		thingPriceText = (TextView) view
				.getTag(R.id.tv_item_tag_details_things_price);
		likeCount = (TextView) view
				.getTag(R.id.tv_item_tag_details_things_like_count);
		imgLike = (ImageView) view.getTag(R.id.img_item_tag_details_things_like);
		imageChoice=(ImageView)view.getTag(R.id.img_choice_item_thing);

		ViewGroup.LayoutParams lp = thingImage.getLayoutParams();
		// The height is set on every bind, so the cover's height always equals the computed column
		// width.
		lp.height = thingsCoverImgWidth;

		thingImage.setLayoutParams(lp);


		String imgUrl=thing.getFeaturedImageUrl();
		// With an empty URL no request is made; any pending request is cancelled and the
		// no-picture cover is shown.
		if(!TextUtils.isEmpty(imgUrl)){
		Picasso.with(context) .load(imgUrl).placeholder(R.drawable.loading_placeholder)
		.error(R.drawable.item_cover_no_pic)
		.into(thingImage);}
		else {
			Picasso.with(context).cancelRequest(thingImage);
			thingImage.setImageResource(R.drawable.item_cover_no_pic);
		}
		brandNameText.setText(thing.getBrand().getName());
		thingNameText.setText(thing.getName());
		thingPriceText.setText(thing.getPrice());
		likeCount.setText(thing.getLikeCount() + "");


		if (thing.isLiked()) {
			imgLike.setImageResource(R.drawable.heart_red_sm);
		} else {
			imgLike.setImageResource(R.drawable.heart_grey_sm);
		}

		int recommendStatus=	thing.getRecommendStatus();

		// Status 0 hides the badge, 1 shows the editor-choice image and -1 shows the other image.
		// Any other value leaves the badge as an earlier bind set it.
		if(recommendStatus==0){
			imageChoice.setVisibility(View.GONE);
		}
		else if(recommendStatus==1){
			imageChoice.setVisibility(View.VISIBLE);
			imageChoice.setImageResource(R.drawable.thing_editor_choice);
		}
		else if(recommendStatus==-1){
			imageChoice.setVisibility(View.VISIBLE);
			imageChoice.setImageResource(R.drawable.thing_un_choice);
		}

		return view;
	}

	@Override
	public View getView(Object Object, View convertView, ViewGroup parent) {
		// This calls the default-layout overload, which matches resId because resId is only
		// assigned at its declaration.
		return getView(activityBase, (Thing) Object, convertView, parent);
	}

	private static View getNewView(Context ctx, int rid) {
		View convertView;
		ImageView thingImage;
		TextView brandNameText;
		TextView thingNameText;
		TextView thingPriceText;
		TextView likeCount;
		ImageView imgLike;
		ImageView imageChoice;

		convertView = View.inflate(ctx, rid, null);
		// The id is set to rid, though reuse here is decided by the cover tag.
		convertView.setId(rid);

		thingImage = (ImageView) convertView
				.findViewById(R.id.img_item_tag_details_things_cover);
		brandNameText = (TextView) convertView
				.findViewById(R.id.tv_item_tag_details_things_title);
		thingNameText = (TextView) convertView
				.findViewById(R.id.tv_item_tag_details_things_content);
		thingPriceText = (TextView) convertView
				.findViewById(R.id.tv_item_tag_details_things_price);
		likeCount = (TextView) convertView
				.findViewById(R.id.tv_item_tag_details_things_like_count);
		imgLike = (ImageView) convertView
				.findViewById(R.id.img_item_tag_details_things_like);
		imageChoice=(ImageView)convertView.findViewById(R.id.img_choice_item_thing);


		convertView.setTag(R.id.img_item_tag_details_things_cover, thingImage);
		convertView.setTag(R.id.tv_item_tag_details_things_title, brandNameText);
		convertView.setTag(R.id.tv_item_tag_details_things_content, thingNameText);
		convertView.setTag(R.id.tv_item_tag_details_things_price, thingPriceText);
		convertView.setTag(R.id.tv_item_tag_details_things_like_count, likeCount);
		convertView.setTag( R.id.img_item_tag_details_things_like, imgLike);
		convertView.setTag(R.id.img_choice_item_thing,imageChoice);

		return convertView;
	}

	@Override
	public View getNewView() {
		return getNewView(activityBase, resId);
	}

}
