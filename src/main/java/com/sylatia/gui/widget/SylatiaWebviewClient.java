package com.sylatia.gui.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylatia.util.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes the links tapped inside an article page: article links and thing links go to the app's
 * own screens by id, and every other link goes to onGeneralLinkClicked. Until the page has
 * finished loading once, navigation (such as redirects of the page itself) is left to the WebView.
 */
public abstract class SylatiaWebviewClient extends WebViewClient {
    private static final Pattern ARTICLE_LINK = Pattern.compile(Constants.ARTICLE_LINK_PATTERN);
    private static final Pattern THING_LINK = Pattern.compile(Constants.THING_LINK_PATTERN);
    /**
     * Both patterns capture the id in group 4.
     */
    private static final int ID_GROUP = 4;

    private boolean pageLoaded = false;

    public abstract void onArticleLinkClicked(int articleId);

    public abstract void onThingLinkClicked(int thingId);

    public abstract void onGeneralLinkClicked(String generalLink);

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageLoaded = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!pageLoaded)
            return false;
        Matcher article = ARTICLE_LINK.matcher(url);
        Matcher thing = THING_LINK.matcher(url);
        if (article.matches()) {
            onArticleLinkClicked(Integer.parseInt(article.group(ID_GROUP)));
        } else if (thing.matches()) {
            onThingLinkClicked(Integer.parseInt(thing.group(ID_GROUP)));
        } else {
            onGeneralLinkClicked(url);
        }
        return true;
    }
}
