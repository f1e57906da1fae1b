/*
 * Collects the three strings sent to change a password, serialized by Gson under the keys given in
 * @SerializedName.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a password change.
 */
public class Password {
    @SerializedName("old_password")
    String oldPassword;
    @SerializedName("password")
    String password;
    @SerializedName("password_confirmation")
    String passwordConfirmation;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /**
     * The only getter, so the new password can be read back, for example to compare it with the
     * confirmation before sending.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }
}
