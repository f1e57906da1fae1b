/*
 * A callback taking the clicked view and its position.
 */
package com.sylatia.gui.listeners;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
