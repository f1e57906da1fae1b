/*
 * Dialog with its own style and layout that shows one message. setMessage only stores the text and
 * onCreate applies it, so the message must be set before the dialog is first shown; a null or
 * empty message leaves the layout's own text.
 */
package com.sylatia.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylatia.R;

public class CustomPromptDialog extends Dialog {

    private TextView tvMessage;
    private CharSequence mTextContent;

    public CustomPromptDialog(Context context) {
        super(context, R.style.CustomPromptDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_prompt_dialog);
        tvMessage = (TextView) findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(mTextContent)) {
            tvMessage.setText(mTextContent);
        }
    }

    /**
     * Has no effect on the shown text once onCreate has run.
     */
    public void setMessage(CharSequence mTextContent) {
        this.mTextContent = mTextContent;
    }
}
