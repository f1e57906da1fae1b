package com.sylatia.gui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Base of the login, register, reset and bind screens. The window resizes for the soft keyboard,
 * and whenever the content shrinks (the keyboard opens) the view from keepFocusScrollView is
 * scrolled into sight, so the screen's main button stays reachable while typing.
 */
public abstract class AbstractLoginActivity extends ActivityBase {

    /**
     * The view to keep visible above the keyboard, usually the screen's last button.
     */
    protected abstract View keepFocusScrollView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                int height = content.getHeight();
                if (lastHeight != 0 && height < lastHeight) {
                    final View view = keepFocusScrollView();
                    if (view != null) {
                        // Posted, so the scroll happens after the shrunken layout is done.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), false);
                            }
                        });
                    }
                }
                lastHeight = height;
            }
        });
    }
}
