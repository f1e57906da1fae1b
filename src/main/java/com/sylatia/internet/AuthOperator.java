/*
 * Sends login, registration, password-reset and phone-binding requests, each serializing its
 * argument to JSON and posting it through postAuth. postAuth decodes the reply as a token
 * response. When the code is RequestCode.Success it stores that token on the shared ServerAdapter,
 * so a successful call of any of these methods changes the server's current token.
 */
package com.sylatia.internet;

import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.Credential;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.Token;
import com.sylatia.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AuthOperator extends ServerObjectOperatorBase {
    /**
     * Shared by the four public methods, which differ only in the path and the object serialized
     * into requestString.
     */
    private ResponseObject<Token> postAuth(String url, String requestString) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().postObject(url, requestString);

        String data = internetResponse.getResponseString();


        ResponseObject<Token> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<Token>>() {
        }.getType();

        response = gson.fromJson(data, type);

        // The token is recorded only on success; on any other code this method leaves the server's
        // current token untouched.
        if (response.getCode() == RequestCode.Success) {
            getServer().setCurrentToken(response.getData());
        }
        return response;
    }

    public ResponseObject<Token> doAuthorization(Credential credential) throws RequestFailException {

        Gson gson = GsonUtil.getGsonObject();

        // The credential is serialized with the same Gson configuration that later decodes the
        // reply.
        String requestString = gson.toJson(credential);

        return postAuth("/oauth2/access-token", requestString);

    }

    public ResponseObject<Token> register(Auth auth) throws RequestFailException {

        Gson gson = GsonUtil.getGsonObject();

        String requestString = gson.toJson(auth);

        return postAuth("/auth/register", requestString);
    }

    public ResponseObject<Token> resetPassWord(Auth auth) throws RequestFailException {

        Gson gson = GsonUtil.getGsonObject();

        String requestString = gson.toJson(auth);

        return postAuth("/auth/reset", requestString);
    }

    public ResponseObject<Token> bindingPhoneNumber(Auth auth) throws RequestFailException {
        Gson gson = GsonUtil.getGsonObject();

        String requestString = gson.toJson(auth);

        return postAuth("/auth/complete",requestString);
    }
    public AuthOperator(ServerAdapter server) {
        super(server);
    }
}
