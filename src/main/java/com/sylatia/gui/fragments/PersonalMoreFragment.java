/*
 * Builds a fixed list of three tappable rows, each with a title, an icon and a count, and each
 * opening a different activity for the same user. onCreateView reads the three counts and the user
 * name from the fragment arguments, inflates the layout, then hands the row container to setItems.
 * addPreference inflates and fills one row and returns it unattached, so setItems attaches it and
 * then asks the list helper for a divider. No presenter backs this fragment, so the presenter
 * hooks do nothing.
 */
package com.sylatia.gui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;
import com.sylatia.common.impl.PreferenceListViewE6;
import com.sylatia.gui.activity.FavoriteArticleActivity;
import com.sylatia.gui.activity.FavoriteThingActivity;
import com.sylatia.gui.activity.HadThingActivity;
import com.sylatia.gui.fragments.inf.TabFragment;
import com.sylatia.presenter.PresenterBase;

public class PersonalMoreFragment extends FragmentBase implements TabFragment{
    /**
     * Argument keys a caller uses when building the Bundle that onCreateView reads; a missing int
     * key reads back as 0 and a missing name as null.
     */
    public static final String KEY_LIKE_ARTICLE_COUNT = "key_like_article_count";
    public static final String KEY_LIKE_THING_COUNT = "key_like_thing_count";
    public static final String KEY_HAD_THING_COUNT = "key_had_thing_count";
    public static final String KEY_USER_NAME = "key_user_name";

    private PreferenceListView preferenceListView;
    private LinearLayout itemsLayout;

    private int likeArticleCount;
    private int likeThingCount;
    private int hadThingCount;
    private String userName;

    @Override
    public CharSequence getTitle() {
        return "更多";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The counts and name must be read before setItems runs, since addPreference displays the
        // counts and every click listener passes userName to the started activity.
        Bundle bundle = getArguments();
        likeArticleCount = bundle.getInt(KEY_LIKE_ARTICLE_COUNT);
        likeThingCount = bundle.getInt(KEY_LIKE_THING_COUNT);
        hadThingCount = bundle.getInt(KEY_HAD_THING_COUNT);
        userName = bundle.getString(KEY_USER_NAME);
        View view = inflater.inflate(R.layout.fragment_personal_more, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.llayout_items);
        setItems(itemsLayout);
        return view;
    }

    /**
     * Rows go in order: favourite articles, favourite things, owned things. Each row is added to
     * itemsLayout before its divider is requested, so the divider follows that row; the last row
     * is followed by a long divider instead of a short one.
     */
    private void setItems(LinearLayout itemsLayout) {
        preferenceListView = new PreferenceListViewE6(getActivity(), itemsLayout);
        View view = addPreference(R.layout.item_preference_img_start, R.string.like_article, R.drawable.img_like_article_icon, likeArticleCount);
        view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(FavoriteArticleActivity.getIntent(getActivity(), userName));
                        }
                    }
                );
        itemsLayout.addView(view);
        preferenceListView.addShortDivider();

        view = addPreference(R.layout.item_preference_img_start, R.string.like_thing, R.drawable.img_like_thing_icon, likeThingCount);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FavoriteThingActivity.getIntent(getActivity(), userName));
            }
        });
        itemsLayout.addView(view);
        preferenceListView.addShortDivider();

        view = addPreference(R.layout.item_preference_img_start, R.string.had_thing, R.drawable.img_had_thing_icon, hadThingCount);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HadThingActivity.getIntent(getActivity(), userName));
            }
        });
        itemsLayout.addView(view);
        preferenceListView.addLongDivider();
    }

    /**
     * Inflates the row layout with no parent and fills only the views it finds, so a row layout
     * lacking the title, count or icon view still works. The count is shown as plain decimal text,
     * so 7 is shown as "7" and a missing argument as "0".
     */
    private View addPreference(int resId, int StringResId, int beginImgResId, int count) {
        View view = getActivity().getLayoutInflater().inflate(resId, null);
        TextView textViewFlag = (TextView) view.findViewById(R.id.textView_preference_title);
        TextView textViewCount = (TextView) view.findViewById(R.id.textView_content);
        ImageView img = (ImageView) view.findViewById(R.id.img_flag);
        if (textViewFlag != null) {
            textViewFlag.setText(StringResId);
        }

        if (textViewCount != null) {
            textViewCount.setText(String.valueOf(count));
        }

        if (img != null) {
            img.setImageResource(beginImgResId);
        }
        return view;
    }

    /**
     * No presenter exists here, so getPresenter returns null and resumePresenter is empty.
     */
    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {

    }

}
