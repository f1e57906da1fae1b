/*
 * Acts as both the adapter and the owner of a list view inflated from a given layout, keeping the
 * items in an ArrayList and leaving each row's view to a ViewRender. An empty list still shows one
 * row, the empty view, so the count, item and view-type methods all handle size zero on their own.
 * Clicks on the list view are passed on to an optional listener.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sylatia.R;
import com.sylatia.gui.render.ViewRender;

import java.util.ArrayList;
import java.util.List;

public class ItemListImpl extends BaseAdapter implements ItemList<AbsListView, BaseAdapter>, AdapterView.OnItemClickListener{

    List<Object> itemList;
    boolean hasMoreItems;
    AdapterView.OnItemClickListener listener;
    ViewRender viewRender;
    Context context;
    View emptyView;
    View view;
    int layoutResourceId;
    AbsListView listView;

    public ItemListImpl(Context context, int layoutResourceId, ViewRender viewRender) {
        this.viewRender = viewRender;
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        itemList = new ArrayList<Object>();
        // The layout must contain an AbsListView with the id listView, or the cast or the
        // setAdapter call fails.
        view = LayoutInflater.from(context).inflate(layoutResourceId, null);
        listView = (AbsListView)view.findViewById(R.id.listView);
        listView.setAdapter(this);

        listView.setOnItemClickListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void clearAllItems() {
        itemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void refreshView() {
        notifyDataSetChanged();
    }

    @Override
    public void clearRefresh() {
        clearAllItems();
        refreshView();
    }

    @Override
    public void addItems(List<? extends Object> list) {

        // A null list throws from addAll; items of any type are accepted, so the ViewRender must
        // cast them.
        itemList.addAll(list);
        notifyDataSetChanged();

    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }


    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AbsListView getListView() {
        return listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return this;
    }

    @Override
    public void setEmptyViewRes(int emptyViewRes) {
        emptyView = View.inflate(context, emptyViewRes, null);
    }

    @Override
    public void setEmptyView(View view) {
        emptyView = view;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public List<?> getItemList() {
        return itemList;
    }

    @Override
    public int getCount() {
        // A size of 0 reports 1 so the list draws a single empty-view row; a size of 3 reports 3.
        return itemList.size() == 0 ? 1 : itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.size() == 0 ? null : itemList.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the empty row and type 1 for items stop the list from passing the empty view
        // to the ViewRender as a recycled row.
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The empty row uses the emptyView that was set, or a blank View if none is set; item rows
        // go to the ViewRender along with the recycled view.
        return getItem(i) == null ? (emptyView != null ? emptyView : new View(context)) : viewRender.getView(getItem(i), view, viewGroup);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (listener != null) {
            listener.onItemClick(adapterView, view, i, l);
        }
    }

}
