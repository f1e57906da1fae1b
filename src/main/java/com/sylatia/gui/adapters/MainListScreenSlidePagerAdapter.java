/*
 * Supplies slide pages for the main list pager. Each page is inflated from the slide layout, and
 * its featured image is loaded with Picasso at the size the hosting fragment reports. Paging and
 * looping are left to the superclass, which calls getView with each position and slide.
 */
package com.sylatia.gui.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.gui.fragments.MainListFragment;
import com.sylatia.gui.widget.InfinitePagerAdapter;
import com.sylatia.model.business.Slide;
import com.sylatia.util.L;
import com.squareup.picasso.Picasso;

public class MainListScreenSlidePagerAdapter extends InfinitePagerAdapter<Slide> {

    private MainListFragment mainListFragment;

    public MainListScreenSlidePagerAdapter(MainListFragment mainListFragment, ViewPager viewPager) {
        super(viewPager);
        this.mainListFragment = mainListFragment;
    }

    @Override
    protected View getView(int position, Slide slide) {
        // Inflates with a null parent, so each call builds a new detached view.
        View view = mainListFragment.getLayoutInflater(null).inflate(R.layout.subview_main_list_slide, null);
        if (slide != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_slide);
            // The image is resized to the fragment's reported width and height, then
            // center-cropped, so every slide fills the same box.
            Picasso.with(mainListFragment.getActivity())
                   .load(slide.getFeaturedImageUrl())
                   .resize(mainListFragment.getImageWidth(), mainListFragment.getImageHeight())
                   .centerCrop()
                   .placeholder(R.drawable.loading_placeholder)
                   .into(imageView);
            // Logs the URL of each slide as its load is started.
            L.d("Slide Loaded", slide.getFeaturedImageUrl());
        }
        return view;
    }
}
