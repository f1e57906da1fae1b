/*
 * Callback contract with one navigation to a thing item.
 */
package com.sylatia.viewModels;

public interface OnReviewThingView {
    void navigateThingItem();
}
