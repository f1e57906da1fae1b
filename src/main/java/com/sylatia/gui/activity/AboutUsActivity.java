/*
 * Shows a static About page with the app label read from the package manager and the version name
 * taken from a string resource.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.presenter.PresenterBase;

/**
 * The settings screen's "About": the app's name and version.
 */
public class AboutUsActivity extends ActivityBase {

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // The title and both texts are set once; nothing on this screen changes afterwards.
        setTitle(R.string.text_about_us);
        ((TextView) findViewById(R.id.textView_about_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.textView_about_version)).setText("版本 " + getString(R.string.versionName));
    }

    @Override
    protected PresenterBase getPresenter() {
        // No presenter, so resumePresenter below has nothing to resume.
        return null;
    }

    @Override
    protected void resumePresenter() {
    }
}
