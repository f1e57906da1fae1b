/*
 * Wraps the keywords array of a response; null if the key is missing.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Trending search keywords.
 */
public class KeywordArray extends RequestBaseObject {
    @SerializedName("keywords")
    List<Keyword> keywords;

    public List<Keyword> getKeywords() {
        return keywords;
    }
}
