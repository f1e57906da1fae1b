/*
 * Supplies the pages of the main index slide pager. Each page is inflated from the slide layout,
 * and the slide's featured image is loaded through Glide. Paging and looping are left to the
 * superclass, which calls getView with each position and slide.
 */
package com.sylatia.gui.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylatia.R;
import com.sylatia.gui.fragments.MainFragment;
import com.sylatia.gui.widget.InfinitePagerAdapter;
import com.sylatia.model.business.Slide;

public class MainIndexSlidePagerAdapter extends InfinitePagerAdapter<Slide> {

    private MainFragment indexFragment;

    public MainIndexSlidePagerAdapter(MainFragment indexFragment, ViewPager viewPager) {
        super(viewPager);
        this.indexFragment = indexFragment;
    }

    @Override
    protected View getView(int position, Slide slide) {
        // Inflates with a null parent, so a new detached view is built for every call.
        View view = indexFragment.getLayoutInflater(null).inflate(R.layout.subview_main_list_slide, null);
        // A null slide still yields a page, showing only the layout's content with no image
        // loaded.
        if (slide != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_slide);
            // Glide is bound to the fragment, so the request follows that fragment's lifecycle.
            Glide.with(indexFragment)
                    .load(slide.getFeaturedImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .error(R.drawable.loading_placeholder)
                    .into(imageView);
        }
        return view;
    }
}
