/*
 * Supplies the shared screen for search result tabs: one inflated layout holding a result list and
 * an empty-state panel with a feedback link. onCreateView sets up the empty view first and then
 * hands the view to the subclass's initRecyclerView, which must assign recyclerView.
 * visibleEmptyView and goneEmptyView swap which of the two is shown and dereference both fields,
 * so they are only valid after onCreateView.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.FeedBackActivity;

public abstract class BaseSearchResultFragment extends FragmentBase {

    private View emptyView;

    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout parameters from XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_search_result,null);
        initEmptyView(view);
        initRecyclerView(view);
        return view;
    }

    public abstract void initRecyclerView(View view);

    public abstract void search(String searchText);

    private void initEmptyView(View view) {
        emptyView = view.findViewById(R.id.search_result_no_item_root_view);
        TextView tellUs = (TextView)view.findViewById(R.id.textView_tell_us);
        tellUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                // The extra tells the feedback screen that the user came from search.
                intent.putExtra(FeedBackActivity.FEEDBACK_TYPE, FeedBackActivity.FROM_SEARCH);
                startActivity(intent);
            }
        });
    }

    public void visibleEmptyView(){
        // The empty view and the list are always toggled together, so exactly one of them is
        // visible.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void goneEmptyView(){
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }



}
