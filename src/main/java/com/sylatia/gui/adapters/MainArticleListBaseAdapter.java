/*
 * Backs the main article ListView. Row 0 is always the given pager view and every later row is an
 * article, so positions are offset by one. setArticleList replaces the articles and addArticleList
 * appends a page of them; both refresh the list. Article rows are built by MainArticleviewRender
 * using the fragment's image size.
 */
package com.sylatia.gui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.fragments.MainListFragment;
import com.sylatia.gui.render.MainArticleviewRender;
import com.sylatia.model.business.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * The main article list: row 0 is the slide pager view, the rows after it the articles.
 */
public class MainArticleListBaseAdapter extends BaseAdapter {
    private static final int TYPE_PAGER = 0;
    private static final int TYPE_ARTICLE = 1;

    private final MainListFragment fragment;
    private final View pagerView;
    /**
     * Owned by the adapter and filled only through setArticleList and addArticleList.
     */
    private final List<Article> articleList = new ArrayList<>();

    public MainArticleListBaseAdapter(MainListFragment fragment, View pagerView) {
        this.fragment = fragment;
        this.pagerView = pagerView;
    }

    public List<Article> getArticleList() {
        // Returns the adapter's own list, not a copy; direct changes to it do not call
        // notifyDataSetChanged.
        return articleList;
    }

    public void setArticleList(List<Article> articles) {
        articleList.clear();
        // Clearing first and then reusing addArticleList means a null list leaves the adapter
        // empty and still notifies.
        addArticleList(articles);
    }

    public void addArticleList(List<Article> articles) {
        if (articles != null)
            articleList.addAll(articles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the pager, so even an empty article list has a count of 1.
        return articleList.size() + 1;
    }

    /**
     * The article of a row, or null for the pager row.
     */
    @Override
    public Object getItem(int position) {
        // Row n maps to article n-1; for example, position 1 gives articleList.get(0). Positions
        // past the last article give null rather than throwing.
        return position == 0 || position > articleList.size() ? null : articleList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the pager view from being handed to article rows as a convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PAGER : TYPE_ARTICLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0)
            return pagerView;
        return MainArticleviewRender.getView((ActivityBase) fragment.getActivity(), (Article) getItem(position),
                convertView, parent, fragment.getImageWidth(), fragment.getImageInitialHeight());
    }
}
