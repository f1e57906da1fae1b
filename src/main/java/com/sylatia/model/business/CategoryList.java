/*
 * Gson model for the list read from the categories key, the payload type nested inside
 * CategoryBatchingData's categories entry.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryList extends RequestBaseObject {
    @SerializedName("categories")
    ArrayList<CategoryBase> categories;

    public ArrayList<CategoryBase> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryBase> categories) {
        this.categories = categories;
    }
}
