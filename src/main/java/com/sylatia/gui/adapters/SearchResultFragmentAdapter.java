/*
 * Pages two search result fragments, with articles at position 0 and things at position 1, and
 * each is paired with a presenter built on the same DataManager. The presenter gets the fragment
 * as its view, and the fragment's presenter field points back, so results and paging flow both
 * ways. FragmentStatePagerAdapter can hand back fragments restored from saved state instead of the
 * ones built here. instantiateItem notices this and builds a new presenter for the restored
 * instance, so search always drives the fragment actually on screen.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sylatia.data.DataManager;
import com.sylatia.gui.fragments.ArticleSearchResultFragment;
import com.sylatia.gui.fragments.BaseSearchResultFragment;
import com.sylatia.gui.fragments.ThingSearchResultFragment;
import com.sylatia.presenter.ArticleResultPresenter;
import com.sylatia.presenter.ThingResultPresenter;
import com.sylatia.presenter.impl.ArticleResultPresenterImpl;
import com.sylatia.presenter.impl.ThingResultPresenterImpl;

/**
 * Two fixed pages: 0 shows article results and 1 shows thing results. Both fragments and their
 * presenters are created with the adapter, and rebound if the pager restores other instances.
 */
public class SearchResultFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the fragments the
     * pager currently has alive.
     */
    private SparseArray<BaseSearchResultFragment> mFragments = new SparseArray<>(); //For Keep track of fragment after changed

    private ArticleSearchResultFragment articleSearchResultFragment = new ArticleSearchResultFragment();
    private ThingSearchResultFragment thingSearchResultFragment;
    private ArticleResultPresenter articleResultPresenter;
    private ThingResultPresenter thingResultPresenter;
    private DataManager dataManager;


    public SearchResultFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The cast requires the application object to be a DataManager, otherwise construction
        // throws ClassCastException.
        dataManager = (DataManager) context.getApplicationContext();

        articleResultPresenter = new ArticleResultPresenterImpl(articleSearchResultFragment, (DataManager) context.getApplicationContext());
        thingSearchResultFragment = new ThingSearchResultFragment();
        thingResultPresenter = new ThingResultPresenterImpl(thingSearchResultFragment, (DataManager) context.getApplicationContext());
        // The fragments page with the presenters that searched, which hold the next links.
        articleSearchResultFragment.presenter = articleResultPresenter;
        thingSearchResultFragment.presenter = thingResultPresenter;
    }


    @Override
    public BaseSearchResultFragment getItem(final int position) {
        switch (position) {
            case 0:
                return articleSearchResultFragment;
            case 1:
                return thingSearchResultFragment;
            // Only reached for positions outside 0..1, which getCount's fixed 2 keeps the pager
            // from asking for.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns an existing or state-restored fragment when it has one for this
        // position, and calls getItem only otherwise, so the result may not be the instance built
        // in the constructor.
        BaseSearchResultFragment fragment = (BaseSearchResultFragment) super.instantiateItem(container, position);
        // Save the fragment reference according to position
        mFragments.put(position, fragment);
        // The identity check skips the rebind when the pager returned the fragment already wired
        // up, and instanceof decides which pair gets replaced.
        if (fragment != articleSearchResultFragment && fragment instanceof ArticleSearchResultFragment) {
            articleSearchResultFragment = (ArticleSearchResultFragment) fragment;
            articleResultPresenter = new ArticleResultPresenterImpl(articleSearchResultFragment, dataManager);
            articleSearchResultFragment.presenter = articleResultPresenter;
        } else if (fragment != thingSearchResultFragment && fragment instanceof ThingSearchResultFragment) {
            thingSearchResultFragment = (ThingSearchResultFragment) fragment;
            thingResultPresenter = new ThingResultPresenterImpl(thingSearchResultFragment, dataManager);
            thingSearchResultFragment.presenter = thingResultPresenter;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Both presenters search with the same keyword. They act on the fragments currently
     * attached to the pager.
     */
    public void search(String keyword) {
        // Reads the presenter fields at call time, so after a rebind in instantiateItem the
        // keyword goes to the restored fragments.
        articleResultPresenter.searchArticle(keyword);
        thingResultPresenter.searchThing(keyword);
    }

}
