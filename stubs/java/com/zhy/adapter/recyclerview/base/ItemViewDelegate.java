// Replacement for the base-rvadapter library (com.zhy): one kind of row of a MultiItemTypeAdapter.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /** True when this delegate shows the item at this position. */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
