package com.sylatia.data;

import com.sylatia.model.business.CategoryBase;

/**
 * The category whose wiki (and opinion form) is shown.
 */
public class WikiData {
    private CategoryBase category;

    public WikiData(CategoryBase category) {
        this.category = category;
    }

    public CategoryBase getCategory() {
        return category;
    }
}
