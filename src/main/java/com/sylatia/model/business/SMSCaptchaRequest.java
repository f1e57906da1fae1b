/*
 * Request body holding an SMS captcha, an action and a phone number under the JSON keys
 * sms_captcha, action and phone.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the response models, it does not extend RequestBaseObject, so it keeps Object's toString
 * rather than the JSON one.
 */
public class SMSCaptchaRequest {

    @SerializedName("sms_captcha")
    String smsCaptcha;

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    /**
     * These are the action values the class names. setAction does not check its argument against
     * them.
     */
    public static final String ACTION_REGISTER_NEW_USER = "register";
    public static final String ACTION_COMPLETE_REGISTRATION = "complete";
    public static final String ACTION_RESET_PASSWORD = "reset";

    public static String getActionRegister() {
        return ACTION_REGISTER_NEW_USER;
    }

    @SerializedName("action")
    String action;

    @SerializedName("phone")
    String phone;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
