package com.sylatia.model.meta;

import com.sylatia.internet.RequestCode;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Every server answer: code (a RequestCode, 0 on success), message, data, and on validation
 * failures the error map (field name to message).
 */
public class ResponseObject<T> {
    @SerializedName("code")
    RequestCode code;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    T data;
    @SerializedName("errors")
    Map<String, String> errorMap;

    public RequestCode getCode() {
        return code;
    }

    public void setCode(RequestCode code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, String> getErrorMap() {
        return errorMap;
    }
}
