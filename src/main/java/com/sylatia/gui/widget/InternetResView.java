/*
 * Shows one of two remote images, picked by a checked flag. setUrls and setChecked each store
 * their input and then call load. load takes the active URL when the view is checked and the
 * inactive one otherwise, and hands it to Picasso for this view.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An icon with two online images, one for the unchecked and one for the checked state.
 */
public class InternetResView extends ImageView {
    private String inactiveUrl;
    private String activeUrl;
    private boolean checked;

    public InternetResView(Context context) {
        this(context, null);
    }

    public InternetResView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrls(String inactiveUrl, String activeUrl) {
        this.inactiveUrl = inactiveUrl;
        this.activeUrl = activeUrl;
        load();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        load();
    }

    public boolean isChecked() {
        return checked;
    }

    private void load() {
        String url = checked ? activeUrl : inactiveUrl;
        // An empty or null URL cancels any Picasso request still pending for this view before
        // clearing it, so an earlier load does not fill the image afterwards.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(null);
        } else {
            Picasso.with(getContext()).load(url).into(this);
        }
    }
}
