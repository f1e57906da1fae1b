/*
 * Shows a list of arbitrary items in a RecyclerView and serves as both the RecyclerView adapter
 * and the list wrapper the rest of the app uses. The constructor inflates the given layout, finds
 * the RecyclerView inside it, attaches itself with the supplied layout manager, and picks up the
 * layout's empty view. Every add or clear calls notifyDataSetChanged so the RecyclerView rebinds.
 * The ViewRender creates each row view and fills it with its item. A row click passes from the
 * ViewHolder through an internal listener to an AdapterView.OnItemClickListener.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylatia.R;
import com.sylatia.gui.render.ViewRender;

import java.util.ArrayList;
import java.util.List;

public class ItemRecyclerListImpl extends RecyclerView.Adapter<ItemRecyclerListImpl.ViewHolder> implements ItemList<RecyclerView, RecyclerView.Adapter> {

    int layoutResourceId;
    Context context;
    ViewRender viewRender;
    /**
     * Items of any type; each one is handed unchanged to viewRender.getView when its row is bound.
     */
    List<Object> itemList;

    boolean hasMoreItems;

    View view;
    RecyclerView recyclerView;
    /**
     * Starts as the layout's empty_view child; setEmptyViewRes and setEmptyView only replace this
     * reference and do not touch the inflated layout.
     */
    View emptyView;

    public interface OnItemClickListener {
        void onClick(int index);
    }

    OnItemClickListener itemClickListener;

    public ItemRecyclerListImpl(Context context, int layout, ViewRender viewRender, RecyclerView.LayoutManager layoutManager) {
        this.viewRender = viewRender;
        this.context = context;
        this.layoutResourceId = layout;
        this.itemList = new ArrayList<>();
        // The layout must contain R.id.recyclerView, or recyclerView is null and setAdapter throws
        // a NullPointerException.
        this.view = LayoutInflater.from(context).inflate(layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.empty_view);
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
        // The RecyclerView is notified twice here, once inside clearAllItems and again in
        // refreshView.
        this.clearAllItems();
        this.refreshView();
    }

    @Override
    public void addItems(List<? extends Object> items) {
        // Items are appended after the existing ones; only clearAllItems empties the list.
        this.itemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // RecyclerView is not an AdapterView, so the wrapped listener gets null as its parent, the
        // RecyclerView as its view, the clicked index, and 0 as the id; a null listener makes
        // clicks do nothing.
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onClick(int index) {
                if (listener != null) {
                    listener.onItemClick(null, getListView(), index, 0);
                }
            }
        };
    }

    @Override
    public RecyclerView getListView() {
        return recyclerView;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    @Override
    public void setEmptyViewRes(int emptyRes) {
        emptyView = View.inflate(context, emptyRes, null);
    }

    @Override
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is the view type RecyclerView passes; it is ignored, and every
        // holder gets a fresh view from viewRender.
        ViewHolder vh = new ViewHolder(viewRender.getNewView());
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            viewRender.getView(itemList.get(position), viewHolder.itemView, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned only for an empty list, and getItemCount is then 0, so RecyclerView
        // binds no positions; every bound row therefore has type 0.
        return itemList.size() == 0 ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // An item's id is its position, so ids shift when items are inserted before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public List<?> getItemList() {
        return itemList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // This background replaces whatever background the render gave the row view.
            itemView.setBackgroundResource(R.drawable.rec_shape_trans_grey_clickable);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes the holder's current adapter position, which RecyclerView reports as
                // NO_POSITION (-1) when the holder is no longer bound to an item.
                itemClickListener.onClick(getAdapterPosition());
            }
        }

    }

}
