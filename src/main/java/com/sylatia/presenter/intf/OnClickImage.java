/*
 * Callback for a tap on an image, given its position.
 */
package com.sylatia.presenter.intf;

public interface OnClickImage {
    void onClickImage(int pos);
}
