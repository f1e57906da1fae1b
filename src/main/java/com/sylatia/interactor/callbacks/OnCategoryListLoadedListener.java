/*
 * Success callback that receives a list of Category objects; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Category;

import java.util.List;

/**
 * Category list
 */

public interface OnCategoryListLoadedListener extends CallBackBase {
    void onSuccess(List<Category> list);
}
