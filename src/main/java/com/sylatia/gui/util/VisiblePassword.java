package com.sylatia.gui.util;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.sylatia.gui.util.inf.VisibleTextInput;

/**
 * Shows or masks a password field; the toggle image is selected while the text shows.
 */
public class VisiblePassword implements VisibleTextInput {

    public VisiblePassword(Context context) {
    }

    @Override
    public void visible(AutoCompleteTextView input, ImageView toggle) {
        show(input, toggle, false);
    }

    @Override
    public void inVisible(AutoCompleteTextView input, ImageView toggle) {
        show(input, toggle, true);
    }

    private void show(AutoCompleteTextView input, ImageView toggle, boolean shown) {
        input.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end, where setTransformationMethod would otherwise move it.
        input.setSelection(input.getText().length());
        toggle.setSelected(shown);
    }
}
