/*
 * Pages a fixed list of fragments as personal homepage tabs. A tab's title comes from the fragment
 * when it implements TabFragment.
 */
package com.sylatia.gui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylatia.gui.fragments.FragmentBase;
import com.sylatia.gui.fragments.inf.TabFragment;

import java.util.List;

/**
 * The tabs of a personal homepage, one fragment each, titled by the fragment itself.
 */
public class PersonalHomePageAdapter extends FragmentPagerAdapter {
    private final List<FragmentBase> fragments;

    public PersonalHomePageAdapter(FragmentManager fm, List<FragmentBase> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list order is the tab order; FragmentPagerAdapter keeps the returned fragments once
        // created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        // Fragments that are not TabFragments get a null title.
        return fragment instanceof TabFragment ? ((TabFragment) fragment).getTitle() : null;
    }
}
