package com.sylatia.data;

import com.sylatia.model.business.CategoryBase;

/**
 * The category whose things the category thing list shows.
 */
public class CategoryThingListData {
    private CategoryBase category;

    public CategoryBase getCategory() {
        return category;
    }

    public void setCategory(CategoryBase category) {
        this.category = category;
    }
}
