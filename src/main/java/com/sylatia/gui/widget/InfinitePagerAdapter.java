package com.sylatia.gui.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list that loops: the pager sees the items repeated many times, so it can be swiped
 * either way from the middle. "Actual" positions index the list, "relative" ones the pager. Lists
 * no longer than the loop threshold do not loop, and then both positions are the same.
 */
public abstract class InfinitePagerAdapter<T> extends PagerAdapter {
    /**
     * How many times a looping list is repeated for the pager.
     */
    private static final int LOOP_COPIES = 1000;

    protected final ViewPager viewPager;
    private final int loopThreshold;
    private final List<T> data = new ArrayList<>();

    public InfinitePagerAdapter(ViewPager viewPager) {
        this(viewPager, 1);
    }

    /**
     * @param loopThreshold the list loops only when it holds more items than this
     */
    public InfinitePagerAdapter(ViewPager viewPager, int loopThreshold) {
        this.viewPager = viewPager;
        this.loopThreshold = loopThreshold;
    }

    protected abstract View getView(int position, T item);

    /**
     * Copies the list; null clears it. Call notifyDataSetChanged afterwards.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null)
            data.addAll(list);
    }

    public int getActualCount() {
        return data.size();
    }

    private boolean isLooping() {
        return data.size() > loopThreshold;
    }

    @Override
    public int getCount() {
        return isLooping() ? data.size() * LOOP_COPIES : data.size();
    }

    public int getActualPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    /**
     * The pager position of list item actualPosition in the middle copy.
     */
    public int getRelativePosition(int actualPosition) {
        return isLooping() ? data.size() * (LOOP_COPIES / 2) + actualPosition : actualPosition;
    }

    /**
     * The item at a pager position, or null when the list is empty.
     */
    public T getItem(int position) {
        return data.isEmpty() ? null : data.get(getActualPosition(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int actual = getActualPosition(position);
        View view = getView(actual, data.get(actual));
        // A view still attached elsewhere (a page object reused by its owner) is moved here.
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every data change.
        return POSITION_NONE;
    }
}
