/*
 * Success callback that receives a CategoryWiki; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.CategoryWiki;

/**
 * Single wiki listener
 */

public interface OnWikiLoadedListener extends CallBackBase {
    void onSuccess(CategoryWiki wiki);
}
