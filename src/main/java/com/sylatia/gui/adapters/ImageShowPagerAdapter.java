/*
 * Turns review images into their large-size image URLs and shows them with the plain path-based
 * image pager.
 */
package com.sylatia.gui.adapters;

import android.content.Context;

import com.sylatia.model.business.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of a review's images, each shown in its large size.
 */
public class ImageShowPagerAdapter extends ImageOnlyShowPagerAdapter {

    public ImageShowPagerAdapter(Context context, List<ImageBean> images) {
        super(context, largeUrls(images));
    }

    /**
     * Builds one URL per image, in list order. A null list gives an empty list, which gives zero
     * pages.
     */
    private static List<String> largeUrls(List<ImageBean> images) {
        List<String> urls = new ArrayList<String>();
        if (images != null) {
            for (ImageBean image : images) {
                urls.add(image.getLarge().getImageUrl());
            }
        }
        return urls;
    }
}
