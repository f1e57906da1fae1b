// Replacement for the base-rvadapter library (com.zhy): the delegates of a MultiItemTypeAdapter,
// keyed by the order they were added in (0, 1, 2, ...).
package com.zhy.adapter.recyclerview.base;

import android.util.SparseArray;

public class ItemViewDelegateManager<T> {

    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public void addDelegate(ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            delegates.put(delegates.size(), delegate);
        }
    }

    /** Removes the delegate added under this key; the other keys stay as they are. */
    public void removeDelegate(int key) {
        delegates.remove(key);
    }

    public ItemViewDelegate<T> getItemViewDelegate(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }
}
