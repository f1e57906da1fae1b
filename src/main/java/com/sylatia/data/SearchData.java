package com.sylatia.data;

/**
 * The keyword of the search result screen; null before anything is searched.
 */
public class SearchData {
    private String keyword;

    public SearchData(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
