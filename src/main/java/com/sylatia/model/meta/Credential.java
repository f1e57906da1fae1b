package com.sylatia.model.meta;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /oauth2/access-token. grant_type is "password", "client_credentials",
 * "refresh_token" or "social"; each grant sends the fields it needs, the others stay null.
 * The app data keeps the one used for login, so that the user can be logged in again.
 */
public class Credential {
    @SerializedName("grant_type")
    String grantType;
    @SerializedName("client_id")
    String clientId;
    @SerializedName("client_secret")
    String clientSecret;
    @SerializedName("username")
    String username;
    @SerializedName("password")
    String password;
    @SerializedName("refresh_token")
    String refreshToken;
    @SerializedName("provider")
    String provider;
    @SerializedName("social_identity")
    String socialIdentity;
    @SerializedName("social_token")
    String socialToken;

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSocialIdentity() {
        return socialIdentity;
    }

    public void setSocialIdentity(String socialIdentity) {
        this.socialIdentity = socialIdentity;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public Credential(String grantType) {
        this.grantType = grantType;
    }
}
