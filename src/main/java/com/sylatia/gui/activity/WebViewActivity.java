/*
 * Shows one web page in a WebView, with the URL and an optional title taken from the extras that
 * getIntentByURL sets. Startup reads the extras, sets up the WebView, clears all cookies and sends
 * the first load through loadUrl, which is the same path that in-page http(s) navigation takes.
 * Pages whose host plus path is listed among the configured auth URLs are loaded with a bearer
 * token. If the user is logged out, the login screen opens for a result, and onActivityResult then
 * retries webUrl with or without the token.
 */
package com.sylatia.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.meta.ConfigurationUtil;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.util.AppConfiguration;
import com.sylatia.util.L;

import java.util.HashMap;
import java.util.Iterator;

public class WebViewActivity extends ActivityBase {
    private static final int LOGIN_REQUEST_CODE = 1;
    public static final String LABEL_URL = "label_url";
    public static final String LABEL_TITLE = "label_title";

    /**
     * A null or empty url makes initializeView finish the activity at once. A null or empty title
     * makes the URL serve as the window title.
     */
    public static Intent getIntentByURL(Context context, @NonNull String url, @Nullable String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LABEL_URL, url);
        intent.putExtra(LABEL_TITLE, title);
        return intent;
    }
    private String webUrl;
    private String title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is added to the window, so it comes before
        // super.onCreate. The progress bar it enables is driven by the chrome client below.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        webUrl = getIntent().getStringExtra(LABEL_URL);
        title = getIntent().getStringExtra(LABEL_TITLE);
        if (TextUtils.isEmpty(webUrl)) {
            finishThisView();
        } else {
            if (TextUtils.isEmpty(title)) {
                setTitle(webUrl);
            } else {
                setTitle(title);
            }
            webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new CustomWebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // WebView reports progress from 0 to 100, while the window progress bar runs
                    // from 0 to 10000, so 50 percent becomes 5000.
                    WebViewActivity.this.setProgress(newProgress * 100);
                }
            });

            String oldUA = webView.getSettings().getUserAgentString();
            // Keeps the system user agent and appends an app tag holding the OS release and the
            // scaled density, such as "Scale/2.0".
            webView.getSettings().setUserAgentString(oldUA + " SylaTia/2.8.1(Android; " + android.os.Build.VERSION.RELEASE +
                    "; Scale/" + getResources().getDisplayMetrics().scaledDensity +")");


            clearCookie();
            loadUrl(webView, webUrl);
        }

    }

    private void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, cookie removal is asynchronous and its outcome is only logged.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    L.d("Cookie removed: " + aBoolean);
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the target so a login round trip can reload it. http and https links go
            // through loadUrl so that protected ones get the token, and returning true stops the
            // WebView's own load. Other schemes return false and are left to the WebView.
            webUrl = url;
            String scheme = Uri.parse(url).getScheme();
            if (scheme.equals("http") || scheme.equals("https")) {
                loadUrl(view, url);
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page's own title replaces the URL shown at startup only when no title extra was
            // given.
            if (title == null) {
                setTitle(view.getTitle());
            }
        }
    }

    /**
     * Chooses between a load with the token, a detour through login, or a plain load. It always
     * returns false, and both callers ignore the result.
     */
    private boolean loadUrl(WebView webView, String url) {
        if (matchUrl(url)) {
            isLogin = ((DataManager)getApplication()).getAppData().isLoggedIn();
            if (isLogin) {
                loadUrlWithHeader(webView, url);
            } else {
                startActivityForResult(LoginActivity.getIntent(this), LOGIN_REQUEST_CODE);
            }
        } else {
            webView.loadUrl(url);
        }
        return false;
    }

    private boolean matchUrl(String url) {
        Uri uri = Uri.parse(url);
        // The token goes over plain http only where the app's own server is reached that way too.
        if (!"https".equalsIgnoreCase(uri.getScheme()) && !AppConfiguration.SERVER_URL.startsWith(uri.getScheme() + ":")) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            path = "/";
        }
        String url_path = host + path;

        Configuration configuration = ConfigurationUtil.getInstance().getConfiguration();
        // A null configuration or a null auth list means no URL is protected.
        if (configuration != null && configuration.getAuthUrls() != null) {
            for (String authUrl : configuration.getAuthUrls()) {
                if (TextUtils.equals(authUrl, url_path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLogin = false;
    private String curAccessToken;
    private void loadUrlWithHeader(WebView webView, String url) {
        curAccessToken = ((DataManager)getApplication()).getAppData().getServerAdapter().getCurrentToken().getAccessToken();
        L.d(getClass().getName() + " loadUrlWithHeader()");
        HashMap<String, String> header = new HashMap<>();
        // Sends "Authorization: Bearer <token>" as an extra header on this load; later http(s)
        // links pass through loadUrl again to get it.
        header.put("Authorization", "Bearer " + curAccessToken);
        webView.loadUrl(url, header);
    }


    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, webUrl is retried with the token if the user is now logged in, and loaded
        // plainly otherwise. Other request codes are ignored here.
        if (requestCode == LOGIN_REQUEST_CODE) {
            isLogin = (((DataManager)getApplication()).getAppData().isLoggedIn());
            if (isLogin) {
                loadUrlWithHeader(webView, webUrl);
            } else {
                webView.loadUrl(webUrl);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and only falls through to the default
        // handling when there is no page to go back to.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
