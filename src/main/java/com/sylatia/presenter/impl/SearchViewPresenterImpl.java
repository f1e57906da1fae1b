/*
 * Feeds the search screen: loadKeywords asks the keyword interactor for hot keywords and hands
 * their names to the view, while search, loadHistoryKeywords and clearHistoryKeywords keep a
 * recent-search list stored through SPUtils under SEARCH_HISTORY. The Context given to the
 * constructor is used only for that storage and is set to null in destroy, so history calls belong
 * before destroy.
 */
package com.sylatia.presenter.impl;

import android.content.Context;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadHotKeywordArrayInteractor;
import com.sylatia.interactor.callbacks.OnKeywordArrayLoadedListener;
import com.sylatia.interactor.impl.LoadKeywordArrayInteractorImpl;
import com.sylatia.model.business.Keyword;
import com.sylatia.presenter.SearchViewPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchViewPresenterImpl extends PresenterImplBase implements SearchViewPresenter {
    private SearchView searchView;
    private Context mContext;
    /**
     * Storage key under which search and the history methods read and write the recent-keyword
     * list.
     */
    public final static String SEARCH_HISTORY = "search_history";
    LoadHotKeywordArrayInteractor keywordArrayInteractor;

    public SearchViewPresenterImpl(SearchView searchView, DataManager dataManager, Context context) {
        this.searchView = searchView;
        this.mContext = context;
        this.setDataManager(dataManager);
        this.keywordArrayInteractor = new LoadKeywordArrayInteractorImpl(dataManager);
        this.registerInteractor(keywordArrayInteractor);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void loadKeywords() {
        keywordArrayInteractor.loadHotKeyWordArray(new OnKeywordArrayLoadedListener() {
            @Override
            public void onSuccess(List<Keyword> keywords) {
                // Only each keyword's name reaches the view, in the order the interactor delivered
                // them.
                ArrayList<String> listKeyWords = new ArrayList<>();
                for (Keyword k : keywords) {
                    listKeyWords.add(k.getName());
                }
                searchView.setKeyWords(listKeyWords);
            }

            @Override
            public void onNetworkError(int code, String message) {
                searchView.alertNetworkError(code, message);
            }

            @Override
            public void onError(String title, String errorMessage) {
                searchView.showAlertMessage(title, errorMessage);
            }
        });
    }

    @Override
    public void search(String keyword) {
        FabricEvent.logSearchAction(keyword);

        // Navigation happens before the history write, so the result screen opens whatever the
        // stored list holds.
        searchView.navigateToSearchResult(keyword);

        ArrayList<String> arrayList = SPUtils.getInstance(mContext).getStringArray(SEARCH_HISTORY);
        // A missing stored list starts a fresh, empty one.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // A repeated keyword moves to the front instead of appearing twice: with [b, a], searching
        // a gives [a, b].
        if (arrayList.contains(keyword)) {
            arrayList.remove(keyword);
        }
        arrayList.add(0, keyword);
        // Caps the list at ten: a full list of ten plus a new keyword reaches eleven, and the
        // oldest entry, at the end, is dropped.
        if (arrayList.size() > 10) {
            arrayList.remove(arrayList.size() - 1);
        }

        SPUtils.getInstance(mContext).putStringArray(SEARCH_HISTORY, arrayList);


    }

    @Override
    public void loadHistoryKeywords() {
        ArrayList<String> arrayList = SPUtils.getInstance(mContext).getStringArray(SEARCH_HISTORY);
        // A null or empty list leaves the view's history untouched.
        if (arrayList != null && !arrayList.isEmpty()) {
            searchView.setHistoryKeywords(arrayList);
        }
    }

    @Override
    public void clearHistoryKeywords() {
        // The view is cleared only when SPUtils reports the stored list removed, keeping screen
        // and storage in step.
        if(SPUtils.getInstance(mContext).clearStringArray(SEARCH_HISTORY)){
            searchView.clearHistoryKeywords();
        }
    }

    @Override
    public void destroy() {
        this.mContext = null;
    }
}
