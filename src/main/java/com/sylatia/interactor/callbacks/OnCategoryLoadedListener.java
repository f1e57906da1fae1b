/*
 * Success callback that receives one Category; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Category;

/**
 * Single category
 */

public interface OnCategoryLoadedListener extends CallBackBase {
    void onSuccess(Category category);
}
