/*
 * Supplies the pages of an InfinitePagerAdapter with one image per URL string, loaded by Picasso
 * center-cropped to a square of the window width. Each getView also sets the hosting pager's
 * height to the window width, so the pager and its images are both square.
 */
package com.sylatia.gui.adapters;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.widget.InfinitePagerAdapter;
import com.squareup.picasso.Picasso;

public class ThingDetailsImageSliderAdapter extends InfinitePagerAdapter<String> {

    private ActivityBase activity;
    ViewPager pager;

    public ThingDetailsImageSliderAdapter(ActivityBase activity, ViewPager pager) {
        super(pager);
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    protected View getView(int position, String item) {
        View view = null;
            view = LayoutInflater.from(activity).inflate(R.layout.subview_image_imageview, null);
            ImageView imageView=(ImageView) view.findViewById(R.id.imageView_images);
            //URl是String 加载本地图片的时候需要加入 file:///sdcard  开头 例如:
            // "file://" + Environment.getExternalStorageDirectory()
            // + "/images/a.jpeg"
            Picasso.with(activity).load(item)
                    .resize(activity.getWindowWidth(),activity.getWindowWidth())
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .into(imageView);
            android.view.ViewGroup.LayoutParams params=pager.getLayoutParams();
            // Matches the width × width resize above, so the cropped image fills the pager with no
            // letterboxing.
            params.height=activity.getWindowWidth();
            pager.setLayoutParams(params);
        return view;
    }

}
