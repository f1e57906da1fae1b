/*
 * Shows a topic through three fragments, reviews, ratings and brands, held in one container with
 * only one visible at a time. onCreate either creates and adds the fragments or finds the ones
 * restored by the fragment manager, using class names as tags. tempFragment tracks the visible
 * one, and the tab clicks swap it through toggleFragment. The search box sends each query to all
 * three fragments, and a result for LOGIN_REQUEST runs the current query again.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.fragments.TopicBaseFragment;
import com.sylatia.gui.fragments.TopicOfBrandFragment;
import com.sylatia.gui.fragments.TopicOfRatingFragment;
import com.sylatia.gui.fragments.TopicOfReviewFragment;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.KeyboardUtil;
import com.umeng.analytics.MobclickAgent;

public class TopicDetailsActivity extends ActivityBase {

    /**
     * Topic id from the launching intent, or -1 when the intent has no id extra; being static, it
     * can be read from outside any instance.
     */
    public static int id;
    private String title;
    private TextView tabReview, tabRating, tabBrand;
    private FragmentManager fragmentManager;
    private AutoCompleteTextView editSearch;
    private ImageView imgDelete;
    private TextView tvCancel;
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_TITLE = "title";

    private TopicBaseFragment tempFragment;
    private TopicOfReviewFragment reviewFragment;
    private TopicOfRatingFragment ratingFragment;
    private TopicOfBrandFragment brandFragment;

    public static final int LOGIN_REQUEST = 1;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_topic_details;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        Intent intent = getIntent();
        // The intent keys are INTENT_KEY_ID and INTENT_KEY_TITLE, so a launcher must put the
        // extras under those names.
        id = intent.getIntExtra(INTENT_KEY_ID, -1);
        title = intent.getStringExtra(INTENT_KEY_TITLE);
        setTitle(title);

        initTopSearch();
        initTab();
        resumePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            // fragments were restored by the fragment manager; look them up by their tags
            reviewFragment = (TopicOfReviewFragment) fragmentManager.findFragmentByTag(TopicOfReviewFragment.class.getName());
            ratingFragment = (TopicOfRatingFragment) fragmentManager.findFragmentByTag(TopicOfRatingFragment.class.getName());
            brandFragment = (TopicOfBrandFragment) fragmentManager.findFragmentByTag(TopicOfBrandFragment.class.getName());
            fragmentManager.beginTransaction().show(reviewFragment).hide(ratingFragment).hide(brandFragment).commit();
        } else {
            reviewFragment = new TopicOfReviewFragment();
            ratingFragment = new TopicOfRatingFragment();
            brandFragment = new TopicOfBrandFragment();

            // Each fragment is tagged with its class name, which is how the restore branch above
            // finds them again; only the review fragment is left visible.
            fragmentManager.beginTransaction()
                    .add(R.id.container, reviewFragment, reviewFragment.getClass().getName()).add(R.id.container, ratingFragment, ratingFragment.getClass().getName()).add(R.id.container, brandFragment, brandFragment.getClass().getName())
                    .hide(ratingFragment).hide(brandFragment).commit();
        }
        // The review fragment is visible in both branches, so toggleFragment starts from it.
        tempFragment = reviewFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the visible fragment when the activity is destroyed.
        tempFragment = null;
    }

    private void initTopSearch() {
        editSearch = (AutoCompleteTextView) findViewById(R.id.search_edit_input);
        imgDelete = (ImageView) findViewById(R.id.img_search_delete);
        tvCancel = (TextView) findViewById(R.id.tv_text_search_cancel);

        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCancel.setVisibility(View.VISIBLE);
                KeyboardUtil.showKeyboard(TopicDetailsActivity.this);
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning false lets the default
                // editor handling go on as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = editSearch.getText().toString();
                    search(searchStr);
                    KeyboardUtil.hideKeyboard(TopicDetailsActivity.this);
                }
                return false;
            }
        });

        editSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the box has text.
                if (editable.length() > 0) {
                    imgDelete.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.GONE);
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
                tvCancel.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(TopicDetailsActivity.this);
                // After clearing, an empty query is sent to every fragment.
                search("");
            }
        });
    }

    private void search(String q) {
        // The query is logged first and then handed to each of the three fragments, which onCreate
        // has already created or restored.
        FabricEvent.logSearchAction(q);
        reviewFragment.search(q);
        ratingFragment.search(q);
        brandFragment.search(q);
    }

    private void initTab() {
        tabReview = (TextView) findViewById(R.id.tv_review_tab);
        tabRating = (TextView) findViewById(R.id.tv_rating_tab);
        tabBrand = (TextView) findViewById(R.id.tv_brand_tab);

        tabReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReviewTab();
            }
        });

        tabRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScoreTab();
            }
        });

        tabBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBrandTab();
            }
        });
    }

    private void toggleReviewTab() {

        toggleFragment(reviewFragment);

        tabReview.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
        tabRating.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
        tabBrand.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
    }

    private void toggleScoreTab() {
        toggleFragment(ratingFragment);

        tabReview.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
        tabRating.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
        tabBrand.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
    }

    private void toggleBrandTab() {
        toggleFragment(brandFragment);

        tabReview.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
        tabRating.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
        tabBrand.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
    }

    private void toggleFragment(TopicBaseFragment targetFragment) {
        // Does nothing when the tapped tab is already shown. Example: with reviews visible,
        // tapping ratings shows ratings, hides reviews and records ratings, and a second tap on
        // ratings makes no transaction.
        if (!targetFragment.equals(tempFragment)) {
            fragmentManager.beginTransaction().show(targetFragment).hide(tempFragment).commit();
            tempFragment = targetFragment;
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        // This activity has no presenter of its own, so resumePresenter below does nothing.
        return null;
    }

    @Override
    protected void resumePresenter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return for request code 1 reruns the text now in the box, whatever the result code.
        if (requestCode == LOGIN_REQUEST) {
            search(editSearch.getText().toString());
        }
    }
}
