/*
 * The reply input bar. It uses the editText_reply and textView_send views from the layout, or
 * builds its own row when the container has neither. popUpMenu shows the bar with a hint and a
 * send listener and raises the keyboard; hideMenu lowers the keyboard and hides the bar. The text
 * read back with getInputText stays in the field after hiding until setText changes it.
 */
package com.sylatia.gui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;

/**
 * The reply bar: an input (editText_reply) and a send button (textView_send) inside the screen's
 * relativeLayout_reply_bar. It opens with a hint and a send action and closes the keyboard on hide.
 */
public class InputPopUpMenu {
    private final Activity activity;
    private final View barView;
    private EditText editText;
    private TextView sendButton;

    public InputPopUpMenu(Activity activity, View barView) {
        this.activity = activity;
        this.barView = barView;
        editText = (EditText) barView.findViewById(R.id.editText_reply);
        sendButton = (TextView) barView.findViewById(R.id.textView_send);
        // A bare container gets its own input row.
        if (editText == null && barView instanceof ViewGroup) {
            LinearLayout row = new LinearLayout(activity);
            editText = new EditText(activity);
            sendButton = new TextView(activity);
            sendButton.setText("发送");
            // A 12dp padding converted to pixels gives the send label a larger tap area.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            sendButton.setPadding(pad, pad, pad, pad);
            // Width 0 with weight 1 gives the input all the width the send label leaves.
            row.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(sendButton);
            ((ViewGroup) barView).addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        barView.setVisibility(View.GONE);
    }

    public void popUpMenu(String hint, View.OnClickListener sendListener) {
        editText.setHint(hint);
        // Each call replaces the previous send listener.
        sendButton.setOnClickListener(sendListener);
        barView.setVisibility(View.VISIBLE);
        // The field needs focus before showSoftInput can show the keyboard for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideMenu() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the field's window token, before the field loses focus
        // and the bar hides.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
        barView.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return barView.getVisibility() == View.VISIBLE;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
