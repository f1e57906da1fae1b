package com.sylatia.model.meta;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One part of a /batching answer: the HTTP code and headers of the sub-request and its body,
 * the ResponseObject it answered.
 */
public class BatchingResponseObject<T> {
    @SerializedName("code")
    int code;
    @SerializedName("headers")
    Map<String, String> headers;
    @SerializedName("body")
    T body;

    public T getBody() {
        return body;
    }
}
