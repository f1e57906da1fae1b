package com.sylatia.gui.util.inf;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

/**
 * The show/hide toggle of a secret text field. Each method is named after the state the field is
 * leaving: visible() hides the text, inVisible() shows it.
 */
public interface VisibleTextInput {
    void visible(AutoCompleteTextView input, ImageView toggle);

    void inVisible(AutoCompleteTextView input, ImageView toggle);
}
