/*
 * Shows a wiki article made of a square header photo, a title, a contributors line and body
 * content loaded into a WebView. The activity is the view side of a presenter pair. initializeView
 * creates the presenter and asks it to loadPage, and the presenter then calls the setter methods
 * back to fill the screen and the navigate methods to open the login, opinion or share screens.
 * Taps on the opinion button and on the share menu item are forwarded to the presenter instead of
 * being handled here.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.CategoryWiki;
import com.sylatia.model.business.Contributor;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.WikiPagePresenter;
import com.sylatia.presenter.impl.WikiPagePresenterImpl;
import com.sylatia.util.L;
import com.sylatia.viewModels.WikiPageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WikiPageActivity extends ActivityBase implements WikiPageView {
    /**
     * Created lazily by resumePresenter and reused once made, so later resumes keep the same
     * instance.
     */
    WikiPagePresenter presenter;
    ImageView headPhoto;
    TextView contributorsText;
    TextView myOpinionButton;
    WebView contentWeb;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_wiki_page;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        //initialize view and add listener

        headPhoto = (ImageView)findViewById(R.id.imageView_category_wiki);
        contributorsText = (TextView) findViewById(R.id.textView_contributors);
        myOpinionButton = (TextView) findViewById(R.id.textView_my_opinion_button);
        contentWeb = (WebView) findViewById(R.id.webView_wiki_text);
        titleText = (TextView) findViewById(R.id.textView_title);

        // Sizes the header to the window width in both dimensions, so it is square before any
        // image arrives.
        ViewGroup.LayoutParams headPhotoLayout = headPhoto.getLayoutParams();
        headPhotoLayout.width = getWindowWidth();
        headPhotoLayout.height = getWindowWidth();
        headPhoto.setLayoutParams(headPhotoLayout);
        contentWeb.getSettings().setJavaScriptEnabled(true);

        // The presenter must exist before loadPage is called on it, so resumePresenter runs first.
        resumePresenter();
        presenter.loadPage();

        myOpinionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnMyOpinion();
            }
        });


    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new WikiPagePresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setHeadPhoto(String headPhotoUrl) {
        // Picasso resizes and center-crops the image into the same square and shows the
        // placeholder until the image loads. The layout is then set to that square again.
        Picasso.with(this).load(headPhotoUrl).resize(getWindowWidth(), getWindowWidth()).centerCrop().placeholder(R.drawable.loading_placeholder).into(headPhoto);
        ViewGroup.LayoutParams headPhotoLayout = headPhoto.getLayoutParams();
        headPhotoLayout.width = getWindowWidth();
        headPhotoLayout.height = getWindowWidth();
        headPhoto.setLayoutParams(headPhotoLayout);

    }

    @Override
    public void setContent(String url) {
        contentWeb.loadUrl(url);
    }

    @Override
    public void setContributors(List<Contributor> contributers) {
        // Each name is followed by a space, so contributors "A" and "B" give "A B ". An empty list
        // leaves only the label followed by ": ".
        String cText = "";

        for (Contributor contributor : contributers) {
            cText += contributor.getName() + " ";
        }

        String cString = getString(R.string.text_contributors) + ": " + cText;
        contributorsText.setText(cString);
        L.d("Contributor", cText + " " + contributers.toString());

    }

    @Override
    public void setPageTitle(String pageTitle) {
        setTitle(pageTitle);
    }

    @Override
    public void setArticleTitle(String articleTitle) {
        titleText.setText(articleTitle);
    }

    @Override
    public void navigateToLoginPage() {
        // Login is started for a result with request code 0, and this class does not override
        // onActivityResult to read that result.
        startActivityForResult(LoginActivity.getIntent(this), 0);
    }

    @Override
    public void navigateToMyOpinionPage() {
        Intent myOpinionIntent = new Intent(this, MyOpinionActivity.class);
        startActivity(myOpinionIntent);

    }

    @Override
    public void navigateToShare(CategoryWiki wiki) {
        // share type of a category wiki
        startActivity(SocialShareActivity.getIntent(this, SocialShareActivity.SHARE_WIKI, wiki));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here. Any other item returns false, so other handlers can
        // still take it.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.share:
                presenter.clickOnShare();
                handled =true;
                break;
        }
        return handled;
    }

}
