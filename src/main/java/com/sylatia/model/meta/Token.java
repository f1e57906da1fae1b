package com.sylatia.model.meta;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 bearer token; expires_in is in seconds from the moment it was issued.
 */
public class Token {
    @SerializedName("access_token")
    String accessToken;
    @SerializedName("refresh_token")
    String refreshToken;
    @SerializedName("token_type")
    String tokenType;
    @SerializedName("expires_in")
    int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
