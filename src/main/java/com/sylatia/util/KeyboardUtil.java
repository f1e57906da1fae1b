/*
 * Hides, shows or checks the soft keyboard for an Activity through its InputMethodManager. The two
 * hide methods differ only in the flag they pass, and both use the window token of the focused
 * view.
 */
package com.sylatia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * @function 隐藏虚拟键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether the input method is active for any view, and hiding is
        // attempted only then.
        if (inputmanger.isActive()) {
            // If no view has focus, getCurrentFocus returns null and this call throws.
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            inputmanger.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardFromMethod(Activity activity) {
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger.isActive()) {
            // Flag 0 hides the keyboard even when it was shown with SHOW_FORCED.
            inputmanger.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * @function 显示虚拟键盘
     */
    public static void showKeyboard(Activity activity) {

        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view, falling back to the window's decor view.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so a later
        // HIDE_IMPLICIT_ONLY hide can close it.
        inputmanger.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isActive(Activity activity) {
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputmanger.isActive();
    }

}
