package com.sylatia.gui.render;

import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one list item to a row view, reusing convertView when it is not null.
 */
public interface ViewRender {
    View getView(Object item, View convertView, ViewGroup parent);

    /**
     * A new, unbound row view, or null when the render only builds rows in getView.
     */
    View getNewView();
}
