package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * One sub-request of POST /batching: an HTTP method and a path under the server root.
 */
public class BatchingPostData {
    @SerializedName("method")
    String method;
    @SerializedName("relative_url")
    String relativeUrl;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }
}
