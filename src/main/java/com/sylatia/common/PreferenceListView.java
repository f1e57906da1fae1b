/*
 * Appends dividers, spacers and caller views to a list, in call order.
 */
package com.sylatia.common;

import android.view.View;

public interface PreferenceListView {

    public void addShortDivider();
    public void addLongDivider();
    public void addEmptySpace();
    public void addItem(View view);

}
