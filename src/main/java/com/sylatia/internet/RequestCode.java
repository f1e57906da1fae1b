/*
 * Lists the numeric result codes the client knows, with each constant storing its integer through
 * the constructor.
 */
package com.sylatia.internet;

public enum  RequestCode {
    Success(0),
    UnknownError(9999),
    ValidationFailed(1050),
    NoSuchField(1060),

    OAuthError(1070),
    AccessTokenInvalid(1071),
    ClientAuthFailed(1072),
    ClientCredentialInvalid(1073),
    GrantRetrieveFailed(1074),
    RefreshTokenInvalid(1075),
    UnauthorizedClient(1076),
    UnsupportedGrant(1077),
    InvalidRequest(1078),

    LoginNeededError(4581214);


    private int code;
    RequestCode(int code){
        this.code = code;
    }

    public int code(){
        return code;
    }

    /**
     * This is true for exactly three codes, AccessTokenInvalid, UnknownError and LoginNeededError,
     * and the check compares the stored integers.
     */
    public boolean isNetworkError(){
        return this.code == AccessTokenInvalid.code() || this.code == UnknownError.code() || this.code == LoginNeededError.code();
    }
}
