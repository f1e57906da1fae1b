package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a tag's articles, read with the plain paging meta.
 */
public class ArticleList extends RequestBaseObject {
    @SerializedName("articles")
    List<Article> articles;
    @SerializedName("meta")
    Meta meta;

    public List<Article> getArticles() {
        return articles;
    }

    public Meta getMeta() {
        return meta;
    }
}
