/*
 * Search contract that sets suggested and history keywords, adds or clears history and opens
 * results for a key.
 */
package com.sylatia.viewModels;

import java.util.ArrayList;
import java.util.List;

public interface SearchView extends ViewModelBase {
    void navigateToSearchResult(String searchKey);
    void setKeyWords(List<String> keyWords);
    /**
     * History comes as an ArrayList while suggested keywords accept any List.
     */
    void setHistoryKeywords(ArrayList<String> historyKeywords);
    void clearHistoryKeywords();
    void addHistoryKeyword(String words);

}
