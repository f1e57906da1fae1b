/*
 * Response model whose only field is the JSON "isChanged" flag. It reads false when the key is
 * absent.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class PasswordChangeResponse  extends RequestBaseObject{

    @SerializedName("isChanged")
    boolean isChanged;

    public boolean isChanged() {
        return isChanged;
    }

    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
