/*
 * Lists every entry of CountryCodes and narrows the list as the user types. filter rebuilds two
 * parallel lists: the visible names and, for each one, its index into CountryCodes. The adapter
 * displays the names list directly. A tap maps the row back through the index list to the matching
 * code and returns that code.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sylatia.R;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.util.CountryCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a country calling code from CountryCodes, filtered by what is typed (a name or a code).
 * Returns the code as the int extra "country_code" (86 for "+86").
 */
public class CountryCodeSearchActivity extends ActivityBase {
    public static final String EXTRA_COUNTRY_CODE = "country_code";

    /**
     * Indexes into CountryCodes' lists of the rows shown.
     */
    private final List<Integer> shownIndexes = new ArrayList<>();
    /**
     * The adapter's backing list; filter refills it in place, so the adapter keeps showing the
     * same list object.
     */
    private final List<String> shownNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_country_code_search;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        setTitle(getString(R.string.text_register_phone_country_code));
        ListView listView = (ListView) findViewById(R.id.listView_country_codes);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shownNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position goes through shownIndexes, since after filtering row 0 may be
                // any entry; this relies on the name and code lists sharing one order.
                String code = CountryCodes.COUNTRY_TEL_CODES.get(shownIndexes.get(position));
                Intent result = new Intent();
                // The plus sign is stripped before parsing, so "+1264" returns 1264.
                result.putExtra(EXTRA_COUNTRY_CODE, Integer.parseInt(code.replace("+", "")));
                setResult(RESULT_OK, result);
                finishThisView();
            }
        });
        EditText searchText = (EditText) findViewById(R.id.editText_country_search);
        searchText.setHint("搜索国家或区号");
        searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are trimmed, so a keyword of only spaces shows every
                // country.
                filter(s.toString().trim());
            }
        });
        // Starts with the empty keyword, so every country is listed before anything is typed.
        filter("");
    }

    private void filter(String keyword) {
        shownIndexes.clear();
        shownNames.clear();
        for (int i = 0; i < CountryCodes.COUNTRY_CHN_NAMES.size(); i++) {
            // Names carry their section letter first ("A安圭拉岛 +1264"); it is not shown.
            String name = CountryCodes.COUNTRY_CHN_NAMES.get(i).substring(1);
            // Matching ignores case and searches the whole shown name, so typing "1264" also finds
            // the entry by its code.
            if (keyword.isEmpty() || name.toLowerCase().contains(keyword.toLowerCase())) {
                shownIndexes.add(i);
                shownNames.add(name);
            }
        }
        // Both lists are refilled before this call, so the adapter redraws from the new contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {
    }
}
