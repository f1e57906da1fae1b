package com.sylatia.gui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylatia.R;
import com.sylatia.presenter.PresenterBase;

/**
 * Shows a thing's description from the "desc" extra (the page address, or the HTML itself).
 * Finishes at once without one.
 */
public class ThingDescribeActivity extends ActivityBase {
    public static final String EXTRA_DESC = "desc";

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        String desc = getIntent().getStringExtra(EXTRA_DESC);
        if (TextUtils.isEmpty(desc)) {
            finishThisView();
            return;
        }
        setTitle(R.string.title_activity_thing_desc);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the description open in this same view.
        webView.setWebViewClient(new WebViewClient());
        // The extra is normally the address of the description page (links.html); anything else
        // is shown as HTML text.
        if (desc.startsWith("http://") || desc.startsWith("https://") || desc.startsWith("file:")) {
            webView.loadUrl(desc);
        } else {
            webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {
    }
}
