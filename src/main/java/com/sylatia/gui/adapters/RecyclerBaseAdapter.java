/*
 * Base RecyclerView adapter that stores one item-click listener and requires subclasses to return
 * the model object at a position.
 */
package com.sylatia.gui.adapters;

import android.support.v7.widget.RecyclerView;

import com.sylatia.gui.listeners.OnItemClickListener;

public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter {

    // リスナーの登録
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Subclasses decide how a position maps onto their data.
     */
    abstract public Object getItem(int position);

    // OnItemClickListenerの準備
    protected OnItemClickListener onItemClickListener;

}
