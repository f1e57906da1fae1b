/*
 * Lets the user start a search by typing, by tapping a keyword tag or by picking a past query, and
 * hands each of these to a SearchViewPresenter. initializeView binds the views, creates the
 * presenter and asks it for tags and history. The presenter answers through the SearchView
 * callbacks (setKeyWords, setHistoryKeywords, addHistoryKeyword, clearHistoryKeywords) and opens
 * results through navigateToSearchResult. Tag and history clicks are mapped back to their text by
 * position, through tagList and the history adapter.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.SearchHistoryAdapter;
import com.sylatia.gui.listeners.OnItemClickListener;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.SearchViewPresenter;
import com.sylatia.presenter.impl.SearchViewPresenterImpl;
import com.sylatia.util.KeyboardUtil;
import com.sylatia.viewModels.SearchView;

import cuneyt.example.com.tagview.Tag.OnTagClickListener;
import cuneyt.example.com.tagview.Tag.Tag;
import cuneyt.example.com.tagview.Tag.TagView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivityBase implements SearchView, View.OnClickListener, OnItemClickListener {

    TagView tagView;
    AutoCompleteTextView searchText;
    ImageButton searchButton;
    TextView cancelButton;
    private TextView mTextViewClearHistory;
    private TextView mTextViewHistory;

    SearchViewPresenter presenter;

    /**
     * Keywords behind the tags, in tag order, which onTagClick reads by position; it starts empty
     * in onCreate and is replaced by setKeyWords.
     */
    List<String> tagList;

    private RecyclerView mRecyclerView;
    private SearchHistoryAdapter mAdapter;
    /**
     * Stub for the history list, inflated at most once by setHistoryKeywords; that same call fills
     * mRecyclerView, mAdapter and mTextViewClearHistory.
     */
    private ViewStub mViewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagList = new ArrayList<String>();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_search;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        tagView = (TagView) findViewById(R.id.tagView_keyword);
        searchText = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_search_text);
        searchButton = (ImageButton) findViewById(R.id.button_search);
        cancelButton = (TextView) findViewById(R.id.textView_button_cancel);
        mTextViewHistory = (TextView) findViewById(R.id.textView_history);
        mViewStub = (ViewStub) findViewById(R.id.viewStub_search_history);


        // The presenter must exist before the load calls below; resumePresenter creates it only
        // while the field is null, so repeat calls keep the same instance.
        resumePresenter();
        // Results come back through setKeyWords and setHistoryKeywords, which need tagView and
        // mViewStub to be bound above.
        presenter.loadKeywords();
        presenter.loadHistoryKeywords();


        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed, and it also hides the keyboard;
                // returning false for other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.search(searchText.getText().toString());
                    KeyboardUtil.hideKeyboard(SearchActivity.this);
                    handled = true;
                }
                return handled;
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so tapping the button with no text does nothing.
                if(searchText.getText().length()>0)
                {
                    presenter.search(searchText.getText().toString());
                }
            }
        });

        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // position indexes tagList because setKeyWords adds one tag per entry, in list
                // order.
                presenter.search(tagList.get(position));
            }
        });

    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter(){
        if(presenter==null)
        {
            // The application context is cast to DataManager, so the application class must
            // implement it or the cast throws ClassCastException.
            presenter = new SearchViewPresenterImpl(this, (DataManager) getApplicationContext(), this);
        }
    }

    @Override
    public void setKeyWords(List<String> keyWords) {

        // A null list is treated as no keywords, so tagList is never null after this.
        if(keyWords!=null)
        {
            tagList = keyWords;
        }
        else
        {
            tagList = new ArrayList<String>();
        }
        // Existing tags are dropped first, so a repeat call replaces the tags rather than
        // appending to them.
        tagView.getTags().clear();

        tagView.setLineMargin(dp2px(6));
        tagView.setTagMargin(dp2px(4));
        tagView.setTextPaddingLeft(dp2px(6));
        tagView.setTextPaddingRight(dp2px(6));

        for(String t:tagList)
        {
            Tag tag = new Tag(t);

            tag.background = ContextCompat.getDrawable(this, R.drawable.search_tag_background);
            tag.tagTextSize = 12;
            // Every tag gets the same drawable, text size 12 and a color parsed from an #AARRGGBB
            // string.
            tag.tagTextColor = Color.parseColor("#D9606366");

            tagView.addTag(tag);
        }
    }

    @Override
    public void navigateToSearchResult(String keyword) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        // The keyword travels under SearchResultActivity.KEY_SEARCH, the key that activity reads
        // back in initializeView.
        intent.putExtra(SearchResultActivity.KEY_SEARCH, keyword);
        startActivity(intent);
    }

    @Override
    public void setHistoryKeywords(ArrayList<String> keywords) {
        // Builds the history list only on the first non-empty list: ViewStub.inflate may run only
        // once, and a non-null mRecyclerView marks that it already has. Later calls, and calls
        // with a null or empty list, change nothing.
        if (null != keywords && !keywords.isEmpty() && null == mRecyclerView) {
            mViewStub.inflate();
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_search_history);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mTextViewHistory.setVisibility(View.VISIBLE);
            mTextViewClearHistory = (TextView) findViewById(R.id.textView_clear_history);
            mTextViewClearHistory.setOnClickListener(this);
            mAdapter = new SearchHistoryAdapter();
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setHistoryData(keywords);
        }


    }

    @Override
    public void addHistoryKeyword(String keyword) {
        // Adds to the adapter that setHistoryKeywords created.
        mAdapter.addHistory(keyword);
    }

    @Override
    public void clearHistoryKeywords() {
        // mAdapter stays null while the history list has never been inflated; the two labels are
        // hidden either way.
        if (null != mAdapter) {
            mAdapter.clearHistory();
        }
        mTextViewClearHistory.setVisibility(View.GONE);
        mTextViewHistory.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_clear_history:
                // Only the clear-history label is handled here, and the presenter decides what to
                // clear.
                presenter.clearHistoryKeywords();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Concatenating with an empty string turns the adapter item into text; that same text is
        // searched and also shown in the search field.
        presenter.search( "" + mAdapter.getItem(position));
        searchText.setText("" + mAdapter.getItem(position));

    }
}
