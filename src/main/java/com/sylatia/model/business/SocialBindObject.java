package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of binding a social account to the current user.
 */
public class SocialBindObject {
    @SerializedName("identity")
    String identity;
    @SerializedName("token")
    String token;

    public SocialBindObject(String identity, String token) {
        this.identity = identity;
        this.token = token;
    }
}
