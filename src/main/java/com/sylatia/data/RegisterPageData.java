/*
 * Carries the values the account steps pass to one another through AppData: one step calls the
 * setters with what it has gathered, and a later step reads the getters. Every field stays null
 * until a step sets it. A new RegisterPageData starts with all fields empty, so a flow that begins
 * afresh drops what an earlier one gathered.
 */
package com.sylatia.data;

import com.sylatia.model.business.Image;
import com.sylatia.model.business.SMSCaptchaResponse;

/**
 * What the register, reset-password and bind-phone steps hand to each other: the phone number
 * and SMS captcha, the social account being bound, and the profile of the new account.
 */
public class RegisterPageData {
    /**
     * Kept as given; no format is checked or normalised here.
     */
    private String phoneNumber;
    private String smsCaptcha;
    private SMSCaptchaResponse smsCaptchaResponse;
    private String provider;
    private String identity;
    private String socialToken;
    private String nickName;
    private Image avatar;
    // Never written to local storage.
    private transient String passWord;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public void setSmsCaptchaResponse(SMSCaptchaResponse smsCaptchaResponse) {
        this.smsCaptchaResponse = smsCaptchaResponse;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(Image avatar) {
        this.avatar = avatar;
    }

    /**
     * Held only in memory, so a password set here is gone once the data is saved and loaded again.
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
