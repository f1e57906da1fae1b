/*
 * Category home contract that shows a CategoryList and a TagList; clicks on either are reported by
 * int position.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.CategoryList;
import com.sylatia.model.business.TagList;

public interface CategoryView extends ViewModelBase {

    void showGreatCategory(CategoryList categoryList);

    void showHotTag(TagList tagList);

    void navigateCategoryClick(int position);

    void navigateTagClick(int position);


}
