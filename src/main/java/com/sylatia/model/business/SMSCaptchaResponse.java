/*
 * Response model for an SMS captcha: a validity flag from the JSON "valid" key and an int
 * "countdown". Each stays false or 0 when its key is absent.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class SMSCaptchaResponse extends RequestBaseObject {

    @SerializedName("valid")
    boolean isValid;

    @SerializedName("countdown")
    int countdown;

    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
