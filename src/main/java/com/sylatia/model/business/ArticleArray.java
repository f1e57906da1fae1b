/*
 * Wraps the articles list of a paged response; the paging data comes from ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of articles.
 */
public class ArticleArray extends ResponseArrayBase {
    @SerializedName("articles")
    List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }
}
