/*
 * One request body shared by three auth calls. Each caller sets only the fields its call needs,
 * and Gson serializes the object under the @SerializedName keys. There is no explicit constructor,
 * so every field starts null.
 */
package com.sylatia.model.meta;

import com.google.gson.annotations.SerializedName;

/**
 * Body of register (/auth/register), password reset (/auth/reset) and completing a social
 * login with a phone (/auth/complete). Fields left null are not sent.
 */
public class Auth {
    @SerializedName("username")
    String username;
    @SerializedName("phone")
    String phone;
    @SerializedName("password")
    String password;
    @SerializedName("password_confirmation")
    String passwordConfirmation;
    @SerializedName("sms_captcha")
    String smsCaptcha;
    /**
     * Integer rather than int, so an unset avatar stays null; a primitive field would always be
     * serialized, as 0.
     */
    @SerializedName("avatar_id")
    Integer avatarId;
    @SerializedName("provider")
    String provider;
    @SerializedName("identity")
    String identity;
    @SerializedName("token")
    String token;

    /**
     * The setter is named setUserName while the field and JSON key are username. Like avatarId,
     * provider, identity and token, this field is write-only: only phone, password, its
     * confirmation and the SMS captcha have getters.
     */
    public void setUserName(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
