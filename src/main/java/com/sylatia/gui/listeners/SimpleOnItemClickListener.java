/*
 * Empty implementation of the adapter library's item click callbacks: clicks do nothing and long
 * clicks return false, leaving them unconsumed. Subclasses override only what they need.
 */
package com.sylatia.gui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class SimpleOnItemClickListener<T> implements MultiItemTypeAdapter.OnItemClickListener<T>{
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, T o, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T o, int position) {
        return false;
    }
}
