/*
 * Fills an already inflated category header with a category's cover image, name and excerpt, and
 * logs the category as JSON. The static method does the work, and the instance form passes it the
 * activity stored at construction. The given convertView is written into and returned, and no view
 * is ever inflated here. A null category only blanks the two text fields.
 */
package com.sylatia.gui.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.squareup.picasso.Picasso;

public class CategoryRender implements ViewRender {
	ActivityBase context;

	public static void renderCategoryHeader(ActivityBase context,
			CategoryBase category, View convertView) {
		// Lookups by id run on every call, so convertView must come from a layout that contains
		// all three ids.
		ImageView wikiImage = (ImageView) convertView
				.findViewById(R.id.imageView_category_wiki);
		TextView name = (TextView) convertView
				.findViewById(R.id.textView_category_name);
		TextView wikiAbstract = (TextView) convertView
				.findViewById(R.id.textView_wiki_content);
		if (category == null) {
			name.setText("");
			wikiAbstract.setText("");
			wikiAbstract.setText("");
		} else {
			// Cover Image
			Picasso.with(context).load(category.getCoverImageUrl())
					.resize(context.getWindowWidth() / 2, context.getWindowWidth() / 2)
					.centerCrop().placeholder(R.drawable.loading_placeholder)
					.into(wikiImage);

			L.d("Category", GsonUtil.getGsonObject().toJson(category));
			// Title
			name.setText(category.getName());

			// Excerpt
			wikiAbstract.setText(category.getExcerpt());
		}
	}

	public CategoryRender(ActivityBase context) {
		this.context = context;
	}

	@Override
	public View getView(Object Object, View convertView, ViewGroup parent) {
		// An item that is not a CategoryBase throws ClassCastException, and the same convertView
		// comes back filled in.
		renderCategoryHeader(context, (CategoryBase) Object, convertView);
		return convertView;

	}

	@Override
	public View getNewView() {
		return null;
	}
}
