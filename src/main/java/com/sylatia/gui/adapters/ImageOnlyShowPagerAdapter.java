/*
 * Shows a list of images as full-screen pager pages. Each entry is either a local file path or a
 * URL, and load picks which Picasso request to build from it. The pager calls instantiateItem to
 * make a fit-centred ImageView for a position and destroyItem to remove it. The ImageView itself
 * is the page key that isViewFromObject compares against.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylatia.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

/**
 * Full-screen pages of images, each given as a URL or as a local file path.
 */
public class ImageOnlyShowPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> imagePaths;

    public ImageOnlyShowPagerAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager shows nothing instead of failing.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view must be added to the container before it is returned, because the pager only
        // lays out children it holds.
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The placeholder stays until Picasso finishes loading; the request is tied to this
        // ImageView.
        load(context, imagePaths.get(position)).placeholder(R.drawable.loading_placeholder).into(imageView);
        return imageView;
    }

    /**
     * Paths picked on the device start with "/"; everything else is a URL.
     */
    private static RequestCreator load(Context context, String path) {
        // A leading "/" means an absolute file path, so Picasso loads a File. Any other string,
        // including null, goes to the string overload.
        if (path != null && path.startsWith("/"))
            return Picasso.with(context).load(new File(path));
        return Picasso.with(context).load(path);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
