package com.sylatia.data;

import com.sylatia.model.business.Category;

import java.util.HashMap;
import java.util.List;

/**
 * The top-level categories and, by slug, the children already loaded for each.
 */
public class CategoryData {
    private List<Category> allCategoryList;
    private HashMap<String, List<Category>> categoryCache = new HashMap<String, List<Category>>();

    public List<Category> getAllCategoryList() {
        return allCategoryList;
    }

    public void setAllCategoryList(List<Category> allCategoryList) {
        this.allCategoryList = allCategoryList;
    }

    public HashMap<String, List<Category>> getCategoryCache() {
        return categoryCache;
    }

    /**
     * Null when the children of that slug are not loaded yet.
     */
    public List<Category> getChildrenCategory(String slug) {
        return categoryCache.get(slug);
    }
}
