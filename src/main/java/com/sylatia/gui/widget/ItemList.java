/*
 * Contract for a list widget that owns its root view, a list view of type T and an adapter of type
 * TAdapter, with calls to add, clear and refresh items and to set an empty view.
 */
package com.sylatia.gui.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public interface ItemList<T, TAdapter> {

    public View getView();
    public void clearAllItems();

    public void refreshView();

    public void clearRefresh();

    public void addItems(List<? extends Object> list);

    public void setHasMoreItems(boolean hasMoreItems);


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener);
    public T getListView();

    public TAdapter getAdapter();

    public void setEmptyViewRes(int emptyViewRes);


    public void setEmptyView(View view);

    public View getEmptyView();

    public List<?> getItemList();
}
