/*
 * Builds the pages of a tabbed pager from a list of channels, one fragment per channel. The page
 * at position 0 is always the main tab list. Every other page's fragment type and arguments come
 * from its channel's type field. setData must run before the pager asks for a count.
 * instantiateItem and destroyItem keep a position-to-fragment map, so callers can reach the
 * fragment currently alive at a page.
 */
package com.sylatia.gui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sylatia.gui.fragments.MainCollectionListFragment;
import com.sylatia.gui.fragments.MainTabArticleListFragment;
import com.sylatia.gui.fragments.MainTabListFragment;
import com.sylatia.model.business.Channel;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Channel> mChannels;
    /**
     * Holds only fragments the pager currently has instantiated, keyed by page position.
     */
    private SparseArray<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new SparseArray<>();
    }

    public void setData(ArrayList<Channel> data) {
        mChannels = data;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        if (mChannels == null) {
            mChannels = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment nextFragment;
        // Position 0 ignores its channel's type and always gets the main tab list, with no
        // arguments.
        if (position == 0) {
            nextFragment = new MainTabListFragment();
        } else {
            // A channel of type "collections" gets a collection list fragment, and it receives no
            // arguments.
            if (TextUtils.equals(mChannels.get(position).getType(), "collections")) {
                nextFragment = new MainCollectionListFragment();
            } else {
                Bundle args = new Bundle();
                nextFragment = new MainTabArticleListFragment();
                args.putString("tabName", mChannels.get(position).getTitle());
                // Channels of any other type get only "tabName" in their bundle, with no "type" or
                // "param".
                if (mChannels.get(position).getType().equals("articles_belong_to_collection")) {
                    args.putString("type","articles_belong_to_collection");
                    // A collection id of zero or below means there is no numeric id, so the hash
                    // is sent instead. An id of 42 is sent as the string "42".
                    if (mChannels.get(position).getExtra().getCollectionId() <= 0) {
                        args.putString("param", mChannels.get(position).getExtra().getCollectionHash());
                    }else{
                        args.putString("param", "" + mChannels.get(position).getExtra().getCollectionId());
                    }
                } else if (mChannels.get(position).getType().equals("articles_belong_to_category")) {
                    args.putString("type", "articles_belong_to_category");
                    args.putString("param", mChannels.get(position).getExtra().getCategorySlug());
                }

                nextFragment.setArguments(args);
            }
        }

        return nextFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses or creates the fragment; its result is recorded here so
        // getRegisteredFragment can find it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass tears the fragment down, so a destroyed page
        // is never returned.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for any page that is not currently instantiated.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).getTitle();
    }
}
