/*
 * Base for tab fragments that show a RecyclerView with an empty-state view and pull-to-refresh.
 * onCreateView inflates the shared layout, finds the views, and routes the scroll listener's
 * requests for more items to the subclass's loadMore. When hosted in PersonalHomepageActivity, it
 * ties the refresh gesture to that activity's app bar. It calls initView last, so subclasses see
 * every field set, and onDestroyView removes the app bar link.
 */
package com.sylatia.gui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.gui.fragments.inf.TabFragment;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;

import java.util.List;

public abstract class RecyclerViewFragmentBase extends FragmentBase implements TabFragment {

    protected TextView emptyViewText;
    protected ImageView emptyViewImage;
    protected View emptyView;

    protected RecyclerView recyclerView;

    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_base, null);
        // Runs first so that customSwipeRefreshLayout is already set when the app bar check below
        // reads it.
        setCustomSwipeRefreshLayout(view);

        emptyView = view.findViewById(R.id.empty_view);
        emptyViewImage = (ImageView) view.findViewById(R.id.empty_img_view);
        emptyViewText = (TextView) view.findViewById(R.id.empty_text_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                loadMore();
            }
        }));

        // A verticalOffset of 0 means the app bar is fully expanded, so pull-to-refresh is enabled
        // only then and disabled whenever the bar is partly or fully collapsed.
        if(customSwipeRefreshLayout != null && getActivity() instanceof PersonalHomepageActivity) {
            appBarLayout = ((PersonalHomepageActivity) getActivity()).getAppBarLayout();
            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    customSwipeRefreshLayout.setEnabled(verticalOffset == 0);
                }
            };
            appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        }
        initView(view);
        return view;
    }

    protected void initView(View view) {

    }

    @Override
    public void onDestroyView() {
        if(appBarLayout != null && offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
        appBarLayout = null;
        offsetChangedListener = null;
        super.onDestroyView();
    }


    /**
     * Shows the empty view instead of the list when the given list has no items, and the list
     * otherwise; callers pass the list the adapter displays.
     */
    protected void emptyViewVisibleOrNot(List list) {
        if(list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }



    /**
     * Called whenever the scroll listener asks for more items; subclasses request their next page
     * here.
     */
    abstract protected void loadMore();

}
