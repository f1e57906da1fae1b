/*
 * Success callback that receives a TagList; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.TagList;

/**
 * Tag list
 */

public interface OnTagListener extends CallBackBase {
    void onSuccess(TagList list);
}
