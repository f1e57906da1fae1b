package com.sylatia.gui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;
import com.sylatia.common.impl.PreferenceListViewImpl;

/**
 * Base for settings-style screens that build a vertical list of rows at runtime in a LinearLayout.
 * initializeView creates that container and a helper that adds dividers and spacing to it.
 * Subclasses then call addPreference and the divider methods to fill it in order.
 */
public abstract class PreferenceActivityBase extends ActivityBase {
    protected LinearLayout listViewItems;
    protected PreferenceListView preference;

    public int getMyContentViewResourceId() {
        return R.layout.activity_preference_view;
    }

    public void initializeView(Bundle savedInstance) {
        this.listViewItems = (LinearLayout) this.findViewById(R.id.listView);
        this.preference = new PreferenceListViewImpl(this, this.listViewItems);
        this.resumePresenter();
    }

    /**
     * A null listener leaves any existing click handler on the view untouched; rows are appended
     * in call order.
     */
    public void addListItem(boolean isEnabled, View view, View.OnClickListener listener) {
        if (listener != null)
            view.setOnClickListener(listener);

        view.setEnabled(isEnabled);
        this.listViewItems.addView(view);
    }

    protected void addLongDivider() {
        this.preference.addLongDivider();
    }

    protected void addShortDivider() {
        this.preference.addShortDivider();
    }

    protected void addEmptySpace() {
        this.preference.addEmptySpace();
    }

    /**
     * Inflating with a null parent means the row's root layout_ attributes are not applied. The
     * title is set only if the layout has a preference-title text view.
     */
    protected View addPreference(int resId, int StringResId, View.OnClickListener listener){
        View view = this.getLayoutInflater().inflate(resId,null);
        TextView textView = (TextView) view.findViewById(R.id.textView_preference_title);
        if (textView != null)
            textView.setText(StringResId);
        this.addListItem(true,view,listener);
        return view;
    }

    public void removeAllItems() {
        this.listViewItems.removeAllViews();
    }
}
