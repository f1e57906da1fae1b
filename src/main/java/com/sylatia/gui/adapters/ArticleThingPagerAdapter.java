/*
 * Shows each ItemList as a page in a ViewPager by handing the pager the list's own root view; the
 * paging itself comes from InfinitePagerAdapter, built here with this pager and 2.
 */
package com.sylatia.gui.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylatia.gui.widget.InfinitePagerAdapter;
import com.sylatia.gui.widget.ItemList;

public class ArticleThingPagerAdapter<T, TAdapter> extends InfinitePagerAdapter<ItemList<T, TAdapter>> {


    public ArticleThingPagerAdapter(ViewPager viewPager) {
        super(viewPager, 2);
    }

    @Override
    protected View getView(int position, ItemList dataObject) {
        return dataObject.getView();
    }

}
