/*
 * Shows search results for a keyword passed in by intent, split across two ViewPager pages
 * (article and thing) supplied by SearchResultFragmentAdapter. initializeView reads the keyword,
 * wires up the search box, tabs and pager, and then runs the first search; later searches come
 * from the keyboard's search action. Tab taps and page swipes both go through showTab, which keeps
 * the page, the tab text colors and the underlines in step.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.adapters.SearchResultFragmentAdapter;
import com.sylatia.presenter.PresenterBase;

public class SearchResultActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Extra name for the keyword; SearchActivity.navigateToSearchResult writes under it.
     */
    public static String KEY_SEARCH = "search_key";

    private AutoCompleteTextView searchText;
    private ViewPager viewPager;


    private TextView cancelButton;
    private TextView tabArticle;
    private TextView tabThing;
    private View tabLineArticle;
    private View tabLineThing;

    private SearchResultFragmentAdapter fragmentAdapter;

    private String keyword;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        keyword = getIntent().getStringExtra(KEY_SEARCH);
        // A missing extra becomes an empty string, so the first search below never receives null.
        keyword = keyword==null? "" : keyword;

        searchText = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView_search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // Passes the edited text straight to the adapter; the keyword field keeps the
                    // value from the intent.
                    search(searchText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        searchText.setText(keyword);

        cancelButton = (TextView) findViewById(R.id.textView_button_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabArticle = (TextView) findViewById(R.id.textView_tab_article);
        tabThing = (TextView) findViewById(R.id.textView_tab_thing);

        tabLineArticle = findViewById(R.id.view_article_line);
        tabLineThing = findViewById(R.id.view_thing_line);

        tabArticle.setOnClickListener(this);
        tabThing.setOnClickListener(this);

        viewPager =(ViewPager)findViewById(R.id.viewPager);
        fragmentAdapter = new SearchResultFragmentAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);


        // Swipes are routed through showTab so the tab styling follows the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        viewPager.setCurrentItem(0);

        // Runs after the adapter is attached, so the initial keyword reaches it.
        search(keyword);
    }

    private void search(String keyword) {

        // Skips the call while fragmentAdapter has not yet been created in initializeView.
        if(fragmentAdapter!=null)
            fragmentAdapter.search(keyword);
    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {

    }

    /**
     * Moves the pager to tabId and restyles the tabs: 0 highlights article and 1 highlights thing,
     * while any other value only moves the pager. When called from onPageSelected, the pager is
     * already on that page.
     */
    private void showTab(int tabId) {

        viewPager.setCurrentItem(tabId);
        switch (tabId) {


            case 0:
                tabArticle.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
                tabThing.setTextColor(getResources().getColor(R.color.theme_color_text_content_gray));
                tabLineArticle.setVisibility(View.VISIBLE);
                tabLineThing.setVisibility(View.GONE);


                break;
            case 1:
                tabArticle.setTextColor(getResources().getColor(R.color.theme_color_text_content_gray));
                tabThing.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
                tabLineArticle.setVisibility(View.GONE);
                tabLineThing.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tab labels map to the fixed page indexes 0 and 1.
            case R.id.textView_tab_article:
                showTab(0);
                break;
            case R.id.textView_tab_thing:
                showTab(1);
                break;
        }
    }
}
