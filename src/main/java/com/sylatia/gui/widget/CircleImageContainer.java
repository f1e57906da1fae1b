/*
 * A horizontal LinearLayout that grows a row of round avatars. Each addChild call appends one
 * avatar, loaded from its URL or set to a placeholder when there is none.
 */
package com.sylatia.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sylatia.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A row of small round avatars, added one by one from their URLs.
 */
public class CircleImageContainer extends LinearLayout {
    private static final int AVATAR_DP = 28;
    private static final int GAP_DP = 4;

    public CircleImageContainer(Context context) {
        this(context, null);
    }

    public CircleImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addChild(String avatarUrl) {
        float density = getResources().getDisplayMetrics().density;
        // A 28dp square with a 4dp right gap; for example, density 2 gives 56 pixels with an
        // 8-pixel margin.
        int size = (int) (AVATAR_DP * density);
        CircleImageView avatar = new CircleImageView(getContext());
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = (int) (GAP_DP * density);
        // Adding the view before loading means the slot is taken even if the image never arrives.
        addView(avatar, params);
        // Picasso rejects empty paths, so a user without an avatar keeps the placeholder.
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            avatar.setImageResource(R.drawable.loading_placeholder);
        } else {
            // Picasso crops the image to the same square size the view has.
            Picasso.with(getContext()).load(avatarUrl).resize(size, size).centerCrop()
                    .placeholder(R.drawable.loading_placeholder).into(avatar);
        }
    }
}
