/*
 * Wraps the categories array of a response; the list is null if the key is missing.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of categories.
 */
public class CategoryArray extends RequestBaseObject {
    @SerializedName("categories")
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
