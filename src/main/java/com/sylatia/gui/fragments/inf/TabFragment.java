/*
 * Lets a tab page report the title text for its tab.
 */
package com.sylatia.gui.fragments.inf;

public interface TabFragment {
    CharSequence getTitle();
}
